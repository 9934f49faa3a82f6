/*
 * Callback interface with one method that receives an integer progress value.
 */
package com.ss.android.ex.base.legacy.common.app;

/**
 * 进度监听器
 *
 */
public interface ProgressListener {
	void onValueChanged(int progress);
}
