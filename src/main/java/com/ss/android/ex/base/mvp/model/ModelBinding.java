package com.ss.android.ex.base.mvp.model;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read at runtime from a model interface to find the BaseModel subclass that ModelFactory
 * instantiates for it.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ModelBinding {
    // Must have a constructor with no parameters; it may be private.
    Class<? extends BaseModel> baseClass();
}
