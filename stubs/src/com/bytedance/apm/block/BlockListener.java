/*
 * Stand-in for the in-house APM SDK (not served): listener for main-thread message dispatch and
 * frames. It tracks whether a dispatch has begun; subclasses override what they need.
 */
package com.bytedance.apm.block;

public abstract class BlockListener {
    private volatile boolean dispatchBegin;

    public boolean isDispatchBegin() {
        return dispatchBegin;
    }

    public void dispatchBegin(String scene) {
        dispatchBegin = true;
    }

    public void dispatchEnd(long beginUptime, long beginThreadTime, long endUptime, long endThreadTime,
                            boolean isFrameEnd) {
        dispatchBegin = false;
    }

    public void doFrame(String activityName, long frameTime, long startTime) {
    }
}
