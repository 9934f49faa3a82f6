// Stand-in for the in-house RPC SDK (not served): the protobuf field number of a message field (a)
// and its label (b: DEFAULT for a single value, REPEATED for a list).
package com.bytedance.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RpcFieldTag {
    int a();

    Tag b() default Tag.DEFAULT;

    enum Tag {
        DEFAULT,
        REPEATED
    }
}
