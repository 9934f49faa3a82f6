// Stand-in for the in-house Retrofit fork (not served): scrambled annotation b = @Body (a TypedOutput, com.bytedance.retrofit2.d.h).
package com.bytedance.retrofit2.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface b {}
