/*
 * Stand-in for the immersion status bar library used in-house (not served). One instance per
 * activity keeps the requested status bar settings (transparent, dark font, colour, fits system
 * windows, hidden bars); applying them to the window is left out, so init() and destroy() only
 * mark the state. Short names: a() transparent, a(boolean) dark font, a(int) colour resource,
 * a(BarHide) hide, b(boolean) fits system windows, b() init, c() destroy.
 */
package com.gyf.barlibrary;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {
    private static final Map<Activity, ImmersionBar> BARS = new WeakHashMap<>();

    private boolean transparentStatusBar;
    private boolean statusBarDarkFont;
    private int statusBarColorRes;
    private boolean fitsSystemWindows;
    private BarHide barHide;
    private boolean initialized;

    protected ImmersionBar() {
    }

    /** The bar state of the activity, created on first use. */
    public static ImmersionBar with(Activity activity) {
        synchronized (BARS) {
            ImmersionBar bar = activity == null ? null : BARS.get(activity);
            if (bar == null) {
                bar = new ImmersionBar();
                if (activity != null) {
                    BARS.put(activity, bar);
                }
            }
            return bar;
        }
    }

    public static ImmersionBar a(Activity activity) {
        return with(activity);
    }

    /** Transparent status bar. */
    public ImmersionBar a() {
        transparentStatusBar = true;
        return this;
    }

    /** Dark status bar text and icons. */
    public ImmersionBar a(boolean darkFont) {
        statusBarDarkFont = darkFont;
        return this;
    }

    /** Status bar colour, as a colour resource id. */
    public ImmersionBar a(int colorRes) {
        statusBarColorRes = colorRes;
        return this;
    }

    public ImmersionBar a(BarHide hide) {
        return hideBar(hide);
    }

    public ImmersionBar hideBar(BarHide hide) {
        barHide = hide;
        return this;
    }

    /** Content laid out below the status bar. */
    public ImmersionBar b(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /** Applies the settings. */
    public void b() {
        init();
    }

    public void init() {
        initialized = true;
    }

    /** Forgets the activity's state. */
    public void c() {
        destroy();
    }

    public void destroy() {
        initialized = false;
        synchronized (BARS) {
            BARS.values().remove(this);
        }
    }
}
