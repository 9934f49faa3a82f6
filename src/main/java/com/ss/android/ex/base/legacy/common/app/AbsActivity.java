/*
 * Base activity that keeps app-wide bookkeeping for every subclass instance: a per-instance key
 * that survives recreation, a registry of live instances, a count of started activities that
 * drives a foreground listener, and a weak reference to the last resumed one. Each lifecycle
 * callback forwards to ActivityHub listeners, to the LifecycleGroup made by createLifecycleHelper
 * and, when ActivityTrackConfig is enabled, to ActivityTracker. onCreate has to run first, because
 * it builds the key, the delegate and the exit receiver that later callbacks and onDestroy rely
 * on. Where a method starts with PatchProxy.proxy and it reports isSupported, the proxy's result
 * replaces the rest of the method.
 */
package com.ss.android.ex.base.legacy.common.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakContainer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.ex.base.R;
import com.ss.android.ex.base.legacy.common.config.ActivityTrackConfig;
import com.ss.android.ex.base.legacy.common.material.XGVectorEnabledTintResources;
import com.ss.android.ex.base.legacy.common.ui.ActivityTracker;
import com.ss.android.ex.base.utils.AppSharedPref;
import com.ss.android.ex.context.AppEnvironment;
import com.ss.android.ex.framework.permission.PermissionActivityCompat;
import com.ss.android.ex.framework.permission.PermissionCompat;
import com.ss.android.ex.framework.permission.PermissionManager;
import com.ss.android.ex.toolkit.activity.ActivityHub;
import com.ss.android.ex.toolkit.utils.StatusProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Subclasses inherit the shared static registries, so every activity derived from this class
 * counts toward sStartedCount and the key set.
 */
public abstract class AbsActivity extends AppCompatActivity implements
        Converter, PermissionCompat.PermissionRequestValidator, PermissionActivityCompat.OnRequestPermissionsResultCallback,
        StatusProvider {
    /**
     * Shared redirect handle passed to every PatchProxy.proxy call in this class, each of which
     * also passes its own numeric index.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class loads, before any instance exists, so vector drawables from
        // resources work for every subclass.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Supplies the numeric suffix of a new activityKey; it advances only when no key was restored
     * from saved state.
     */
    private static volatile int sInstanceCounter;
    /**
     * Despite its name, holds the keys of activities that passed registerActivity in onCreate and
     * have not yet reached unregisterActivity in onDestroy.
     */
    private static final Set<String> sFinishedActivityKeys = new HashSet<>();
    /**
     * Receives every registered activity; dumpFinishedActivities walks it to find instances whose
     * key has already left sFinishedActivityKeys.
     */
    private static final WeakContainer<AbsActivity> sActivities = new WeakContainer<>();
    protected boolean resumed = false;
    protected boolean destroyed = false;
    /**
     * Number of instances across all subclasses between onStart and onStop; transitions 0→1 and
     * 1→0 fire the foreground listener.
     */
    protected static int sStartedCount = 0;

    /**
     * Identity string such as "com.example.MainActivity@3", written to and read back from the
     * saved-state bundle so a recreated activity keeps it.
     */
    private String activityKey;

    protected LifecycleGroup lifecycleDelegate;

    /**
     * Set on every onResume and never cleared on pause or destroy, so it can point at an activity
     * that is no longer resumed.
     */
    private static WeakReference<AbsActivity> sResumedActivity;

    /**
     * Objects handed to transform; the list is created lazily and cleared in onDestroy.
     */
    private List<Object> managedObjects;

    /**
     * Notified by onConfigurationChanged; while null, orientation changes reach no one.
     */
    private CopyOnWriteArrayList<ProgressListener> orientationListeners;

    /**
     * Cached result of wrapping the base resources; stays null when
     * XGVectorEnabledTintResources.shouldBeUsed() returned false.
     */
    private Resources tintResources;

    private boolean contentFixed;
    /**
     * Starts as ORIENTATION_UNDEFINED, so the first configuration change with a defined
     * orientation always counts as a change.
     */
    private int lastOrientation = Configuration.ORIENTATION_UNDEFINED;

    /**
     * Returns the keys of currently registered activities joined with "|", in HashSet order, or ""
     * if the set is empty or iteration throws.
     */
    public static String joinFinishedActivityKeys() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12756);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (sFinishedActivityKeys == null || sFinishedActivityKeys.isEmpty()) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            Iterator<String> its = sFinishedActivityKeys.iterator();
            int i = 0;
            while (its.hasNext()) {
                String keys = (String) its.next();
                // Only the last element skips the separator: keys a, b, c give "a|b|c".
                if (i < sFinishedActivityKeys.size() - 1) {
                    sb.append(keys).append("|");
                } else {
                    sb.append(keys);
                }
                i++;
            }
            return sb.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Collects keys of activities still held in sActivities whose key was already unregistered and
     * which report isFinishing(), joined with "|".
     */
    public static String dumpFinishedActivities() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12757);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (sActivities == null || sActivities.isEmpty()) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            Iterator<AbsActivity> its = sActivities.iterator();
            int i = 0;
            while (its.hasNext()) {
                AbsActivity ac = (AbsActivity) its.next();
                // A key missing from sFinishedActivityKeys means unregisterActivity already ran
                // for that instance, which happens in onDestroy.
                if (ac != null && !sFinishedActivityKeys.contains(ac.activityKey) && ac.isFinishing()) {
                    if (i < sActivities.size() - 1) {
                        sb.append(ac.activityKey).append("|");
                    } else {
                        sb.append(ac.activityKey);
                    }
                }
                i++;
            }
            return sb.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static void registerActivity(AbsActivity act) {
        if (PatchProxy.proxy(new Object[]{act}, null, changeQuickRedirect, true, 12758).isSupported) {
            return;
        }
        // Null input is ignored; any exception from the container or set is swallowed.
        if (act != null) {
            try {
                sActivities.add(act);
                // Must follow the assignment of activityKey in onCreate; an earlier call would add
                // a null key.
                sFinishedActivityKeys.add(act.activityKey);
            } catch (Throwable e) {
            }
        }
    }

    public static void unregisterActivity(AbsActivity act) {
        if (PatchProxy.proxy(new Object[]{act}, null, changeQuickRedirect, true, 12759).isSupported) {
            return;
        }
        if (act != null) {
            try {
                // Removes only the key; the activity itself is left in sActivities.
                sFinishedActivityKeys.remove(act.activityKey);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Moves the layout's single root view from the android.R.id.content frame into the FrameLayout
     * that holds action_bar_root, then transfers the content id to that frame, so later lookups of
     * android.R.id.content resolve to the outer frame.
     */
    @Override
    public void onContentChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12755).isSupported) {
            return;
        }
        super.onContentChanged();
        // Skipped entirely once contentFixed is set.
        if (this.contentFixed) {
            return;
        }
        View actionBarRoot = findViewById(R.id.action_bar_root);
        if (actionBarRoot == null) {
            return;
        }
        ViewParent parent = actionBarRoot.getParent();
        if (!(parent instanceof FrameLayout)) {
            return;
        }
        // check content view
        View contentView = findViewById(android.R.id.content);
        if (contentView instanceof FrameLayout) {
            FrameLayout content = (FrameLayout) contentView;
            // Only a content frame with exactly one child is rearranged; zero or several children
            // leave the hierarchy untouched.
            if (content.getChildCount() == 1) {
                View contentChild = content.getChildAt(0);
                // The child has to be detached from its old parent first, because a view that
                // still has a parent cannot be added to another.
                content.removeAllViews();
                ((FrameLayout) parent).addView(contentChild);
                // Clearing the old id before assigning it to the parent keeps findViewById from
                // returning the inner, now empty frame.
                contentView.setId(View.NO_ID);
                ((FrameLayout) parent).setId(android.R.id.content);
            }
        }
    }

    /**
     * Adds SYSTEM_UI_FLAG_LAYOUT_STABLE to the decor view of any activity on API 16 and above; a
     * null activity, window or decor, or an exception from getDecorView, ends it without change.
     */
    public static void setLayoutStableFlag(Activity act) {
        if (PatchProxy.proxy(new Object[]{act}, null, changeQuickRedirect, true, 12762).isSupported) {
            return;
        }
        if (act != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = act.getWindow();
            if (window == null) {
                return;
            }
            View decor;
            try {
                decor = window.getDecorView();
            } catch (Throwable e) {
                decor = null;
            }
            if (decor == null) {
                return;
            }
            int sysUIVisibility = decor.getSystemUiVisibility();
            // When the flag is already present, setSystemUiVisibility is not called again.
            if ((sysUIVisibility & View.SYSTEM_UI_FLAG_LAYOUT_STABLE) == View.SYSTEM_UI_FLAG_LAYOUT_STABLE) {
                return;
            }
            decor.setSystemUiVisibility(sysUIVisibility | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12763).isSupported) {
            return;
        }
        // Runs before super.onCreate, so the decor view already carries the flag when the base
        // class sets up the window.
        setLayoutStableFlag(this);
        super.onCreate(savedInstanceState);
        android.util.Log.e("abs_activity", "onCreate:" + getClass().getSimpleName());
        if (Logger.debug()) {
            Logger.d("Activity&Fragment", getClass().getSimpleName());
        }

        // A restored key keeps the identity across recreation; otherwise a fresh one like "Foo@0",
        // then "Foo@1", is built. getCanonicalName() is null for anonymous classes, which yields
        // "null@n".
        if (savedInstanceState != null && savedInstanceState.containsKey("abs_Activity_Key")) {
            activityKey = savedInstanceState.getString("abs_Activity_Key");
        } else {
            activityKey = getClass().getCanonicalName() + "@" + (sInstanceCounter++);
        }
        registerMonitor();
        lifecycleDelegate = createLifecycleHelper();
        // The new delegate is sent dispatchStop at once; onStart later sends dispatchResume, and
        // onStop sends dispatchHide.
        lifecycleDelegate.dispatchStop();

        // Finishes this activity on the local exit broadcast unless it is already finishing; it is
        // unregistered at the start of onDestroy.
        exitAppReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 12786).isSupported) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                AbsActivity.this.finish();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(exitAppReceiver,
                new IntentFilter("com.ss.android.common.app.action.exit_app"));
        // Registration comes after activityKey is set, because registerActivity stores that key.
        registerActivity(this);
        if (ActivityTrackConfig.isEnabled()) {
            ActivityTracker.getInstance((Context) this).onActivityCreated(this);
        }
    }

    /**
     * Notifies the global context listener about this activity only when one is installed and
     * isMonitorEnabled() returns true, which is the default.
     */
    public void registerMonitor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12764).isSupported) {
            return;
        }
        ActivityHub.ContextListener contextListener = ActivityHub.getContextListener();
        if (contextListener != null && isMonitorEnabled()) {
            contextListener.onContextReady(this);
        }
    }

    private BroadcastReceiver exitAppReceiver;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 12765).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Persists the key so onCreate or onRestoreInstanceState can reuse it after
            // recreation.
            outState.putString("abs_Activity_Key", activityKey);
            outState.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12766).isSupported) {
            return;
        }
        super.onRestoreInstanceState(savedInstanceState);
        // Overwrites the key with the saved one again; the key set still holds the key chosen in
        // onCreate.
        if (savedInstanceState != null && savedInstanceState.containsKey("abs_Activity_Key")) {
            activityKey = savedInstanceState.getString("abs_Activity_Key");
        }
    }

    public static WeakReference<AbsActivity> getResumedActivity() {
        return sResumedActivity;
    }

    @Override
    protected void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12767).isSupported) {
            return;
        }
        super.onResume();
        android.util.Log.e("abs_activity", "onResume:" + getClass().getSimpleName());
        // A new weak reference is made on every resume, so the most recently resumed instance
        // wins.
        sResumedActivity = new WeakReference<>(this);
        resumed = true;
        ActivityHub.ActivityListener listener = ActivityHub.getActivityListener();
        if (listener != null) {
            listener.onActivityHidden(this);
        }
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onResume();
        }
        if (ActivityTrackConfig.isEnabled()) {
            ActivityTracker.getInstance((Context) this).onActivityResumed(this);
        }
    }

    @Override
    protected void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12768).isSupported) {
            return;
        }
        super.onStart();
        android.util.Log.e("abs_activity", "onStart:" + getClass().getSimpleName());
        // Foreground listener is called with false when the first started activity appears; onStop
        // calls it with true when the count returns to zero.
        if (sStartedCount == 0) {
            ActivityHub.ForegroundChangeListener foregroundChangeListener = ActivityHub.getForegroundListener();
            if (foregroundChangeListener != null) {
                foregroundChangeListener.onForegroundChanged(false);
            }
        }
        sStartedCount++;
        if (lifecycleDelegate != null) {
            lifecycleDelegate.dispatchResume();
        }
    }

    @Override
    protected void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12769).isSupported) {
            return;
        }
        super.onStop();
        android.util.Log.e("abs_activity", "onStop:" + getClass().getSimpleName());
        // Every onStop that follows an onStart keeps the counter balanced; a stop without a
        // matching start would drive it below zero.
        sStartedCount--;
        if (sStartedCount == 0) {
            ActivityHub.ForegroundChangeListener foregroundChangeListener = ActivityHub.getForegroundListener();
            if (foregroundChangeListener != null) {
                foregroundChangeListener.onForegroundChanged(true);
            }
        }
        resumed = false;
        if (lifecycleDelegate != null) {
            lifecycleDelegate.dispatchHide();
        }
        // Stores the current login state as 1 or 0 each time any activity stops.
        AppSharedPref.setUserLogin(AppEnvironment.getInstance().getAppInfo().isLogin() ? 1 : 0);
    }

    @Override
    protected void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12770).isSupported) {
            return;
        }
        super.onPause();
        android.util.Log.e("abs_activity", "onPause:" + getClass().getSimpleName());
        resumed = false;
        ActivityHub.ActivityListener listener = ActivityHub.getActivityListener();
        if (listener != null) {
            listener.onActivityShown(this);
        }
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12771).isSupported) {
            return;
        }
        // The receiver goes first, so an exit broadcast arriving during teardown no longer calls
        // finish().
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitAppReceiver);
        super.onDestroy();
        android.util.Log.e("abs_activity", "onDestroy:" + getClass().getSimpleName());
        destroyed = true;
        if (lifecycleDelegate != null) {
            lifecycleDelegate.dispatchDestroy();
        }
        // After this, dumpFinishedActivities treats this instance as unregistered, and it is
        // listed if it is finishing.
        unregisterActivity(this);
        if (Logger.debug()) {
            Logger.d("SS_OOM", "onDestroy FinishedActivities = " + dumpFinishedActivities());
        }
        // Drops references gathered by transform; the list itself is kept.
        if (managedObjects != null) {
            managedObjects.clear();
        }

        if (ActivityTrackConfig.isEnabled()) {
            ActivityTracker.getInstance((Context) this).onActivityDestroyed(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 12772).isSupported) {
            return;
        }
        ActivityHub.ActivityResultListener activityResultListener = ActivityHub.getResultListener();
        // A listener that returns true consumes the result, and super.onActivityResult is skipped.
        if (activityResultListener != null && activityResultListener.onActivityResult(this, requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isEnabled() {
        // Reports true only between onResume and the next onPause or onStop.
        return resumed;
    }

    @Override
    public boolean isVisible2() {
        // True from construction until onDestroy sets destroyed.
        return !destroyed;
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect,
                false, 12773).isSupported) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to PermissionManager only when bits 8–15 of requestCode are zero and the
        // fine-location permission is not among those requested: code 5 passes, 0x105 does not.
        if (((requestCode >> 8) & 0xFF) == 0 && !Arrays.asList(permissions)
                .contains("android.permission.ACCESS_FINE_LOCATION")) {
            // 经过 request 的只通过 manager 来 setResult
            PermissionManager.getInstance().onRequestPermissionsResult(this, permissions, grantResults);
        }
    }

    /**
     * Client modules should override this to create their
     * lifecycle callbacks delegate.
     */
    @NonNull
    public LifecycleGroup createLifecycleHelper() {
        // Called once from onCreate; the default gives a new empty LifecycleGroup.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12774);
        if (proxyResult.isSupported) {
            return (LifecycleGroup) proxyResult.result;
        }
        return new LifecycleGroup();
    }

    @Override
    public <T> T transform(T object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 12775);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        if (object == null) {
            return object;
        }
        if (managedObjects == null) {
            managedObjects = new ArrayList<>();
        }
        managedObjects.add(object);
        return object;
    }

    public boolean shouldTrackLifecycle() {
        return true;
    }

    public boolean isMonitorEnabled() {
        return true;
    }

    @Override
    public Resources getResources() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12777);
        if (proxyResult.isSupported) {
            return (Resources) proxyResult.result;
        }
        // Wraps the base resources on first use when shouldBeUsed() is true and caches the
        // wrapper; while it is false, each call checks it again and returns the base resources.
        if (tintResources == null && XGVectorEnabledTintResources.shouldBeUsed()) {
            tintResources = new XGVectorEnabledTintResources(this, super.getResources());
        }
        return tintResources == null ? super.getResources() : tintResources;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12778).isSupported) {
            return;
        }
        // A second back press during finishing is ignored.
        if (isFinishing()) {
            return;
        }
        Intent upIntent = null;
        try {
            // The launch intent is fetched before super.onBackPressed(), since at the task root
            // that call finishes the activity; starting it afterwards reopens the app's launch
            // activity.
            if (isTaskRoot()) {
                upIntent = ToolUtils.getLaunchIntentForPackage(this, getPackageName());
            }
            super.onBackPressed();
            if (upIntent != null) {
                startActivity(upIntent);
            }
        } catch (IllegalStateException e) {
            finish();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (PatchProxy.proxy(new Object[]{intent, requestCode}, this, changeQuickRedirect, false, 12779).isSupported) {
            return;
        }
        try {
            // Any exception from starting the activity is passed to Logger.throwException and not
            // rethrown to the caller.
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.throwException(e);
        }
    }

    /**
     * 仅在屏幕方向真正变化时通知监听者
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 12781).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // A change that keeps the same orientation, for example a font-scale change, notifies
        // nobody.
        if (newConfig != null && newConfig.orientation != lastOrientation) {//屏幕状态发生变更
            lastOrientation = newConfig.orientation;
            if (orientationListeners != null) {
                // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
                // inside onValueChanged do not affect this loop.
                for (ProgressListener listener : orientationListeners) {
                    listener.onValueChanged(lastOrientation);
                }
            }
        }
    }

    /**
     * 禁用 MENU 按钮
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 12784);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Both the down and up events of the menu key are reported as handled and never reach the
        // window.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public Handler getHandler() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12785);
        if (proxyResult.isSupported) {
            return (Handler) proxyResult.result;
        }
        return AppEnvironment.getMainHandler();
    }
}
