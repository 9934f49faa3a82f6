package com.ss.android.ex.base.legacy.common.app;

/**
 * 标记接口
 */
public interface Marker {

}
