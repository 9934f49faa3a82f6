/*
 * Stand-in for the apkfuns JsBridge library (not served): marks a module method callable from JS.
 */
package com.apkfuns.jsbridge.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSBridgeMethod {
    /** JS name of the method; empty means the Java name. */
    String methodName() default "";
}
