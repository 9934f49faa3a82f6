/*
 * Stand-in for the meituan robust hot-patch SDK (not served by any registry): the redirect a
 * loaded patch would install. This app never loads a patch, so no instance exists.
 */
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodName, Object[] paramArrayOfObject);

    Object accessDispatch(String methodName, Object[] paramArrayOfObject);
}
