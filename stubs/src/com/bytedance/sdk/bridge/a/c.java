/*
 * Stand-in for the in-house JS bridge SDK (not served): the short-named twin of
 * annotation.BridgeMethod (a = method name, b = privilege, c = "SYNC"/"ASYNC"). The dispatcher
 * reads both.
 */
package com.bytedance.sdk.bridge.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface c {
    String a();

    String b() default "public";

    String c() default "ASYNC";
}
