/*
 * Keeps a list of live activities and tracks whether the app is in the foreground, notifying
 * registered listeners when that changes. LifecycleCallbacks feeds the shared state: creation
 * appends an activity, destruction removes it, and start and stop adjust a counter whose drop to
 * zero marks the background state. getTopActivity reads the newest list entry and prunes finishing
 * activities on the way. All shared state is guarded by the ActivityTracker class monitor. Every
 * method except onActivityStarted first asks PatchProxy and, when it reports isSupported, returns
 * its result instead of running its own body.
 */
package com.ss.android.ex.toolkit.activity;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Iterator;
import java.util.LinkedList;

public final class ActivityTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Ordered by creation, newest last; onActivityCreated removes before adding, so each activity
     * appears at most once.
     */
    private static LinkedList<Activity> activities = new LinkedList<>();
    static com.bytedance.common.utility.collection.c<ForegroundListener> foregroundListeners = new com.bytedance.common.utility.collection.c<>();
    /**
     * Starts false, so the very first resume fires no onForeground; only a resume after a
     * background transition does.
     */
    private static boolean inBackground;
    /**
     * Number of activities between onActivityStarted and onActivityStopped.
     */
    private static int startedCount;

    public interface ForegroundListener {
        void onBackground();

        void onForeground();
    }

    private static synchronized Activity peekTopActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25857);
        if (proxy.isSupported) {
            return (Activity) proxy.result;
        }
        return !activities.isEmpty() ? activities.getLast() : null;
    }

    public static synchronized Activity getTopActivity() {
        // The static synchronized modifier already locks this same class monitor, so this block
        // and the recursive call below both re-enter it.
        synchronized (ActivityTracker.class) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25858);
            if (proxy.isSupported) {
                return (Activity) proxy.result;
            }
            Activity activity = peekTopActivity();
            if (activity == null || !activity.isFinishing()) {
                return activity;
            }
            // Drop finishing activities until a live one (or none) is on top
            activities.removeLast();
            // Example: with list [A, B] and B finishing, B is removed and the recursion returns A
            // if A is not finishing, or null once the list is empty.
            return getTopActivity();
        }
    }

    public static synchronized void addForegroundListener(ForegroundListener foregroundListener) {
        synchronized (ActivityTracker.class) {
            if (!PatchProxy.proxy(new Object[]{foregroundListener}, null, changeQuickRedirect, true, 25859).isSupported) {
                // Null listeners are ignored.
                if (foregroundListener != null) {
                    if (!foregroundListeners.c(foregroundListener)) {
                        foregroundListeners.a(foregroundListener);
                    }
                }
            }
        }
    }

    public static class LifecycleCallbacks extends ActivityLifecycleCallbacksAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            if (!PatchProxy.proxy(new Object[]{activity, bundle}, this, changeQuickRedirect, false, 25860).isSupported) {
                synchronized (ActivityTracker.class) {
                    // Removing first moves an already tracked instance to the end instead of
                    // duplicating it, so the newest-created activity is last.
                    ActivityTracker.activities.remove(activity);
                    ActivityTracker.activities.add(activity);
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 25861).isSupported) {
                synchronized (ActivityTracker.class) {
                    ActivityTracker.activities.remove(activity);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Unlike the other callbacks, this one has no PatchProxy check, so the counter always
            // increments.
            super.onActivityStarted(activity);
            synchronized (ActivityTracker.class) {
                ActivityTracker.startedCount++;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 25862).isSupported) {
                super.onActivityResumed(activity);
                synchronized (ActivityTracker.class) {
                    // Fires only on the resume that follows a background transition; ordinary
                    // resumes while switching activities leave inBackground false and notify
                    // nobody.
                    if (ActivityTracker.inBackground) {
                        ActivityTracker.inBackground = false;
                        if (!ActivityTracker.foregroundListeners.b()) {
                            Iterator<ForegroundListener> it = ActivityTracker.foregroundListeners.iterator();
                            while (it.hasNext()) {
                                ForegroundListener listener = it.next();
                                if (listener != null) {
                                    // Listeners run inside the synchronized block, so they hold
                                    // the ActivityTracker class monitor while executing.
                                    listener.onForeground();
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onActivityStopped(final Activity activity) {
            if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 25863).isSupported) {
                super.onActivityStopped(activity);
                synchronized (ActivityTracker.class) {
                    // Example: two started activities give a count of 2. Stopping one leaves 1 and
                    // fires nothing. Stopping the second reaches 0 and fires onBackground once,
                    // and inBackground then blocks a repeat until a resume clears it.
                    ActivityTracker.startedCount--;
                    // The last started activity was stopped: the app went to the background
                    if (!ActivityTracker.inBackground && ActivityTracker.startedCount <= 0) {
                        ActivityTracker.inBackground = true;
                        if (!ActivityTracker.foregroundListeners.b()) {
                            Iterator<ForegroundListener> it = ActivityTracker.foregroundListeners.iterator();
                            while (it.hasNext()) {
                                ForegroundListener listener = it.next();
                                if (listener != null) {
                                    listener.onBackground();
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
