// Stand-in for the in-house Retrofit fork (not served): scrambled annotation ab = @Url: per-call url (relative to the base url, or absolute; may carry a query).
package com.bytedance.retrofit2.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ab {}
