/*
 * Stand-in for the in-house storage SDK's DBData marker (not served): the tree only puts it on
 * Serializable beans (passport CommonUserAuthInfo and others); nothing reads it.
 */
package com.ixigua.storage.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface DBData {
}
