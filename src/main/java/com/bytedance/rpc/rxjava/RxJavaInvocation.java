/*
 * Copies an invocation and rewrites its return and response types to the element type of the
 * reactive wrapper, so a method returning Observable<User> is treated as returning User.
 */
package com.bytedance.rpc.rxjava;

import com.bytedance.rpc.Invocation;
import com.bytedance.rpc.internal.TypeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class RxJavaInvocation extends Invocation{
    public static ChangeQuickRedirect changeQuickRedirect;

    RxJavaInvocation(Invocation invocation) {
        super(invocation);
        // Reads the original returnType first; assigning returnType before this line would feed
        // the extractor the new value instead.
        responseType = extractTypeArgument(returnType);
        returnType = responseType;
    }

    private Type extractTypeArgument(Type type) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 7631);
        if (patchResult.isSupported) {
            return (Type) patchResult.result;
        }

        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Type[] actualTypes = pt.getActualTypeArguments();
            // Only the first type argument is used, resolved by TypeUtils; a raw,
            // non-parameterized type or one with no arguments yields null.
            return actualTypes == null || actualTypes.length == 0 ? null : TypeUtils.resolveType(actualTypes[0]);
        }
        return null;
    }
}
