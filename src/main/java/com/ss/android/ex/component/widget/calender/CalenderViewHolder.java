/*
 * Builds a date picker: a scrollable row of date tabs above a ViewPager whose pages are grids of
 * time slots, plus a status overlay that shows loading or error. bindDates builds the tabs, while
 * the page count and all user events go through the CalenderCallback, and attach supplies the
 * presenter through presenterRef. TabSelectListener and OnPageChangeListener keep the tab and the
 * page in step, and selectedPosition tracks the current index. Pages are pooled in the adapter and
 * indexed by position in pageHolders so updatePage can bind data to a live page. setCallback must
 * come before bindDates with data, retry taps and page changes, which call the callback without a
 * null check.
 */
package com.ss.android.ex.component.widget.calender;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.common.utility.k;
import com.google.android.material.tabs.TabLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.DelegateProxy;
import com.ss.android.ex.base.log.ExLog;
import com.ss.android.ex.base.model.bean.BookDate;
import com.ss.android.ex.base.model.bean.custom.CalenderPageInfoBean;
import com.ss.android.ex.base.utils.ResourceUtils;
import com.ss.android.ex.component.widget.WrapContentHeightViewPager;
import com.ss.android.ex.component.widget.remain.ScrollCompactListener;
import com.ss.android.ex.component.widget.remain.ScrollListenableTabLayout;
import com.ss.android.ex.widget.R;

import java.util.LinkedList;
import java.util.List;

public class CalenderViewHolder implements CalenderPresenter.PresenterHolder {
    public static ChangeQuickRedirect patchRedirect;

    private static final int layoutRes = R.layout.book_calendar_component_view_holder;

    private final Context context;
    private final boolean wrapContent;
    private final View rootView;
    private final ScrollListenableTabLayout tabLayout;
    private final WrapContentHeightViewPager pager;
    private final View moreTabShadow;
    private final View statusPage;
    private final View errorPage;
    private final View loadingPage;

    /**
     * Distance from the end of the tab row over which moreTabShadow fades out.
     */
    private final float shadowThresholdPx;

    private final CourseCalendarPagerAdapter pagerAdapter;
    /**
     * Live pages keyed by pager position; filled in instantiateItem and emptied in destroyItem, so
     * a position that is not currently instantiated has no entry.
     */
    private final SparseArray<DatePageViewHolder> pageHolders = new SparseArray<>();

    /**
     * Index of the current date tab and page, set by bindDates and by onPageSelected.
     */
    private int selectedPosition = 0;
    /**
     * Wanted placement of statusPage: true aligns it to the parent top, false puts it below the
     * date tabs; layoutDirty means its layout rules do not yet match this flag.
     */
    private boolean statusPageAtTop = true;
    private boolean layoutDirty = false;

    /**
     * Holds the presenter holder passed to attach; getPresenter and reloadDataIfNeeded read the
     * presenter through it.
     */
    private final DelegateProxy<CalenderPresenter.PresenterHolder> presenterRef = new DelegateProxy<>(CalenderPresenter.PresenterHolder.class);

    private CalenderCallback callback;

    public CalenderViewHolder(Context context, boolean wrapContent) {
        this.context = context;
        this.wrapContent = wrapContent;
        // rootView must be inflated first, because the findViewById calls below search inside it.
        rootView = View.inflate(context, layoutRes, null);
        tabLayout = findViewById(R.id.date_list);
        pager = findViewById(R.id.view_pager);
        moreTabShadow = findViewById(R.id.more_tab_shadow);
        statusPage = findViewById(R.id.status_page);
        errorPage = findViewById(R.id.error_page);
        loadingPage = findViewById(R.id.loading_page);
        // The error page's retry button goes through onRetryClick to callback.onRetry.
        findViewById(R.id.error_to_load_button).setOnClickListener(this::onRetryClick);

        shadowThresholdPx = k.a(context, 40f);

        tabLayout.addOnTabSelectedListener(new TabSelectListener());
        tabLayout.setOnScrollChangeCompactListener(new ScrollAlphaListener());

        pagerAdapter = new CourseCalendarPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new OnPageChangeListener());

        // The pager wraps its height only when wrapContent is false.
        if (!wrapContent) {
            pager.setWrapContent(true);
        } else {
            pager.setWrapContent(false);
        }
    }

    private void onRetryClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 24238).isSupported) {
            return;
        }
        callback.onRetry(this);
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setCallback(CalenderCallback callback) {
        this.callback = callback;
    }

    /**
     * Adds the inflated view to parent and stores the presenter holder; call it before
     * reloadDataIfNeeded so the presenter can be reached.
     */
    public final void attach(final @NonNull ViewGroup parent, final CalenderPresenter.PresenterHolder presenterHolder) {
        if (PatchProxy.proxy(new Object[]{parent, presenterHolder}, this, patchRedirect, false, 24227).isSupported) {
            return;
        }
        presenterRef.setDelegate(presenterHolder);

        ViewGroup.LayoutParams lp = ResourceUtils.createLayoutParams(parent, layoutRes);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so with wrapContent the root fills the parent
        // and otherwise wraps its content.
        lp.height = wrapContent ? -1 : -2;

        parent.addView(rootView, lp);
    }

    /**
     * Rebuilds every date tab from dates and selects defaultSelected; null or empty dates only
     * hide the status page and leave the existing tabs and pages in place.
     */
    public void bindDates(List<BookDate> dates, int defaultSelected) {
        if (PatchProxy.proxy(new Object[]{dates, defaultSelected}, this, patchRedirect, false, 24228).isSupported) {
            return;
        }
        if (dates != null && dates.size() > 0) {
            // Makes the pager ask getCount again, and that count comes from callback.getPageCount,
            // not from dates.size().
            pagerAdapter.notifyDataSetChanged();
            tabLayout.removeAllTabs();

            // Set before the tabs are added, because adding the selected tab fires
            // TabSelectListener, which moves the pager to that index.
            this.selectedPosition = defaultSelected;

            int i = 0;
            for (int n = dates.size(); i < n; i++) {
                final BookDate date = dates.get(i);
                final TabLayout.Tab tab = tabLayout.newTab();

                final DateTabViewHolder tabHolder = new DateTabViewHolder(tabLayout);
                tabHolder.bind(date);
                tabHolder.setSelected(i == defaultSelected);
                // The holder is tagged before addTab so the selection listener and updatePage can
                // find it on the tab.
                tab.setTag(tabHolder);

                final View customView = tabHolder.getTabView();
                tab.setCustomView(customView);

                tabLayout.addTab(tab, i == defaultSelected);
            }
            // Once dates exist the status page moves below the tab row, so the tabs stay visible
            // while a page loads.
            updateStatusPageLayout(false);
            callback.onAttached(this);
        } else {
            hideStatusPage();
        }
    }

    /**
     * Records where the status page should sit; the move happens now only while the page is
     * hidden, otherwise it waits until hideStatusPage runs relayoutStatusPage.
     */
    private void updateStatusPageLayout(boolean top) {
        if (PatchProxy.proxy(new Object[]{top ? (byte) 1 : (byte) 0}, this, patchRedirect, false, 24229).isSupported) {
            return;
        }
        if (statusPageAtTop != top) {
            statusPageAtTop = top;
            layoutDirty = true;

            // update layout immediately
            if (statusPage.getVisibility() != View.VISIBLE) {
                relayoutStatusPage();
            }
        }
    }

    /**
     * Applies the placement in statusPageAtTop to the RelativeLayout rules, and does nothing
     * unless updateStatusPageLayout has marked the layout dirty.
     */
    private void relayoutStatusPage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24230).isSupported) {
            return;
        }
        if (!layoutDirty) {
            return;
        }
        layoutDirty = false;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) statusPage.getLayoutParams();
        if (statusPageAtTop) {
            // With RelativeLayout, passing 0 as the anchor removes the BELOW rule, so only the top
            // alignment is left.
            lp.addRule(RelativeLayout.BELOW, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else {
            lp.addRule(RelativeLayout.BELOW, R.id.date_list);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        }
        statusPage.requestLayout();
    }

    private void hideStatusPage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24231).isSupported) {
            return;
        }
        // Hiding comes first so that a move deferred while the page was visible can now be
        // applied.
        statusPage.setVisibility(View.GONE);

        relayoutStatusPage();
    }

    public void reloadDataIfNeeded() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24232).isSupported) {
            return;
        }
        // Without a presenter there is nothing to load, and the status page is left as it is.
        final CalenderPresenter presenter = presenterRef.proxy.getPresenter();
        if (presenter == null) {
            return;
        }

        List<BookDate> dates = presenter.getDates();
        // With no dates yet, the status page covers the area from the top, tab row included, and
        // shows loading; no load is requested here.
        if (dates == null || dates.size() <= 0) {
            // no dates yet, move the status page to the top
            updateStatusPageLayout(true);

            ExLog.logCalendar("reloadDataIfNeeded 1");
            showLoading();
        } else {
            // With dates present, a load for the selected page starts only when the presenter
            // reports that page as needing a refresh.
            if (!presenter.needsRefresh(getSelectedPosition())) {
                return;
            }

            presenter.loadPage(getSelectedPosition());

            ExLog.logCalendar("reloadDataIfNeeded 2");
            showLoading();
        }
    }

    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24233).isSupported) {
            return;
        }
        statusPage.setVisibility(View.VISIBLE);
        loadingPage.setVisibility(View.VISIBLE);
        errorPage.setVisibility(View.GONE);
    }

    public void showError() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24234).isSupported) {
            return;
        }
        statusPage.setVisibility(View.VISIBLE);
        loadingPage.setVisibility(View.GONE);
        errorPage.setVisibility(View.VISIBLE);
    }

    public final void updatePage(int position, CalenderPageInfoBean page) {
        if (PatchProxy.proxy(new Object[]{position, page}, this, patchRedirect, false, 24235).isSupported) {
            return;
        }
        // Only data for the visible page clears the status overlay; updates for neighbouring pages
        // leave it alone.
        if (position == selectedPosition) {
            hideStatusPage();
        }

        final DatePageViewHolder pageViewHolder = pageHolders.get(position);
        // The page may not be instantiated right now, and then the data is not kept anywhere in
        // this class.
        if (pageViewHolder != null) {
            pageViewHolder.bindData(page);
        }
        int i = 0;
        // Every tab is recoloured, because refreshColor reads the BookDate each tab holder kept
        // from bind.
        for (int n = tabLayout.getTabCount(); i < n; i++) {
            final TabLayout.Tab t = tabLayout.getTabAt(i);
            if (t != null && t.getTag() != null) {
                ((DateTabViewHolder) t.getTag()).refreshColor();
            }
        }
    }

    /**
     * The cast to T is unchecked, so a wrong type at the call site fails only where the result is
     * used.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, patchRedirect, false, 24236);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        return rootView.findViewById(id);
    }

    @Override
    public CalenderPresenter getPresenter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24237);
        if (proxyResult.isSupported) {
            return (CalenderPresenter) proxyResult.result;
        }
        return presenterRef.proxy.getPresenter();
    }

    private final class TabSelectListener implements TabLayout.OnTabSelectedListener {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (PatchProxy.proxy(new Object[]{tab}, this, patchRedirect, false, 24245).isSupported) {
                return;
            }
            if (tab != null) {
                final Object tag = tab.getTag();
                // Only tabs built by bindDates carry a DateTabViewHolder tag; other tabs neither
                // move the pager nor change colour.
                if (tag instanceof DateTabViewHolder) {
                    pager.setCurrentItem(tab.getPosition());
                    ((DateTabViewHolder) tag).setSelected(true);
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if (PatchProxy.proxy(new Object[]{tab}, this, patchRedirect, false, 24246).isSupported) {
                return;
            }
            if (tab != null) {
                final Object tag = tab.getTag();
                if (tag instanceof DateTabViewHolder) {
                    ((DateTabViewHolder) tag).setSelected(false);
                }
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    private final class ScrollAlphaListener implements ScrollCompactListener {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onScrollChange(View v, int l, int t, int oldl, int oldt) {
            if (PatchProxy.proxy(new Object[]{v, l, t, oldl, oldt}, this, patchRedirect, false, 24244).isSupported) {
                return;
            }
            final int paddings = tabLayout.getPaddingLeft() + tabLayout.getPaddingRight();
            // The first child holds all the tabs, so this is the scroll distance left to the right
            // end; for example a 600 px content with 20 px padding in a 500 px wide tab layout
            // scrolled to l = 100 leaves 20.
            float distanceToEnd = tabLayout.getChildAt(0).getWidth() + paddings - tabLayout.getWidth() - l;
            if (distanceToEnd < 0) {
                distanceToEnd = 0;
            }

            final View mv = moreTabShadow;
            final float threshold = shadowThresholdPx;
            // Inside the threshold alpha is distance over threshold, so 20 px left with a 40 px
            // threshold gives 0.5; at 0 the shadow becomes INVISIBLE.
            if (distanceToEnd < threshold) {
                mv.setAlpha(distanceToEnd / threshold);
                mv.setVisibility(distanceToEnd <= 0 ? View.INVISIBLE : View.VISIBLE);
            } else if (mv.getAlpha() < 1f) {
                mv.setAlpha(1f);
            }
        }
    }

    private final class CourseCalendarPagerAdapter extends PagerAdapter {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * Page holders taken off the pager, reused by instantiateItem instead of inflating new
         * ones.
         */
        private final LinkedList<DatePageViewHolder> recycledPages = new LinkedList<>();

        @Override
        public int getCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24239);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
            // Without a callback the pager shows no pages.
            return callback != null ? callback.getPageCount(CalenderViewHolder.this) : 0;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, position}, this, patchRedirect, false, 24240);
            if (proxyResult.isSupported) {
                return (Object) proxyResult.result;
            }
            DatePageViewHolder pageViewHolder;
            // A reused holder still shows its old grid until updatePage calls bindData for the new
            // position.
            if (recycledPages.size() > 0) {
                pageViewHolder = recycledPages.removeFirst();
            } else {
                pageViewHolder = new DatePageViewHolder(context, wrapContent, CalenderViewHolder.this, callback);
            }

            // Registers the live page so updatePage can reach it by position.
            pageHolders.put(position, pageViewHolder);
            container.addView(pageViewHolder.pageView);

            // scroll to top
            pageViewHolder.pageView.scrollTo(0, 0);

            // The holder itself is the key object; isViewFromObject matches it to its pageView.
            return pageViewHolder;
        }

        @Override
        public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
            // Compares by identity, because each holder owns exactly one pageView.
            return ((DatePageViewHolder) object).pageView == view;
        }

        @Override
        public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
            if (PatchProxy.proxy(new Object[]{container, position, object}, this, patchRedirect, false, 24241).isSupported) {
                return;
            }
            final DatePageViewHolder pageViewHolder = (DatePageViewHolder) object;
            // Dropping the position here keeps updatePage from binding data into a page that is
            // now in the pool.
            pageHolders.remove(position);
            container.removeView(pageViewHolder.pageView);

            recycledPages.add(pageViewHolder);
        }
    }

    private final class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            if (PatchProxy.proxy(new Object[]{position, positionOffset, positionOffsetPixels}, this, patchRedirect, false, 24242).isSupported) {
                return;
            }
            // Moves the tab indicator with the swipe offset; false leaves the selected tab
            // unchanged until onPageSelected.
            tabLayout.setScrollPosition(position, positionOffset, false);
        }

        @Override
        public void onPageSelected(final int position) {
            if (PatchProxy.proxy(new Object[]{position}, this, patchRedirect, false, 24243).isSupported) {
                return;
            }
            // The old index is captured before the overwrite so the callback gets both the new and
            // the previous position.
            final int lastSelectedPosition = selectedPosition;
            selectedPosition = position;

            final TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab != null) {
                // Selecting the tab runs TabSelectListener, which recolours the tabs and points
                // the pager at this same index.
                tab.select();
            }

            ExLog.logCalendar("onPageSelected:" + position);

            callback.onPageChanged(CalenderViewHolder.this, position, lastSelectedPosition);
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
        }
    }
}
