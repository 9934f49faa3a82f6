/*
 * Main-thread check plus a latch wait that keeps waiting through interrupts.
 */
package com.ss.video.rtc.oner.video.render;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {
    public static void checkIsOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on main thread!");
        }
    }

    /**
     * Waits up to timeoutMs, going on waiting when interrupted; true when the latch reached zero.
     */
    public static boolean awaitUninterruptibly(CountDownLatch latch, long timeoutMs) {
        // A fixed deadline, so each retry after an interrupt waits only for what is left: 100 ms
        // asked for and an interrupt at 40 ms leaves the next await about 60 ms.
        long deadline = System.currentTimeMillis() + timeoutMs;
        boolean interrupted = false;
        boolean done = false;
        while (true) {
            try {
                done = latch.await(Math.max(0, deadline - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            // Interrupt status is restored only once waiting ends, so callers still see it.
            Thread.currentThread().interrupt();
        }
        return done;
    }
}
