package com.ss.android.ex.base.destructible;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DestructibleGroup extends BaseDestructible implements DestructibleScope {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Children are destroyed in registration order when the group is destroyed.
     */
    private final Queue<Destructible> pending = new ConcurrentLinkedQueue<>();

    @Override
    public final void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12663).isSupported) {
            return;
        }
        // poll removes each child as it is destroyed; register refuses new ones, or destroys one
        // that arrives late itself, because the destroyed flag was set before onDestroy.
        for (Destructible current; (current = pending.poll()) != null; ) {
            current.destroy();
        }
    }

    @Override
    public final void register(Destructible destructible) {
        if (PatchProxy.proxy(new Object[]{destructible}, this, changeQuickRedirect, false, 12664).isSupported) {
            return;
        }
        if (!isDestroyed()) {
            synchronized (pending) {
                pending.offer(destructible);
            }
            if (isDestroyed() && pending.remove(destructible)) {
                destructible.destroy();
            }
        }

    }
}
