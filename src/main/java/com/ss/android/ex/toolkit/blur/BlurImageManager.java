/*
 * Process-wide registry of pending blur tasks, keyed by each task's key and capped at seven
 * entries. add registers a task and cancels any different task it displaces under the same key.
 * onTaskFinish drops the entry once a task completes or is cancelled. All access to the map goes
 * through M_LOCK.
 */
package com.ss.android.ex.toolkit.blur;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedHashMap;
import java.util.Map;

public enum BlurImageManager {
    INSTANCE;
    
    private static final Object M_LOCK = new Object();
    private static final int MAX_WORKER_SIZE = 7;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Insertion order (accessOrder false), so the eldest entry is the earliest-inserted key;
     * re-putting an existing key keeps its original position.
     */
    private LinkedHashMap<String, GaussianBlur.BlurTask> mAsyncLists = new LinkedHashMap<String, GaussianBlur.BlurTask>(7, 0.75f, false) {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Cancels and evicts the oldest task once more than 7 are pending
        public boolean removeEldestEntry(Map.Entry<String, GaussianBlur.BlurTask> entry) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{entry}, this, changeQuickRedirect, false, 25868);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // Runs after each put: with 8 entries, the earliest task is cancelled and evicted,
            // bringing the map back to 7.
            if (size() <= 7) {
                return false;
            }
            entry.getValue().cancelTask(true);
            return true;
        }
    };

    public static BlurImageManager getInstance() {
        return INSTANCE;
    }

    public void add(GaussianBlur.BlurTask blurTask) {
        if (!PatchProxy.proxy(new Object[]{blurTask}, this, changeQuickRedirect, false, 25866).isSupported) {
            synchronized (M_LOCK) {
                GaussianBlur.BlurTask previous = this.mAsyncLists.put(blurTask.getKey(), blurTask);
                if (previous != null && previous != blurTask) {
                    previous.cancelTask(true);
                }
            }
        }
    }

    public void onTaskFinish(GaussianBlur.BlurTask blurTask) {
        if (!PatchProxy.proxy(new Object[]{blurTask}, this, changeQuickRedirect, false, 25867).isSupported) {
            synchronized (M_LOCK) {
                // Removes only if the stored task is this one, so a finishing task that was
                // already replaced under its key does not evict its successor.
                if (this.mAsyncLists.get(blurTask.getKey()) == blurTask) {
                    this.mAsyncLists.remove(blurTask.getKey());
                }
            }
        }
    }
}
