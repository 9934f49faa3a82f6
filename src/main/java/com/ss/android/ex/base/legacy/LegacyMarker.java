package com.ss.android.ex.base.legacy;

/**
 * 标记接口
 */
public interface LegacyMarker {

}
