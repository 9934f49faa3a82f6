/*
 * Stand-in for the in-house JS bridge SDK (not served): marks a parameter filled from the call's
 * JSON params by key (value); the key "__all_params__" gives the whole params object.
 */
package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BridgeParam {
    String value();
}
