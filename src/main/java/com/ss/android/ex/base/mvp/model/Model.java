/*
 * A marker interface with no methods. ModelFactory and ModelProvider accept only types that extend
 * it.
 */
package com.ss.android.ex.base.mvp.model;

public interface Model {
}
