/*
 * Fans lifecycle events out to a collection of LifecycleCallbacks, skipping null entries, and
 * keeps one paused flag that the conditional pause and resume methods consult. onPause and
 * onResume are overridable entry points that delegate to the final pauseAll and resumeAll, which
 * set the flag before notifying. dispatchStop and dispatchResume notify without touching the flag,
 * while dispatchHide and dispatchDestroy set it. Most methods first offer the call to PatchProxy
 * and return at once when it reports the call as supported.
 */
package com.ss.android.ex.base.legacy.common.app;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LifecycleGroup {
    /**
     * Hook passed to every PatchProxy.proxy call in this class; when the result reports
     * isSupported, the method returns without running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first addListener, so every dispatch before then does nothing; null entries
     * inside it are skipped by each dispatch loop.
     */
    protected com.bytedance.common.utility.collection.c<LifecycleCallbacks> listeners;
    /**
     * True until the first resume; set by pauseAll, dispatchHide and dispatchDestroy and cleared by
     * resumeAll. Only the pauseIfActive and resumeIfPaused guards read it.
     */
    private boolean paused = true;

    public LifecycleGroup() {
    }

    /**
     * Sends onStop without changing the paused flag.
     */
    public void dispatchStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12808).isSupported) {
            return;
        }
        if (listeners != null && !listeners.b()) {
            for (LifecycleCallbacks callback : listeners) {
                if (callback != null) {
                    callback.onStop();
                }
            }
        }
    }

    /**
     * Calls onResumed, a different callback from the onResume sent by resumeAll, and leaves the
     * paused flag alone, so it has no effect on pauseIfActive or resumeIfPaused.
     */
    public void dispatchResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12809).isSupported) {
            return;
        }
        if (listeners != null && !listeners.b()) {
            for (LifecycleCallbacks callback : listeners) {
                if (callback != null) {
                    callback.onResumed();
                }
            }
        }
    }

    /**
     * Overridable entry point; an override that skips super.onPause also skips the flag update and
     * the onPause dispatch done by the final pauseAll.
     */
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12810).isSupported) {
            return;
        }
        pauseAll();
    }

    public final void pauseAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12811).isSupported) {
            return;
        }
        // Set before notifying, so a callback that calls pauseIfActive from inside onPause finds
        // the flag already set and returns.
        paused = true;
        if (listeners != null && !listeners.b()) {
            for (LifecycleCallbacks callback : listeners) {
                if (callback != null) {
                    callback.onPause();
                }
            }
        }
    }

    /**
     * Dispatches onPause only if a resume happened since the last pause, hide or destroy. Calling
     * it twice in a row notifies callbacks once.
     */
    public void pauseIfActive() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12812).isSupported) {
            return;
        }
        if (paused) {
            return;
        } else {
            pauseAll();
        }
    }

    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12813).isSupported) {
            return;
        }
        resumeAll();
    }

    public final void resumeAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12814).isSupported) {
            return;
        }
        // Cleared before notifying, so resumeIfPaused called from inside a callback's onResume
        // returns without a second dispatch.
        paused = false;
        if (listeners != null && !listeners.b()) {
            for (LifecycleCallbacks callback : listeners) {
                if (callback != null) {
                    callback.onResume();
                }
            }
        }
    }

    /**
     * The counterpart of pauseIfActive: onResume goes out only before the first resume or after
     * pauseAll, dispatchHide or dispatchDestroy has run.
     */
    public void resumeIfPaused() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12815).isSupported) {
            return;
        }
        if (!paused) {
            return;
        } else {
            resumeAll();
        }
    }


    /**
     * Default true; a subclass returning false makes dispatchDestroy skip the a() call that
     * follows the onDestroy loop.
     */
    public boolean shouldReleaseListeners() {
        return true;
    }

    public void dispatchHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12816).isSupported) {
            return;
        }
        // Hiding sets the flag, so the next resumeIfPaused resumes again.
        paused = true;
        if (listeners != null && !listeners.b()) {
            for (LifecycleCallbacks callback : listeners) {
                if (callback != null) {
                    callback.onHide();
                }
            }
        }
    }

    public void dispatchDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12817).isSupported) {
            return;
        }
        paused = true;
        if (listeners != null && !listeners.b()) {
            for (LifecycleCallbacks callback : listeners) {
                if (callback != null) {
                    callback.onDestroy();
                }
            }
            // Reached only after every callback has had onDestroy, and only when the collection
            // exists and b() returned false.
            if (shouldReleaseListeners()) {
                listeners.a();
            }
        }
    }

    public void addListener(LifecycleCallbacks listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 12818).isSupported) {
            return;
        }
        // A null listener returns here, before the collection is created, so it never causes the
        // lazy allocation below.
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new com.bytedance.common.utility.collection.c<>();
        }
        listeners.a(listener);
    }
}
