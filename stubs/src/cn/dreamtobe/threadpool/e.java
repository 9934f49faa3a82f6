// Stand-in for the dreamtobe thread-pool library (not served under these names): e.a = the adapter
// that offers a pool (a) as a java.util.concurrent.Executor (a()).
package cn.dreamtobe.threadpool;

import java.util.concurrent.Executor;

public final class e {
    private e() {
    }

    public static final class a {
        private final cn.dreamtobe.threadpool.a pool;

        public a(cn.dreamtobe.threadpool.a pool) {
            this.pool = pool;
        }

        public Executor a() {
            return runnable -> pool.a("executor", runnable);
        }
    }
}
