/*
 * Stand-in for the meituan robust hot-patch SDK (not served by any registry): what a patch
 * answered for one call.
 */
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
