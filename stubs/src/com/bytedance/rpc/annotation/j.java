// Stand-in for the in-house RPC SDK (not served): annotation j = how the request message is put on
// the wire (FORM: its fields as query or form parameters).
package com.bytedance.rpc.annotation;

import com.bytedance.rpc.serialize.SerializeType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface j {
    SerializeType a();
}
