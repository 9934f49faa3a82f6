/*
 * Declares what a CalenderViewHolder asks of its owner, the number of date pages, and the events
 * it reports: a time-slot tap, a settled page change with its new and old index, a retry tap and a
 * finished date binding.
 */
package com.ss.android.ex.component.widget.calender;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.ex.base.model.bean.BookTime;

public interface CalenderCallback {
    /**
     * 返回和指定 ViewHolder 关联的 pager 页数
     */
    int getPageCount(@NonNull CalenderViewHolder holder);

    /**
     * 当用户点击选择一个时间后会回调
     */
    void onTimeSelected(@NonNull CalenderViewHolder holder, @Nullable BookTime selectedItem);

    /**
     * 当页面发生滑动并定在一个新的页面上时会回调
     */
    void onPageChanged(@NonNull CalenderViewHolder holder, int newPagePosition, int oldPagePosition);

    /**
     * 当用户点击错误页的重试按钮时会回调
     */
    void onRetry(@NonNull CalenderViewHolder holder);

    /**
     * 当成功绑定数据之后会回调
     */
    void onAttached(@NonNull CalenderViewHolder holder);
}
