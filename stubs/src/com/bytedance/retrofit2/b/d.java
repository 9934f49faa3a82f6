// Stand-in for the in-house Retrofit fork (not served): scrambled annotation d = @ExtraInfo: any object that travels with the request (kept on the request, not sent).
package com.bytedance.retrofit2.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface d {}
