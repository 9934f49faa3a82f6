/*
 * Renders one bookable time slot as a view in a page grid, showing its time text and a status text
 * coloured by the slot's status code. A tap sends the slot's BookTime to the CalenderCallback
 * together with the owning CalenderViewHolder. DatePageViewHolder adds it to the grid with addTo,
 * then calls bind, setUnderlineVisible and applyMargins for each index; holders are pooled and
 * rebound, so these calls overwrite earlier state.
 */
package com.ss.android.ex.component.widget.calender;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.bytedance.common.utility.k;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ex.base.model.bean.BookTime;
import com.ss.android.ex.base.utils.AppUtils2;
import com.ss.android.ex.base.utils.ResourceUtils;
import com.ss.android.ex.component.widget.ExGridLayout;
import com.ss.android.ex.widget.R;

public class TimeSlotViewHolder implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 每列下划线的外边距类型
     */
    private static final int[] MARGIN_PATTERN = {
        0, 1, 1, 2
    };

    private final CalenderCallback listener;

    private TextView timeText;
    private TextView statusText;
    /**
     * Built once on the first addTo and reused, so a pooled holder added again keeps the same
     * params object.
     */
    private ViewGroup.LayoutParams layoutParams;

    private Context context;
    private View rootView;
    /**
     * Last bound item, passed to the callback on a tap; it may be null.
     */
    private BookTime bookTime;
    private CalenderViewHolder holder;

    /**
     * 底部下划线
     */
    private final View underline;

    /**
     * 下划线左右外边距
     */
    private final int underlineMarginPx;

    public TimeSlotViewHolder(Context context, CalenderViewHolder holder, CalenderCallback listener) {
        this.listener = listener;
        this.context = context;
        this.holder = holder;

        rootView = View.inflate(context, R.layout.book_item_status, null);
        // The tag lets code that holds only the view get back to this holder.
        rootView.setTag(this);

        timeText = rootView.findViewById(R.id.time);
        statusText = rootView.findViewById(R.id.status);

        timeText.setTypeface(AppUtils2.getDinAlternateTypeface());
        rootView.setOnClickListener(this);

        underline = rootView.findViewById(R.id.underline);
        underlineMarginPx = (int) k.a(context, 10f);
    }

    /**
     * A null item is stored but the texts and colours from the previous bind are left as they
     * were.
     */
    public void bind(BookTime item) {
        if (PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, 24203).isSupported) {
            return;
        }
        bookTime = item;

        if (item != null) {
            timeText.setText(item.getShowText());
            statusText.setText(item.getStatusStr());
            final Resources res = context.getResources();
            final Resources.Theme theme = context.getTheme();
            // Statuses -100, 0 and 2 share the default colours, 3 uses the booked colours and 1
            // the bookable colours; any other value keeps the colours from the previous bind of
            // this reused holder.
            switch (item.mStatus) {
                case -100:
                case 0:
                case 2:
                    timeText.setTextColor(ResourcesCompat.getColor(res, R.color.ex_calender_default_top, theme));
                    statusText.setTextColor(ResourcesCompat.getColor(res, R.color.ex_calender_default_bottom, theme));
                    break;
                case 3:
                    timeText.setTextColor(ResourcesCompat.getColor(res, R.color.ex_calender_booked_top, theme));
                    statusText.setTextColor(ResourcesCompat.getColor(res, R.color.ex_calender_booked_bottom, theme));
                    break;
                case 1:
                    timeText.setTextColor(ResourcesCompat.getColor(res, R.color.ex_calender_bookable_top, theme));
                    statusText.setTextColor(ResourcesCompat.getColor(res, R.color.ex_calender_bookable_bottom, theme));
                    break;
            }
        }
    }

    public void setUnderlineVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{visible ? (byte) 1 : (byte) 0}, this, patchRedirect, false, 24204).isSupported) {
            return;
        }
        // INVISIBLE rather than GONE, so the underline keeps its space and the slot heights stay
        // equal.
        underline.setVisibility(!visible ? View.INVISIBLE : View.VISIBLE);
    }

    public void applyMargins(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, patchRedirect, false, 24205).isSupported) {
            return;
        }
        // MARGIN_PATTERN is {0, 1, 1, 2}: column 0 gets a left margin, the middle two none, and
        // column 3 a right margin, so position 7 gives 7 % 4 = 3, type 2, right margin.
        final int type = MARGIN_PATTERN[position % MARGIN_PATTERN.length];
        // The params are edited in place with no setLayoutParams call; the requestLayout that
        // DatePageViewHolder issues after binding applies the change.
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) underline.getLayoutParams();
        switch (type) {
            case 0:
                lp.leftMargin = underlineMarginPx;
                lp.rightMargin = 0;
                break;
            case 1:
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                break;
            case 2:
                lp.leftMargin = 0;
                lp.rightMargin = underlineMarginPx;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 24206).isSupported) {
            return;
        }
        ClickAgent.onClick(v);
        // Sends the item from the last bind, which may be null, with the owning
        // CalenderViewHolder.
        listener.onTimeSelected(holder, bookTime);
    }

    public void addTo(@NonNull ExGridLayout gridLayout) {
        if (PatchProxy.proxy(new Object[]{gridLayout}, this, patchRedirect, false, 24207).isSupported) {
            return;
        }
        // Params come from the item layout resource measured against this grid.
        if (layoutParams == null) {
            layoutParams = ResourceUtils.createLayoutParams(gridLayout, R.layout.book_item_status);
        }
        gridLayout.addView(rootView, layoutParams);
    }
}
