/*
 * Declares one generic method that returns a value of the same type it is given.
 */
package com.ss.android.ex.base.legacy.common.app;

/**
 * 一个转换器
 *
 */
public  interface Converter {
	public <T> T transform(T input);
}
