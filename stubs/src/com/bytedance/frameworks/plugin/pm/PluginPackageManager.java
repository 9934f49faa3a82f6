/*
 * Stand-in for the in-house plugin framework (not served). No plugin framework runs, so no plugin
 * is ever installed: the lists are empty, there is no "king" plugin (null) and every installed
 * version is -1.
 */
package com.bytedance.frameworks.plugin.pm;

import com.bytedance.frameworks.plugin.dependency.BaseAttribute;

import java.util.ArrayList;
import java.util.List;

public final class PluginPackageManager {
    private PluginPackageManager() {
    }

    public static List<String> getInstalledPackageNames() {
        return new ArrayList<>();
    }

    public static List<BaseAttribute> getAllPluginBaseAttribute() {
        return new ArrayList<>();
    }

    public static List<String> getExistedPluginPackageNames() {
        return new ArrayList<>();
    }

    public static String getKingPluginPackageName() {
        return null;
    }

    public static int getInstalledPluginVersion(String packageName) {
        return -1;
    }
}
