/*
 * Detects whether the screen has a notch and how tall it is, and caches both in static fields
 * after the first detection with a non-null Context. checkNotch chooses a vendor probe by
 * Build.BRAND. The probes use system properties, hidden classes reached by reflection,
 * package-manager feature flags or a framework string resource, and they turn any failure into
 * false or zero. getNotchHeight, isNotchEnabled and isNotchOnVivo read that cache, so the cached
 * height appears only after checkNotch has run. Every method first offers its arguments to
 * PatchProxy.proxy under its own id and returns the proxied result whenever that result is
 * supported.
 */
package com.ss.android.ex.toolkit;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.k;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Method;

public class NotchUtils {
    /**
     * Redirect handed to every PatchProxy.proxy call in this class; the proxy reports whether a
     * replacement result is available.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Process-wide detection cache; initialized flips to true once, and hasNotch and notchHeight
     * are never recomputed after that.
     */
    private static boolean initialized = false;
    private static boolean hasNotch = false;
    private static float notchHeight = 0f;

    /**
     * 检测当前设备是不是刘海屏
     *
     * @return 1 是   0 不是
     */
    public static int checkNotch(Context mContext) {
        // When the proxy supports the call, the boxed Integer is returned as is and the cache
        // below is neither read nor filled.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mContext}, null, patchRedirect, true, 25814);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // A null Context skips detection and leaves initialized false, so a later call with a real
        // Context still runs it; that null call returns the current hasNotch, which is false until
        // a successful detection.
        if (mContext != null && !initialized) {
            String manufacturer = Build.BRAND;

            // Brands whose branch never sets a height, and brands where no notch is found, keep
            // this value from k.e as the cached height.
            notchHeight = k.e(mContext); //默认值是状态栏高度
            if (manufacturer.equalsIgnoreCase("Honor") || manufacturer.equalsIgnoreCase("huawei")) {
                hasNotch = hasHuaweiNotch(mContext);
                if (hasNotch) {
                    notchHeight = getHuaweiNotchHeight(mContext);
                }
            } else if (manufacturer.equalsIgnoreCase("Xiaomi")) {
                hasNotch = isMiuiNotch();
                if (hasNotch) {
                    notchHeight = getMiuiStatusBarHeight(mContext);
                }
            } else if (manufacturer.equalsIgnoreCase("OPPO")) {
                // Passes whether the current configuration is portrait, but hasOppoFeature decides
                // only from a package-manager feature flag.
                hasNotch = hasOppoFeature(mContext, mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
            } else if (manufacturer.equalsIgnoreCase("vivo")) {
                hasNotch = isConcaveScreen(mContext);
            } else if (manufacturer.equalsIgnoreCase("samsung")) {
                hasNotch = hasDisplayCutout(mContext);
            }
            // Set after any branch has run, including an unmatched brand, so detection happens at
            // most once per process.
            initialized = true;
        }
        // Encodes the cached flag as 1 or 0; isNotchEnabled and isNotchOnVivo compare against 1.
        return hasNotch ? 1 : 0;
    }

    /**
     * 返回刘海高度，尚未检测过时返回状态栏高度
     */
    public static float getNotchHeight(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 25817);
        if (proxy.isSupported) {
            return ((Float) proxy.result).floatValue();
        }
        // Cached height only after a detection with a Context; for example, before checkNotch has
        // run this returns k.e(context), and a null context always yields 0.0F.
        return context != null && initialized ? notchHeight : (context != null ? k.e(context) : 0.0F);
    }


    /**
     * 判断是不是凹形屏
     */

    public static boolean isConcaveScreen(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 25818);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // True if either the reflective feature check or the portrait feature-flag check reports a
        // notch.
        return isFtFeatureSupported() || isOppoNotch(context);
    }

    /**
     * 通过反射调用系统API判断是否是刘海屏
     *
     * @return boolean
     */
    public static boolean isMiuiNotch() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 25819);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean ret = false;
        try {
            Class<?> systemPropertiesclass = Class.forName("android.os.SystemProperties");
            Method getIntMethod = systemPropertiesclass
                    .getMethod("getInt", new Class[]{String.class, int.class});
            // Reads an integer system property through the hidden SystemProperties.getInt with
            // default 0, so only the exact value 1 counts; a missing class or method leaves ret
            // false.
            ret = (Integer) getIntMethod.invoke(systemPropertiesclass, new Object[]{"ro.miui.notch", Integer.valueOf(0)}) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取小米刘海屏的状态栏高度
     *
     * @return int
     */
    public static int getMiuiStatusBarHeight(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 25820);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int result = 0;
        // Repeats the property check, so this returns 0 on a device without that flag even when
        // called directly.
        if (isMiuiNotch()) {
            int resourceId = context.getResources()
                    .getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the framework has no such dimen, which leaves the
            // result at 0.
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }

        return result;
    }


    public static boolean hasDisplayCutout(Context context) {
        // Local flag, separate from the static cache; only this method's return value uses it.
        boolean hasNotch = false;

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 25823);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            final Resources res = context.getResources();
            final int resourceId = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");

            String spec = null;
            if (resourceId > 0) {
                spec = res.getString(resourceId);
            }
            // Any non-empty cutout specification string in the framework resources counts as a
            // notch; its content is not parsed.
            if (spec != null && !TextUtils.isEmpty(spec)) {
                hasNotch = true;
            }
        } catch (Exception e) {
            Logger.e("ConcaveScreenUtils", "Can not update hasDisplayCutout. " + e.toString());
        }

        return hasNotch;
    }

    /**
     * 查看是不是有ft_feature 标识
     */

    public static boolean isFtFeatureSupported() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, 25824);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean isSupported = false;
        try {
            Class<?> ftFeature = Class.forName("android.util.FtFeature");
            Method method = ftFeature.getDeclaredMethod("isFeatureSupport", int.class);
            // Static method, so the class object passed as receiver is ignored; any reflection
            // failure or a null Boolean leaves the result false.
            isSupported = (boolean) method.invoke(ftFeature, 0x00000020);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSupported;

    }

    /**
     * OPPO 竖屏下是否有刘海
     */
    public static boolean isOppoNotch(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 25825);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return hasOppoFeature(context, true);
    }

    /**
     * 获取OPPO是否有刘海
     *
     * @param portrait 是否竖屏
     */
    public static boolean hasOppoFeature(Context context, boolean portrait) {
        boolean result = false;
        // The boolean is boxed as a Byte of 1 or 0 for the proxy arguments.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, Byte.valueOf((byte) (portrait ? 1 : 0))}, null, patchRedirect, true, 25826);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        try {
            // Result comes only from this system feature flag; portrait is not read here.
            // Throwable is caught so that any failure, including a null context, yields false.
            result = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Throwable ignore) {
        }
        return result;
    }


    /**
     * 华为刘海屏判断
     *
     * @return boolean
     */
    public static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 25828);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Inner catches log which reflective step failed; the outer Throwable catch also swallows
        // Errors, so any failure returns false.
        try {
            try {
                // The helper class is loaded through the Context's class loader and invoked as a
                // static no-arg method.
                ClassLoader cl = context.getClassLoader();
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                ret = (boolean) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                Logger.e("ConcaveScreenUtils", "hasNotchInScreen ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Logger.e("ConcaveScreenUtils", "hasNotchInScreen NoSuchMethodException");
            } catch (Exception e) {
                Logger.e("ConcaveScreenUtils", "hasNotchInScreen Exception");
            }
        } catch (Throwable ignore) {
        }
        return ret;
    }


    /**
     * 获取华为刘海的高度，取不到时默认为 28dp
     */
    public static int getHuaweiNotchHeight(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 25829);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int[] notchSize = getHuaweiNotchSize(context);
        // Index 1 of the size array is used as the height; getHuaweiNotchSize returns {0, 0} on
        // failure, which sends it to the fallback below.
        int notchHeight2 = notchSize[1];
        if (notchHeight2 <= 0) {
            // Fallback for a non-positive height: the value from k.a for 28.0F, with the fraction
            // cut off by the int cast.
            notchHeight2 = (int) k.a(context, 28.0F);
        }
        return notchHeight2;
    }

    private static int[] getHuaweiNotchSize(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 25831);
        if (proxy.isSupported) {
            return (int[]) proxy.result;
        }
        // Default returned for a null context or when reflection fails; a successful call replaces
        // it with the array from the helper.
        int[] ret = {0, 0};
        if (context == null) {
            return ret;
        }

        try {
            try {
                ClassLoader cl = context.getClassLoader();
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("getNotchSize");
                ret = (int[]) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                Logger.e("ConcaveScreenUtils", "getNotchSize ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Logger.e("ConcaveScreenUtils", "getNotchSize NoSuchMethodException");
            } catch (Exception e) {
                Logger.e("ConcaveScreenUtils", "getNotchSize Exception");
            }
        } catch (Throwable ignore) {
        }
        return ret;
    }


    public static boolean isNotchOnVivo(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 25832);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Runs the cached checkNotch detection first, and then also requires the ROM check from
        // RomUtils.
        return checkNotch(context) == 1 && RomUtils.isVivo();
    }

    public static boolean isNotchEnabled(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 25833);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Triggers the one-time detection if it has not run yet.
        return checkNotch(context) == 1;
    }
}
