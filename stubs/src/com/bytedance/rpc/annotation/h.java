// Stand-in for the in-house RPC SDK (not served): annotation h = whether the call goes through the
// installed interceptors (true on every generated method).
package com.bytedance.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface h {
    boolean a();
}
