// Stand-in for the dreamtobe thread-pool library (not served under these names): a = a named-task
// executor; a(name, task) runs the task on the pool's threads, execute is the same call.
package cn.dreamtobe.threadpool;

public interface a {
    void a(String name, Runnable runnable);

    default void execute(String name, Runnable runnable) {
        a(name, runnable);
    }
}
