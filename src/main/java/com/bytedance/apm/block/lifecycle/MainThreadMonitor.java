/*
 * Watches main-thread message dispatch and, when FPS tracking is on, frame timing, and reports
 * both to registered BlockListeners. init, which must run on the main thread, subscribes to
 * activity lifecycle events and registers a collector callback whose start and end hooks call
 * notifyStart and dispatchFrameEnd, and whose validity check reports the started flag. Adding a
 * listener starts monitoring and removing the last one stops it; init must come first or
 * start/stop throw. With FPS on, an activity start prepares a reflective hook that puts a runnable
 * into the Choreographer's first callback queue; it records the frame time, and the next dispatch
 * end reports the frame in the background and re-posts the hook.
 */
package com.bytedance.apm.block.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Choreographer;

import androidx.fragment.app.Fragment;

import com.bytedance.apm.ApmConfig;
import com.bytedance.apm.block.BlockListener;
import com.bytedance.apm.core.ActivityLifeObserver;
import com.bytedance.apm.executor.BackgroundExecutor;
import com.bytedance.apm.trace.fps.FpsTracer;
import com.bytedance.monitor.collector.CollectorCallback;
import com.bytedance.monitor.collector.CollectorRegistry;
import com.bytedance.services.apm.api.ActivityLifeListener;
import com.bytedance.services.apm.api.ApmReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MainThreadMonitor implements ActivityLifeListener {

    /**
     * Single shared instance; all state below belongs to it.
     */
    private static final MainThreadMonitor INSTANCE = new MainThreadMonitor();
    /**
     * Every method first asks PatchProxy; when the result reports isSupported, the method returns
     * at once, handing back the result where a value is expected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Iterating a CopyOnWriteArraySet walks a snapshot, so listeners added or removed during a
     * notify loop neither throw nor change that loop.
     */
    private final Set<BlockListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Slots 0 and 2 hold the dispatch start's uptime and thread CPU time; slots 1 and 3 hold the
     * same values at dispatch end.
     */
    private long[] timestamps = new long[4];
    /**
     * Cleared at every dispatch start; only setCurrentScene fills it again.
     */
    private String currentScene;
    private boolean initialized;
    /**
     * Read by the collector's isValid and by postFrameCallback, which does nothing while this is
     * false.
     */
    private volatile boolean started;


    private boolean fpsEnabled = false;


    /**
     * These reflective handles stay null until the background setup posted from onActivityStarted
     * fills them.
     */
    private Object frameLock;
    private Object[] callbackQueues;
    private Method addCallbackMethod;
    private long[] frameInfo;
    private Object displayEventReceiver;
    private Choreographer choreographer;

    /**
     * Set by doFrame when a frame callback has run. dispatchFrameEnd reads it, and scheduleFrame
     * then clears it.
     */
    private boolean frameDone = false;
    /**
     * Stops the same runnable from being inserted twice before it runs; doFrame clears it.
     */
    private boolean frameCallbackPosted = false;

    /**
     * Stays -1 until the first frame callback records a time.
     */
    private long frameTimeMillis = -1;
    /**
     * Created in onActivityStarted's background task; it calls doFrame and swallows any Throwable.
     */
    Runnable frameCallback;

    public static MainThreadMonitor getInstance() {
        return INSTANCE;
    }


    /**
     * Later calls return early once initialized is set, so registration happens once; a call off
     * the main thread throws AssertionError first.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 711).isSupported) {
            return;
        }
        if (initialized)
            return;
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new AssertionError("must be init in main thread!");
        }
        ActivityLifeObserver.getInstance().register(this);

        CollectorRegistry.init();
        CollectorRegistry.register(new CollectorCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean isValid() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 733);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Validity follows the started flag set by start and cleared by stop.
                return started;
            }

            @Override
            public void onDispatchStart(String scene) {
                if (PatchProxy.proxy(new Object[]{scene}, this, changeQuickRedirect, false, 734).isSupported) {
                    return;
                }
                super.onDispatchStart(scene);
                notifyStart(scene);
            }

            @Override
            public void onDispatchEnd(String scene) {
                if (PatchProxy.proxy(new Object[]{scene}, this, changeQuickRedirect, false, 735).isSupported) {
                    return;
                }
                super.onDispatchEnd(scene);
                dispatchFrameEnd();
            }
        });
        initialized = true;
    }

    public void setFpsEnabled(boolean fpsEnabled) {
        this.fpsEnabled = fpsEnabled;
    }

    /**
     * add listener
     *
     * @param listener listener
     */
    public void addListener(BlockListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 712).isSupported) {
            return;
        }
        if (!started) {
            start();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BlockListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 713).isSupported) {
            return;
        }
        listeners.remove(listener);
        // Removing the last listener stops monitoring, though registrations stay in place.
        if (listeners.isEmpty()) {
            stop();
        }
    }

    private void notifyStart(String scene) {
        if (PatchProxy.proxy(new Object[]{scene}, this, changeQuickRedirect, false, 714).isSupported) {
            return;
        }
        // Start times are stored in the shared array so dispatchFrameEnd can pair them with end
        // times.
        currentScene = null;
        timestamps[0] = SystemClock.uptimeMillis();
        timestamps[2] = SystemClock.currentThreadTimeMillis();
        for (BlockListener listener : listeners) {
            // Listeners already inside a dispatch are skipped, so a nested start does not restart
            // them.
            if (!listener.isDispatchBegin()) {
                listener.dispatchBegin(scene);
            }
        }
    }

    private void dispatchFrameEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 715).isSupported) {
            return;
        }
        // Captured before scheduleFrame clears frameDone, so this dispatch still reports whether a
        // frame callback ran during it.
        boolean isFrameEnd = frameDone;
        if (fpsEnabled && isFrameEnd) {
            scheduleFrame();
            // The frame time is copied into a local because doFrame may overwrite the field before
            // the background task runs.
            final long startTime = SystemClock.uptimeMillis();
            final long frameTime = frameTimeMillis;
            BackgroundExecutor.getInstance().post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 736).isSupported) {
                        return;
                    }
                    for (BlockListener listener : listeners) {
                        listener.doFrame(ActivityLifeObserver.getInstance().getTopActivityClassName(), frameTime, startTime);
                    }
                }
            });
        }
        // Example: uptime 1000 at start and 1016 here hands a listener start 1000 and end 1016, so
        // the dispatch took 16 ms. Only listeners that began get dispatchEnd.
        timestamps[1] = SystemClock.uptimeMillis();
        timestamps[3] = SystemClock.currentThreadTimeMillis();
        long[] timestamp = timestamps;
        for (BlockListener listener : listeners) {
            if (listener.isDispatchBegin()) {
                listener.dispatchEnd(timestamp[0], timestamp[2], timestamp[1], timestamp[3], isFrameEnd);
            }
        }
    }

    public synchronized void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 716).isSupported) {
            return;
        }
        // Both start and stop need init first; without it they throw instead of running with
        // unregistered hooks.
        if (!initialized) {
            throw new RuntimeException("never init!");
        }
        if (!started) {
            started = true;
        }

        // With FPS on, start also tries to insert the frame runnable, subject to
        // postFrameCallback's checks.
        if (fpsEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postFrameCallback(frameCallback);
        }
    }

    public synchronized void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 717).isSupported) {
            return;
        }
        if (!initialized) {
            throw new RuntimeException("MainThreadMonitor is never init!");
        }
        // Stopping only clears the flag; from then on postFrameCallback returns early, so no new
        // frame runnable is inserted.
        if (started) {
            started = false;
        }
    }

    // Inserts the callback at the head of Choreographer's first callback queue via reflection.
    private synchronized void postFrameCallback(Runnable frameCallback) {
        if (PatchProxy.proxy(new Object[]{frameCallback}, this, changeQuickRedirect, false, 718).isSupported) {
            return;
        }
        if (!started) {
            return;
        }
        if (frameCallbackPosted) {
            return;
        }
        try {
            // The Choreographer's own lock is held because the callback queue's addCallbackLocked
            // method expects its caller to hold it.
            synchronized (frameLock) {
                if (addCallbackMethod != null) {
                    // The due time passed is -1. frameCallbackPosted is set only if the call
                    // succeeds; any exception, including a null lock or queue, is swallowed and
                    // leaves the flag false, so a later call tries again.
                    addCallbackMethod.invoke(callbackQueues[0], -1L, frameCallback, null);
                    frameCallbackPosted = true;
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void markFrameDone() {
        frameDone = true;
    }

    private void scheduleFrame() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 719).isSupported) {
            return;
        }
        // The runnable goes back in the queue first, then frameDone is cleared, so the next
        // dispatch end reports a frame only if doFrame runs again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postFrameCallback(frameCallback);
        }
        frameDone = false;
    }

    private void doFrame() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 720).isSupported) {
            return;
        }
        long start = System.nanoTime();
        try {
            // Above API level 22 the time comes from the frame info array, or from uptime when
            // that array was never found. Older levels read the display event receiver's
            // nanosecond timestamp, for example 5,000,000,000 ns becomes 5000 ms.
            if (Build.VERSION.SDK_INT > 22) {
                if (frameInfo == null) {
                    frameTimeMillis = SystemClock.uptimeMillis();
                } else {
                    // Index 1 is divided by 1,000,000, the same scaling applied to the nanosecond
                    // timestamp below.
                    frameTimeMillis = frameInfo[1] / 1000000;
                }
            } else {
                frameTimeMillis = readField(displayEventReceiver, "mTimestampNanos");
                frameTimeMillis /= 1000000;
            }
            markFrameDone();
        } finally {
            // Cleared in finally so that a failed read still lets scheduleFrame insert the
            // runnable again.
            frameCallbackPosted = false;
            // The debug log gives the time spent in this method in nanoseconds.
            if (ApmConfig.isDebugMode()) {
                Log.d("MainThreadMonitor", "[UIThreadMonitor#run] inner cost:" + (System.nanoTime() - start));
            }
        }
    }

    public String getCurrentScene() {
        return currentScene;
    }

    public void setCurrentScene(String currentScene) {
        this.currentScene = currentScene;
    }

    /**
     * Looks only at fields declared on the target's own class, not its superclasses; on any
     * failure it prints the stack trace and returns null.
     */
    private <T> T readField(Object target, String fieldName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target, fieldName}, this, changeQuickRedirect, false, 721);
        if (result.isSupported) {
            return (T) result.result;
        }
        Field field = null;
        try {
            field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return (T) field.get(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up Class.getDeclaredField itself through reflection and calls it on the target's
     * class; failures print and return null.
     */
    private <T> T readFieldIndirect(Object target, String fieldName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target, fieldName}, this, changeQuickRedirect, false, 722);
        if (result.isSupported) {
            return (T) result.result;
        }
        try {
            Field field = (Field) Class.class.getDeclaredMethod("getDeclaredField", String.class).invoke(target.getClass(), fieldName);
            field.setAccessible(true);
            return (T) field.get(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finds a method declared on the target's own class and makes it accessible, returning null on
     * any failure.
     */
    private Method findMethod(Object target, String methodName, Class<?>... parameterTypes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target, methodName, parameterTypes}, this, changeQuickRedirect, false, 723);
        if (result.isSupported) {
            return (Method) result.result;
        }
        Method method = null;
        try {
            method = target.getClass().getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
        } catch (Exception e) {
            return null;
        }
        return method;
    }

    /**
     * Uses the same indirect route as readFieldIndirect: getDeclaredMethod is fetched reflectively
     * and called on the class, and null comes back on failure.
     */
    public static Method findDeclaredMethod(Class clz, String methodName, Class<?>... parameterTypes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clz, methodName, parameterTypes}, null, changeQuickRedirect, true, 724);
        if (result.isSupported) {
            return (Method) result.result;
        }
        try {
            Method method = (Method) Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class).invoke(clz, methodName, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Of these lifecycle callbacks, only onActivityStarted does any work.
     */
    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 725).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Setup runs only while no Choreographer is held, so after a successful capture later
            // activity starts skip it; if getInstance throws, the next start tries again.
            if (choreographer == null && fpsEnabled) {
                try {
                    FpsTracer.setFullFpsEnabled(true);
                    // Fetched here on the main thread, where lifecycle callbacks run, because
                    // getInstance gives the instance of the calling thread's looper; the
                    // reflective work below runs in the background.
                    choreographer = Choreographer.getInstance();
                } catch (Exception e) {
                    //ignore
                }
                BackgroundExecutor.getInstance().post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 737).isSupported) {
                            return;
                        }
                        try {
                            frameCallback = new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 738).isSupported) {
                                        return;
                                    }
                                    try {
                                        doFrame();
                                    } catch (Throwable th) {
                                    }
                                }
                            };
                            frameLock = readField(choreographer, "mLock");
                            callbackQueues = (Object[]) readField(choreographer, "mCallbackQueues");
                            // The frame info array is reached through a nested object whose field
                            // name differs by API level: indirect reflection at level 28 and
                            // above, direct reflection above 22, and the display event receiver
                            // otherwise.
                            if (Build.VERSION.SDK_INT == 28) {
                                frameInfo = readFieldIndirect(readFieldIndirect(choreographer, "mFrameInfo"), "mFrameInfo");
                            } else if (Build.VERSION.SDK_INT > 28) {
                                frameInfo = readFieldIndirect(readFieldIndirect(choreographer, "mFrameInfo"), "frameInfo");
                            } else if (Build.VERSION.SDK_INT > 22) {
                                frameInfo = readField(readField(choreographer, "mFrameInfo"), "mFrameInfo");
                            } else {
                                displayEventReceiver = readField(choreographer, "mDisplayEventReceiver");
                            }
                            // If the array is missing above level 22, that is reported and doFrame
                            // falls back to uptime.
                            if (frameInfo == null && Build.VERSION.SDK_INT > 22) {
                                ApmReporter.report("FrameInfoIsNull");
                            }
                            // Resolves addCallbackLocked(long, Object, Object) on the first
                            // callback queue, which postFrameCallback invokes.
                            addCallbackMethod = findMethod(callbackQueues[0], "addCallbackLocked", long.class, Object.class, Object.class);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                // Runs on the background thread; postFrameCallback is synchronized
                                // and takes the Choreographer lock.
                                postFrameCallback(frameCallback);
                            }
                        } catch (Exception fullFpsError) {
                            // Any setup failure is reported, and the handles stay as far as they
                            // got.
                            ApmReporter.report(fullFpsError, "MainThreadMonitor_fullFps");
                        }
                    }
                });

            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Fragment resumes are ignored as well.
     */
    @Override
    public void onFragmentResumed(Activity activity, Fragment fragment) {

    }
}
