/*
 * Callback that receives a clicked banner item and its position.
 */
package com.ss.android.ex.component.widget.banner.listener;

public interface OnItemClickListener<T> {

    void onItemClick(T data, int position);
}
