/*
 * Identifies the running ROM by querying system properties through the getprop command and caches
 * the resulting name in a static field. Only the first isRom call launches processes; later calls
 * compare against the cache. isMiui and isVivo are fixed-name wrappers over isRom.
 */
package com.ss.android.ex.toolkit;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set together by the first full isRom run; romName being non-null marks the cache as filled.
     */
    private static String romVersionProp;
    private static String romName;

    public static boolean isMiui() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 25844);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        return isRom("MIUI");
    }

    public static boolean isVivo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 25845);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        return isRom("VIVO");
    }

    public static boolean isRom(String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, null, patchRedirect, true, 25852);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Cached path: the comparison is exact and case-sensitive, so callers must pass upper-case
        // names.
        if (romName != null) {
            return romName.equals(value);
        }

        // Properties are tried in a fixed order and the first non-empty one decides the name, so a
        // device exposing several of them is classified by the earliest match.
        romVersionProp = getSystemProperty("ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(romVersionProp)) {
            romName = "MIUI";
        } else {
            romVersionProp = getSystemProperty("ro.build.version.emui");
            if (!TextUtils.isEmpty(romVersionProp)) {
                romName = "EMUI";
            } else {
                romVersionProp = getSystemProperty("ro.build.version.opporom");
                if (!TextUtils.isEmpty(romVersionProp)) {
                    romName = "OPPO";
                } else {
                    romVersionProp = getSystemProperty("ro.vivo.os.version");
                    if (!TextUtils.isEmpty(romVersionProp)) {
                        romName = "VIVO";
                    } else {
                        romVersionProp = getSystemProperty("ro.smartisan.version");
                        if (!TextUtils.isEmpty(romVersionProp)) {
                            romName = "SMARTISAN";
                        } else {
                            // When no property matched, the build display string is checked
                            // case-insensitively by upper-casing it before the contains test.
                            romVersionProp = Build.DISPLAY;
                            if (romVersionProp.toUpperCase().contains("FLYME")) {
                                romName = "FLYME";
                            } else {
                                romVersionProp = "unknown";
                                // Last resort: the upper-cased manufacturer becomes the name, so a
                                // manufacturer "Acme" would make isRom("ACME") return true.
                                romName = Build.MANUFACTURER.toUpperCase();
                            }
                        }
                    }
                }
            }
        }
        return romName.equals(value);
    }

    private static String getSystemProperty(String propName) {
        String property;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{propName}, null, patchRedirect, true, 25853);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        BufferedReader input = null;
        try {
            // Each lookup launches a separate getprop process and reads at most the first line of
            // its output.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // readLine gives null when the command prints nothing; isRom treats null and empty
            // alike through TextUtils.isEmpty.
            property = input.readLine();
            input.close();
            p.destroy();
        } catch (IOException ex) {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // An IOException from starting the process or reading its output makes the property
            // count as absent.
            return null;
        } catch (Throwable th) {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            // Other throwables propagate to the caller after the reader is closed.
            throw th;
        }
        // Closes the reader a second time; a failure here is only printed and the line already
        // read is still returned.
        try {
            input.close();
            return property;
        } catch (IOException e4) {
            e4.printStackTrace();
            return property;
        }
    }
}
