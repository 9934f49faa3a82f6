package com.ss.android.ex.base.legacy.common.app;

/**
 * Lifecycle events a LifecycleGroup relays to the objects of an activity or fragment.
 */
public interface LifecycleCallbacks {

    void onResume();

    /**
     * Sent by dispatchResume, after the host itself has resumed.
     */
    void onResumed();

    void onPause();

    void onStop();

    void onHide();

    void onDestroy();

    /**
     * For listeners that only follow resume and pause; the other events are ignored.
     */
    abstract class ResumePauseCallback implements LifecycleCallbacks {

        @Override
        public void onResumed() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onHide() {
        }

        @Override
        public void onDestroy() {
        }
    }
}
