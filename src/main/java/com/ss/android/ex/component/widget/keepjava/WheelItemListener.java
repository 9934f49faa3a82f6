/*
 * Callback told which item a WheelView selected and its position.
 */
package com.ss.android.ex.component.widget.keepjava;

public interface WheelItemListener<T> {
    void onItemSelected(WheelView<T> wheelView, T item, int position);
}
