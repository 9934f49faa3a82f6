/*
 * Base fragment that combines the fragment's resume/pause state with its user-visible hint and
 * feeds the result into a per-fragment LifecycleGroup. onCreate registers a ResumePauseCallback
 * whose onResume and onPause call onUnionResume and onUnionPause. onResume, onPause and
 * setUserVisibleHint then call resumeIfPaused or pauseIfActive only when the fragment is both
 * resumed and visible to the user, while onStart, onStop and onDestroy send their dispatch calls
 * unconditionally. Flags for resumed, view-created and destroyed back the StatusProvider methods,
 * and transform keeps objects referenced until onDestroy.
 */
package com.ss.android.ex.base.legacy.common.app;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.framework.permission.PermissionManager;
import com.ss.android.ex.toolkit.utils.StatusProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * AbsFragment 维护了一系列的Fragment实用方法
 * */
public abstract class AbsFragment extends Fragment implements Converter, StatusProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read once when the class loads; only onUnionResume and onUnionPause use it, while the other
     * methods check Logger.debug() on each call.
     */
    private static final boolean debugLogging = Logger.debug();

    protected boolean resumed;

    protected boolean viewCreated;

    protected boolean destroyed;

    /**
     * One group per fragment, created with the instance, so callbacks can be added before
     * onCreate.
     */
    private final LifecycleGroup lifecycleDelegate = new LifecycleGroup();

    /**
     * Adds the specified object to the tracker instance so that its life-cycle
     * can be tracked and relay life-cycle events to the object.
     *
     * @param callbacks the life-cycle callbacks object to add for tracking
     */
    public void addLifecycleCallback(LifecycleCallbacks callbacks) {
        if (PatchProxy.proxy(new Object[]{callbacks}, this, changeQuickRedirect, false, 12787).isSupported) {
            return;
        }
        lifecycleDelegate.addListener(callbacks);
    }

    private List<Object> managedObjects;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12789).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (Logger.debug()) {
            Logger.d("Activity&Fragment", getClass().getSimpleName());
        }
        // Resets the flags so a reused instance starts from a clean state.
        resumed = false;
        viewCreated = false;
        destroyed = false;
        addLifecycleCallback(new LifecycleCallbacks.ResumePauseCallback() {
            @Override
            public void onResume() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12805).isSupported) {
                    return;
                }
                AbsFragment.this.onUnionResume();
            }

            @Override
            public void onPause() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12806).isSupported) {
                    return;
                }
                AbsFragment.this.onUnionPause();
            }
        });
        // The group receives dispatchStop at the end of onCreate, before onStart sends
        // dispatchResume.
        lifecycleDelegate.dispatchStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 12790).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 12791).isSupported) {
            return;
        }
        if (outState != null) {
            outState.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12792).isSupported) {
            return;
        }
        super.onStart();
        lifecycleDelegate.dispatchResume();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12793).isSupported) {
            return;
        }
        super.onResume();
        resumed = true;
        // A fragment that is resumed but hidden, such as a non-current pager page, sends nothing
        // here; setUserVisibleHint(true) sends it later.
        if (!getUserVisibleHint()) {
            // 仅在用户可见时分发
            return;
        }
        lifecycleDelegate.resumeIfPaused();
    }

    /**
     * Hook for subclasses, reached through the callback added in onCreate; the base version only
     * logs in debug builds.
     */
    public void onUnionResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12794).isSupported) {
            return;
        }
        if (debugLogging) {
            Logger.d("AbsFragment",
                    "AbsFragment@" + Integer.toHexString(hashCode()) + ".onUnionResume");
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12795).isSupported) {
            return;
        }
        super.onPause();
        // Keeps pause symmetric with onResume: a hidden fragment never had resumeIfPaused sent, so
        // no pause is sent either.
        if (!getUserVisibleHint()) {
            // 仅在用户可见时分发
            return;
        }
        lifecycleDelegate.pauseIfActive();
    }

    public void onUnionPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12796).isSupported) {
            return;
        }
        if (debugLogging) {
            Logger.d("AbsFragment",
                    "AbsFragment@" + Integer.toHexString(hashCode()) + ".onUnionPause");
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12797).isSupported) {
            return;
        }
        super.onStop();
        resumed = false;
        // Sent regardless of the visible hint, unlike the resume and pause paths.
        lifecycleDelegate.dispatchHide();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12798).isSupported) {
            return;
        }
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12799).isSupported) {
            return;
        }
        super.onDestroy();
        viewCreated = false;
        destroyed = true;
        lifecycleDelegate.dispatchDestroy();
        // Releases objects collected by transform; the list stays allocated.
        if (managedObjects != null) {
            managedObjects.clear();
        }
    }

    @Override
    public boolean isEnabled() {
        return resumed;
    }

    @Override
    public boolean isVisible2() {
        // True only between onViewCreated and onDestroyView or onDestroy.
        return viewCreated;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Returns null when there is no view yet or any more; the result is cast unchecked to the
     * caller's type.
     */
    public <T extends View> T findView(@IdRes int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false,
                12800);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        View view = getView();
        if (view != null) {
            return view.findViewById(id);
        } else {
            return null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 12801).isSupported) {
            return;
        }
        // Before the fragment is attached the call is dropped entirely, so super is not called and
        // the hint keeps its old value.
        if (getFragmentManager() == null) {
            return;
        }
        if (Logger.debug()) {
            Logger.d("AbsFragment",
                    "AbsFragment@" + Integer.toHexString(hashCode()) + ".setUserVisibleHint:"
                            + isVisibleToUser
            );
        }
        // The old hint is read before super changes it so a real change can be detected:
        // true→false while resumed calls pauseIfActive, and a repeat of the same value does
        // nothing.
        boolean oldValue = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser == oldValue) {
            return;
        }
        if (isVisibleToUser) {
            if (isResumed()) {
                lifecycleDelegate.resumeIfPaused();
            }
        } else {
            // hide
            if (isResumed()) {
                lifecycleDelegate.pauseIfActive();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{requestCode, permissions, grantResults}, this,
                changeQuickRedirect, false, 12802).isSupported) {
            return;
        }
        // Every result goes to PermissionManager with the host activity, which is null when
        // detached, and super is not called.
        PermissionManager.getInstance().onRequestPermissionsResult(getActivity(), permissions, grantResults);
    }

    @Override
    public <T> T transform(T object) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[]{object}, this, changeQuickRedirect, false, 12803);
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
}
