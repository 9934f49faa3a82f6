/*
 * Stand-in for the in-house JS bridge SDK (not served): the short-named twin of
 * annotation.BridgeContext (parameter receiving the bridge context).
 */
package com.bytedance.sdk.bridge.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface b {
}
