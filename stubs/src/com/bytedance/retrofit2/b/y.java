// Stand-in for the in-house Retrofit fork (not served): scrambled annotation y = @Query; a = name (null values are left out, Iterables/arrays repeat).
package com.bytedance.retrofit2.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface y {
    String a();
}
