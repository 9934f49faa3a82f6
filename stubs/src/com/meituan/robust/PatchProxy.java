/*
 * Stand-in for the meituan robust hot-patch SDK (not served by any registry). The guard that
 * opens each patchable method asks here whether a loaded patch replaces the method. A redirect
 * field is only ever set by a patch loader, and this app has none, so every call runs its own body.
 */
package com.meituan.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber) {
        PatchProxyResult result = new PatchProxyResult();
        String methodName = String.valueOf(methodNumber);
        if (redirect != null && redirect.isSupport(methodName, args)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodName, args);
        }
        return result;
    }

    /** The same question, asked with the method's parameter and return types (which do not change the answer here). */
    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class<?>[] paramTypes, Class<?> returnType) {
        return proxy(args, current, redirect, isStatic, methodNumber);
    }
}
