// Stand-in for the in-house RPC SDK (not served): a field left out when a message is serialized (json.AnnotationExclusionStrategy).
package com.bytedance.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializeIgnore {
}
