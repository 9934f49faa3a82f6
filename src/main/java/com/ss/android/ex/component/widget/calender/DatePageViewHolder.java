/*
 * Shows one date's time slots as a grid of TimeSlotViewHolder views. bindData resizes the grid to
 * the data count: it reuses bound holders first, then pooled ones, then new ones, and trims the
 * surplus back into the pool. Underline margins follow a four-column pattern, and underlines are
 * hidden on the last row.
 */
package com.ss.android.ex.component.widget.calender;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ex.base.model.bean.BookTime;
import com.ss.android.ex.base.model.bean.custom.CalenderPageInfoBean;
import com.ss.android.ex.component.widget.ExGridLayout;
import com.ss.android.ex.widget.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DatePageViewHolder {
    public static ChangeQuickRedirect patchRedirect;

    private Context context;
    public final View pageView;
    private final ExGridLayout gridLayout;

    /** 此列表包含的元素数量和目前 {@link #gridLayout} 中 child 数量应该是同步的 */
    private final List<TimeSlotViewHolder> items = new ArrayList<>(20);
    /**
     * Holders taken out of the grid, kept for reuse by later bindData calls.
     */
    private final LinkedList<TimeSlotViewHolder> recycledItems = new LinkedList<>();

    private CalenderCallback listener;
    private CalenderViewHolder holder;

    /**
     * With wrapContent the grid sits inside the inflated page layout; otherwise the inflated root
     * is itself the ExGridLayout.
     */
    public DatePageViewHolder(Context context, boolean wrapContent, CalenderViewHolder holder, CalenderCallback
        listener) {
        this.listener = listener;
        this.context = context;
        this.holder = holder;
        if (wrapContent) {
            pageView = View.inflate(context, R.layout.book_calendar_page_view_holder, null);
            gridLayout = pageView.findViewById(R.id.grid_layout);
        } else {
            pageView = View.inflate(context, R.layout.book_calendar_page_non_scrollable_view_holder, null);
            gridLayout = (ExGridLayout) pageView;
        }
    }

    /**
     * Null data or a size of 0 empties the grid and pools all holders; otherwise it reads
     * datas.data for indexes 0 to datas.size - 1.
     */
    public void bindData(CalenderPageInfoBean datas) {
        if (PatchProxy.proxy(new Object[]{datas}, this, patchRedirect, false, 24208).isSupported) {
            return;
        }
        int expectedSize = 0;

        int oldSize = items.size();
        if (datas != null && datas.size > 0) {
            expectedSize = datas.size;

            // 设置每一个数据点的显示状态
            int i = 0;
            // Holds the first index of the last four-slot row; for size 10 it ends at 8, so slots
            // 8 and 9 lose their underline.
            int mark = 0;
            for (; i < expectedSize; i++) {
                final TimeSlotViewHolder itemViewHolder;
                // Holders already in the grid are rebound in place; only the extra ones are added,
                // keeping items and the grid's children in the same order.
                if (i < oldSize) {
                    itemViewHolder = items.get(i);
                } else {
                    if (recycledItems.size() > 0) {
                        itemViewHolder = recycledItems.removeFirst();
                    } else {
                        itemViewHolder = new TimeSlotViewHolder(context, holder, listener);
                    }
                    itemViewHolder.addTo(gridLayout);
                    items.add(itemViewHolder);
                    // Keeps oldSize equal to items.size(), so the trim loop below only sees
                    // holders beyond expectedSize.
                    ++oldSize;
                }

                final BookTime item = datas.data.get(i);
                itemViewHolder.bind(item);
                itemViewHolder.setUnderlineVisible(true);
                // i modulo 4 picks the slot's column, which sets the underline margins.
                itemViewHolder.applyMargins(i);

                if (i % 4 == 0) {
                    mark = i;
                }
            }

            // 隐藏最后一行的下划线
            for (i = mark; i < expectedSize; ++i) {
                items.get(i).setUnderlineVisible(false);
            }

            // 重新布局
            pageView.requestLayout();

            // 删除超出 size 的 item
            for (int j = oldSize - 1; j >= expectedSize; --j) {
                final TimeSlotViewHolder tvh = items.remove(j);
                gridLayout.removeViewAt(j);
                recycledItems.add(tvh);
            }
        } else {
            // reset content
            if (oldSize > 0) {
                recycledItems.addAll(items);
                items.clear();

                gridLayout.removeAllViews();
            }
        }
    }
}
