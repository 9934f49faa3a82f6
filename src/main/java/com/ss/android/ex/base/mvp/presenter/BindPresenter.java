/*
 * Class-level annotation naming a presenter class, kept at runtime so reflection on the annotated
 * type can read it.
 */
package com.ss.android.ex.base.mvp.presenter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindPresenter {

    Class<?> value();
}
