/*
 * Holds the custom view of one date tab: weekday and month-day text, and colours that show
 * selection and whether the date has classes. CalenderViewHolder creates one per date, calls bind
 * and setSelected, and tags the tab with it; its selection listener and updatePage later call
 * setSelected and refreshColor.
 */
package com.ss.android.ex.component.widget.calender;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.BookDate;
import com.ss.android.ex.base.utils.AppUtils2;
import com.ss.android.ex.base.utils.ResourceUtils;
import com.ss.android.ex.toolkit.utils.DensityUtils;
import com.ss.android.ex.widget.R;

public class DateTabViewHolder {
    public static ChangeQuickRedirect patchRedirect;

    private View rootView;
    private TextView dayText;
    private TextView dateText;
    private boolean selected = false;
    private BookDate date;

    /**
     * The parent is used only for its context and layout params; attachToRoot is false so the
     * TabLayout tab can take the view as its custom view.
     */
    public DateTabViewHolder(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View root = inflater.inflate(R.layout.book_item_date, parent, false);

        initViews(root);
    }

    private void initViews(View root) {
        if (PatchProxy.proxy(new Object[]{root}, this, patchRedirect, false, 24221).isSupported) {
            return;
        }
        // rootView has to be set before the next two calls, because findViewById searches inside
        // it.
        this.rootView = root.findViewById(R.id.root);
        this.dayText = findViewById(R.id.day);
        this.dateText = findViewById(R.id.date);

        this.dateText.setTypeface(AppUtils2.getDinAlternateTypeface());
    }

    public final <V extends View> V findViewById(@IdRes int idRes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{idRes}, this, patchRedirect, false, 24222);
        if (proxyResult.isSupported) {
            return (V) proxyResult.result;
        }
        return rootView.findViewById(idRes);
    }

    public void bind(BookDate date) {
        if (PatchProxy.proxy(new Object[]{date}, this, patchRedirect, false, 24223).isSupported) {
            return;
        }
        // date must not be null, since its getters are called right away.
        dayText.setText(date.getShowWeekday());
        dateText.setText(date.getShowMonthDay());

        // kept for refreshColor
        this.date = date;
    }

    /**
     * Records the state and sets the matching colours; returns this so calls can be chained.
     */
    public DateTabViewHolder setSelected(boolean selected) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{selected ? (byte) 1 : (byte) 0}, this, patchRedirect,
            false, 24224);
        if (proxyResult.isSupported) {
            return (DateTabViewHolder) proxyResult.result;
        }
        this.selected = selected;

        if (selected) {
            // The selected tab is disabled and drawn in a fixed highlight colour; unselected tabs
            // are enabled and use the default black text colour resource.
            rootView.setEnabled(false);
            dayText.setTextColor(Color.parseColor("#FF4D4D"));
            dateText.setTextColor(Color.parseColor("#FF4D4D"));
        } else {
            rootView.setEnabled(true);
            dayText.setTextColor(ResourceUtils.getColorSafe(rootView.getContext(), R.color.ex_default_text_color_black));
            dateText.setTextColor(ResourceUtils.getColorSafe(rootView.getContext(), R.color.ex_default_text_color_black));
        }
        return this;
    }

    public void refreshColor() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24225).isSupported) {
            return;
        }
        // Dates with classes get the colours for their stored selection state again; dates without
        // get a fixed colour whatever their selection, and the selected flag is left unchanged.
        if (date.isHasClass()) {
            setSelected(selected);
        } else {
            dayText.setTextColor(Color.parseColor("#999999"));
            dateText.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Gives the root a fixed 66 by 50 dp size before returning it as the tab's custom view.
     */
    public View getTabView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24226);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        final ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        lp.width = DensityUtils.dpToPx(rootView.getContext(), 66f);
        lp.height = DensityUtils.dpToPx(rootView.getContext(), 50f);
        rootView.setLayoutParams(lp);
        return rootView;
    }
}
