/*
 * Stand-in for the in-house JS bridge SDK (not served): marks a module method that pages can call
 * by name (value), e.g. "app.toast". sync "SYNC" methods return their BridgeResult; the others
 * answer later through the bridge context.
 */
package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {
    String value();

    String privilege() default "public";

    String sync() default "ASYNC";
}
