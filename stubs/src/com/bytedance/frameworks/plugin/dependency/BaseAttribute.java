/*
 * Stand-in for the in-house plugin framework (not served): basic attributes of a plugin package.
 */
package com.bytedance.frameworks.plugin.dependency;

public class BaseAttribute {
    public String mPackageName;
    public int mVersionCode;

    public BaseAttribute(String packageName, int versionCode) {
        mPackageName = packageName;
        mVersionCode = versionCode;
    }
}
