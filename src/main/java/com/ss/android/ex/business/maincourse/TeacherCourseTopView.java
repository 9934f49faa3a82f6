/*
 * Drives the teacher picker at the top of the teacher course page inside the given activity.
 * setupViews must be called first. With exactly one non-null teacher, it fills a single info card.
 * Otherwise it builds a horizontal teacher list with a name label that is moved sideways to line
 * up with the selected row. currentPosition is the selection state shared by the adapter, the tap
 * listener, the scroll and align helpers, and getCurrentTeacher. Tapping another teacher moves the
 * selection, redraws both rows and centres the new one; tapping the selected teacher opens its
 * detail page.
 */
package com.ss.android.ex.business.maincourse;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.ExPage;
import com.ss.android.ex.base.event.ExEventBus;
import com.ss.android.ex.base.event.ExEvents;
import com.ss.android.ex.base.model.bean.TeacherInfo;
import com.ss.android.ex.base.moduleapis.ExPageFragment;
import com.ss.android.ex.base.moduleapis.teacher.ITeacherService;
import com.ss.android.ex.base.tracking.EventTracker;
import com.ss.android.ex.base.tracking.TrackingEvents;
import com.ss.android.ex.base.utils.ViewUtils;
import com.ss.android.ex.base.widgets.ExTeacherCourseNameView;
import com.ss.android.ex.toolkit.PhoneDisplayUtils;
import com.ss.android.ex.toolkit.callback.Consumer;
import com.ss.android.ex.toolkit.callback.SingleClickListener;
import com.ss.android.ex.toolkit.utils.CollectionUtils;
import com.ss.android.ex.toolkit.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

@SuppressWarnings({"all"})
public class TeacherCourseTopView {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Held as passed to the constructor; the adapter, the item decoration and the selection logic
    // all index into it by adapter position, which matches list index one to one.
    private final List<TeacherInfo> teacherList;
    // Created only in the single-teacher layout.
    private MainCourseTeacherItemViewHolder itemViewHolder;
    private ExTeacherCourseNameView nameView;
    private RecyclerView recyclerView;
    // Built once in initRecyclerView; onBindViewHolder reads currentPosition to decide each row's
    // selected look.
    private RecyclerView.Adapter adapter;
    // Set only in initRecyclerView. The scroll and align helpers dereference it, so they work only
    // in the list layout after setupViews has run.
    private LinearLayoutManager layoutManager;

    // The align methods move the name label by changing this container's left margin.
    private ViewGroup nameContainer;
    private ViewGroup singleTeacherContainer;

    private final TeacherInfo initialTeacher;

    private Activity activity;

    // Index of the selected teacher; it defaults to 0 and is replaced by the initial teacher's row
    // in setupViews.
    private int currentPosition = 0;
    // Limits the portrait-selection tracking event to at most one report per instance.
    private boolean hasReported = false;

    private Consumer<Integer> teacherSelectListener = new Consumer<Integer>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void accept(Integer index) {
            if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 17021).isSupported) {
                return;
            }
            if (index != currentPosition) {
                // Checked against the list size before get, and only on the first selection
                // change.
                if (!hasReported && (index < CollectionUtils
                        .sizeOf(teacherList))) {
                    hasReported = true;
                    EventTracker.selectTeacherPortrait()
                            .setTeacherId(teacherList.get(index).mId)
                            .enterTab();
                }
                // The old index is saved before overwriting so both rows can be refreshed; each
                // rebind recomputes the selected look from the new currentPosition.
                int previousPosition = currentPosition;
                currentPosition = index;
                adapter.notifyItemChanged(previousPosition);
                adapter.notifyItemChanged(currentPosition);
                // Centres the new row and realigns the label, then announces the change on the
                // event bus.
                refreshTeacherScroll(index);
                ExEventBus.postTypedEvent(ExEvents.ON_TEACHER_COURSE_PAGE_TEACHER_SELECTED);
            } else {
                ITeacherService service = ServiceManager.getService(ITeacherService.class);
                service.startTeacherDetailActivity(activity, teacherList.get(index).mId,
                        TrackingEvents.teacherReserve, true);
            }
        }
    };

    // Stores the inputs and touches no view until setupViews. The list branch tolerates a null
    // initial teacher and falls back to row 0.
    TeacherCourseTopView(Activity act, TeacherInfo notNullInitialTeacher, ArrayList<TeacherInfo> ts) {
        activity = act;
        initialTeacher = notNullInitialTeacher;
        teacherList = ts;
    }

    public void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17004).isSupported) {
            return;
        }

        // Looked up in the activity, so its content view must already be set.
        nameContainer = activity.findViewById(R.id.ll_name_container);
        nameView = activity.findViewById(R.id.tv_name_all);
        singleTeacherContainer = activity.findViewById(R.id.ll_single_teacher_info);
        recyclerView = activity.findViewById(R.id.rv_teacher_list);

        // 一个老师时的展示
        if (CollectionUtils.sizeOf(teacherList) == 1 && teacherList.get(0) != null) {
            singleTeacherContainer.setVisibility(View.VISIBLE);
            nameContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            singleTeacherContainer.setBackgroundColor(Color.parseColor("#F7F7F7"));

            LinearLayout.LayoutParams parentLayoutParams = (LinearLayout.LayoutParams) singleTeacherContainer.getLayoutParams();
            // -1 is MATCH_PARENT width with a 72dp height. The bottom margin is applied after
            // these params replace the old ones, because freshly built params start with zero
            // margins.
            singleTeacherContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtils.dpToPx(activity, 72.0F)));
            ViewUtils.setBottomMargin(singleTeacherContainer, DensityUtils.dpToPx(activity, 10.0F));

            // Anonymous subclass whose only job is to report the page info for this card.
            itemViewHolder = new MainCourseTeacherItemViewHolder(singleTeacherContainer, 5) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Pair<ExPage, ExPageFragment> getPageInfo() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17014);
                    if (proxy.isSupported) {
                        return (Pair<ExPage, ExPageFragment>) proxy.result;
                    } else {
                        // Tags the card as belonging to the teacher course page, with no specific
                        // fragment.
                        return new Pair<>(ExPage.TeacherCourseActivity, ExPageFragment.UNKNOWN);
                    }
                }
            };
            itemViewHolder.onBindInfo(teacherList.get(0));
            // The detail button text is set here. Taps open the detail page of initialTeacher, not
            // of the list entry.
            itemViewHolder.setBookButtonText("查看详情");
            itemViewHolder.setOnItemClickListener(new SingleClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSingleClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 17015).isSupported) {
                        return;
                    }

                    ITeacherService service = ServiceManager.getService(ITeacherService.class);
                    service.startTeacherDetailActivity(activity, initialTeacher.mId, TrackingEvents.teacherReserve, true);
                }
            });
        } else {
            // Taken whenever the list does not hold exactly one non-null teacher.
            singleTeacherContainer.setVisibility(View.GONE);
            // The name row stays hidden but keeps its space until showNameAfterLayout reveals it
            // after the first alignment.
            nameContainer.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            // Resets to row 0, which stays in place when there is no initial teacher or no entry
            // matches its id. The first matching row wins.
            currentPosition = 0;
            if (initialTeacher != null) {
                for (int ii = 0; ii < CollectionUtils
                        .sizeOf(teacherList); ii++) {
                    if (teacherList.get(ii).mId == initialTeacher.mId) {
                        currentPosition = ii;
                        break;
                    }
                }
                nameView.setText(initialTeacher.mName);
            }

            // Shows the label with the initial name before any layout; the align methods later fix
            // its position.
            nameView.setVisibility(View.VISIBLE);
            nameView.setOnClickListener(new SingleClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSingleClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 17016).isSupported) {
                        return;
                    }
                    // Reads the selection at tap time, so the page opened follows whichever
                    // teacher is selected then.
                    ServiceManager.getService(ITeacherService.class).startTeacherDetailActivity(activity,
                            getCurrentTeacher().mId,
                            TrackingEvents.teacherReserve,
                            true);
                }
            });

            // Must run before the scroll calls below, which need the adapter and layoutManager in
            // place.
            initRecyclerView();

            // This jump only brings the row near the viewport. Exact centring waits for a laid-out
            // view in the global layout callback.
            recyclerView.scrollToPosition(currentPosition);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (PatchProxy.proxy(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 17017).isSupported) {
                        return;
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                    alignNameViewAfterLayout(true);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (PatchProxy.proxy(new Object[]{recyclerView, dx, dy}, this, changeQuickRedirect, false, 17018).isSupported) {
                        return;
                    }
                    super.onScrolled(recyclerView, dx, dy);
                    alignNameViewAfterLayout(true);
                }
            });
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener((new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17019).isSupported) {
                        return;
                    }
                    // Removed first so the centring runs only on the first layout pass and not on
                    // every later one.
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) this);
                    // Rows now exist, so findViewByPosition can measure the selected one.
                    scrollToTeacher(currentPosition);
                    // A second pass after 300 ms re-centres once the first scroll has settled, and
                    // only then shows the name row.
                    recyclerView.postDelayed(() -> showNameAfterLayout(), 300L);
                }

                private void showNameAfterLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17020).isSupported) {
                        return;
                    }

                    scrollToTeacher(currentPosition);
                    nameContainer.setVisibility(View.VISIBLE);
                }
            }));
        }
    }

    // Centres the list on position; a negative position means currentPosition, then 0. The
    // visibility test and the label use currentPosition, so callers pass that same index.
    public void scrollToTeacher(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 17005).isSupported) {
            return;
        }
        // Example: -1 becomes currentPosition. The second check matters only if currentPosition
        // were itself negative.
        int target = position;
        if (target < 0) {
            target = currentPosition;
        }
        if (target < 0) {
            target = 0;
        }

        // Both visible-position lookups return -1 when no row is laid out. An empty list then
        // fails the range test below, and the label is hidden.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        nameView.setVisibility(View.VISIBLE);
        if (currentPosition < CollectionUtils
                .sizeOf(teacherList)) {
            // The entry is null-checked before its name is read; the label stays visible at this
            // step even if the range test later hides it.
            if (teacherList.get(currentPosition) != null) {
                nameView.setText(teacherList.get(currentPosition).mName);
            }
        }
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // Only a visible selected row has a view to measure. An off-screen selection hides the
        // label instead of scrolling.
        if (currentPosition >= firstVisibleItemPosition && currentPosition <= lastVisibleItemPosition) {
            View view = layoutManager.findViewByPosition(currentPosition);
            if (null != view) {
                // The offset that centres the row is half the leftover width: a 1080 px list and a
                // 200 px row give an offset of 440, so the row spans 440 to 640 around the 540
                // midpoint.
                int center = recyclerView.getWidth() - view.getWidth();
                layoutManager.scrollToPositionWithOffset(target, center / 2);
                // Aligns now and again 100 ms later, when the offset scroll has been laid out and
                // the row's left edge is final.
                alignNameView(false);
                recyclerView.postDelayed(() -> realignName(), 100L);
            }
        } else {
            nameView.setVisibility(View.GONE);
        }
    }

    // The delayed second alignment scheduled by scrollToTeacher.
    private void realignName() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17012).isSupported) {
            return;
        }

        alignNameView(false);
    }

    // Lines the label up with the centre of the selected row's view, or hides it when that row is
    // not laid out.
    private void alignNameView(boolean isTeacherSwitched) {
        if (PatchProxy.proxy(new Object[]{isTeacherSwitched}, this, changeQuickRedirect, false, 17006).isSupported) {
            return;
        }

        View view = layoutManager.findViewByPosition(currentPosition);
        if (null == view) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setVisibility(View.VISIBLE);
            // Reads the entry without a null check, so every list entry is expected to be non-null
            // here.
            nameView.setText(teacherList.get(currentPosition).mName);
            // Resets the label to wrap content. getWidth below still reports the width from the
            // previous layout pass, since this call only requests a new one.
            nameView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            nameView.invalidate();

            // Centres the label under the row: a row at left 300 and 200 px wide with a 120 px
            // label gives 300 + 100 - 60 = 340.
            int left = view.getLeft() + view.getWidth() / 2 - nameView.getWidth() / 2;
            if (currentPosition == 0) {
                // The first row pins the label 5dp from the left edge.
                left = DensityUtils.dpToPx(activity, 5.0F);
            } else if (currentPosition == teacherList.size() - 1) {
                // The last row clamps the label to the screen: left 1000, a 120 px label and a
                // 1080 px screen give right 1120, so left becomes 960.
                final int right = left + nameView.getWidth();
                if (right > PhoneDisplayUtils.getScreenWidth(activity)) {
                    left = PhoneDisplayUtils.getScreenWidth(activity) - nameView.getWidth();
                }
            }

            // Moves the whole container, not the text view itself.
            ViewUtils.setLeftMargin(nameContainer, left);
        }
    }

    // Centres the newly tapped row in the same way as scrollToTeacher, but aligns through
    // alignNameViewAfterLayout and does not null-check the entry before reading its name.
    public void refreshTeacherScroll(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 17007).isSupported) {
            return;
        }

        int target = position;
        if (target < 0) {
            target = currentPosition;
        }
        if (target < 0) {
            target = 0;
        }

        int itemCount = layoutManager.getChildCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        nameView.setVisibility(View.VISIBLE);
        if (currentPosition < CollectionUtils
                .sizeOf(teacherList)) {
            nameView.setText(teacherList.get(currentPosition).mName);
        }
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // Same range test as in scrollToTeacher. The row being off screen leaves the scroll
        // position unchanged and hides the label.
        if (currentPosition >= firstVisibleItemPosition && currentPosition <= lastVisibleItemPosition) {
            View view = layoutManager.findViewByPosition(currentPosition);
            if (null != view) {
                int center = recyclerView.getWidth() - view.getWidth();
                layoutManager.scrollToPositionWithOffset(target, center / 2);
                alignNameViewAfterLayout(false);
                // A second alignment 100 ms later catches the row at its post-scroll position.
                recyclerView.postDelayed(() -> realignNameAfterScroll(), 100L);
            }
        } else {
            nameView.setVisibility(View.GONE);
        }
    }

    // The delayed second alignment scheduled by refreshTeacherScroll.
    private void realignNameAfterScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17011).isSupported) {
            return;
        }

        alignNameViewAfterLayout(false);
    }

    // Same placement rules as alignNameView. It is reached after tap-driven scrolls and from every
    // scroll callback registered in setupViews.
    private void alignNameViewAfterLayout(boolean isTeacherSwitched) {
        if (PatchProxy.proxy(new Object[]{isTeacherSwitched}, this, changeQuickRedirect, false, 17008).isSupported) {
            return;
        }

        // Null while the selected row is scrolled off screen, which hides the label until the row
        // comes back.
        View view = layoutManager.findViewByPosition(currentPosition);
        if (null == view) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(teacherList.get(currentPosition).mName);
            nameView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            nameView.invalidate();

            // The same centring, first-row pin and last-row clamp as in alignNameView apply here.
            int left = view.getLeft() + view.getWidth() / 2 - nameView.getWidth() / 2;
            if (currentPosition == 0) {
                left = DensityUtils.dpToPx(activity, 5.0F);
            } else if (currentPosition == teacherList.size() - 1) {
                final int right = left + nameView.getWidth();
                if (right > PhoneDisplayUtils.getScreenWidth(activity)) {
                    left = PhoneDisplayUtils.getScreenWidth(activity) - nameView.getWidth();
                }
            }

            ViewUtils.setLeftMargin(nameContainer, left);
        }
    }

    // Creates the adapter only once, then attaches the item decoration, a new horizontal layout
    // manager and the adapter to the list.
    private void initRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17009).isSupported) {
            return;
        }

        if (adapter == null) {
            adapter = new RecyclerView.Adapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 17022);
                    if (proxy.isSupported) {
                        return (RecyclerView.ViewHolder) proxy.result;
                    } else {
                        // Every row uses the same holder type, so viewType is ignored.
                        return (RecyclerView.ViewHolder) SimpleTeacherItemViewHolder.create(activity, parent);
                    }
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 17023).isSupported) {
                        return;
                    }

                    SimpleTeacherItemViewHolder simpleHolder = (SimpleTeacherItemViewHolder) holder;
                    // Each bind resets the teacher, the selected look, the tap callback and the
                    // bottom padding for this position, so a recycled holder carries nothing over
                    // from its previous row.
                    simpleHolder.setItem(teacherList.get(position));
                    simpleHolder.setSelectedState(position == currentPosition);
                    // Gives the row its position together with teacherSelectListener, which takes
                    // that index.
                    simpleHolder.setPositionClickCallback(position, teacherSelectListener);
                    simpleHolder.updateBottomPadding(position);
                }

                @Override
                public int getItemCount() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17024);
                    if (proxy.isSupported) {
                        return (Integer) proxy.result;
                    } else {
                        // One row per list entry, with no header or footer.
                        return CollectionUtils
                                .sizeOf(teacherList);
                    }
                }
            };
        }

        // Adds 12dp of extra space after the last row only.
        recyclerView.addItemDecoration(new PaddingItemDecoration(DensityUtils.dpToPx(activity, 12.0F)));
        // 0 is horizontal orientation, with the layout not reversed.
        layoutManager = new LinearLayoutManager(activity, 0, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    // Requires a non-empty list, because get throws on an index that is out of range.
    public TeacherInfo getCurrentTeacher() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17010);
        if (proxy.isSupported) {
            return (TeacherInfo) proxy.result;
        } else {
            return teacherList.get(currentPosition);
        }
    }

    // Inner class so it can read teacherList. It adds a right gap only after the last row, so the
    // row does not end flush with the list edge.
    public class PaddingItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final int padding;

        public PaddingItemDecoration(int padding) {
            this.padding = padding;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 17025).isSupported) {
                return;
            }

            // The base call leaves the offsets at zero, so only the last row gets a gap.
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view) == teacherList.size() - 1) {
                outRect.right += padding;
            }
        }
    }

}
