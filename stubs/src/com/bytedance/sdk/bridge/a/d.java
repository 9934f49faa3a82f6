/*
 * Stand-in for the in-house JS bridge SDK (not served): the short-named twin of
 * annotation.BridgeParam (a = key in the call's JSON params, "__all_params__" = all of them).
 */
package com.bytedance.sdk.bridge.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface d {
    String a();
}
