// Stand-in for the in-house RPC SDK (not served): annotation f = the operation of a service method,
// "$VERB path" (the path may hold {name} parts filled by @i parameters; a part that is a whole url
// replaces the base url).
package com.bytedance.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface f {
    String a();
}
