/*
 * Shows and edits the booking schedule for a course's classes, backed by CoursePlanEditPresenter.
 * The presenter hands the course and its classes to bindCourseData, which turns each class into a
 * CourseInfo row and gives the rows to a list adapter. When a plan is being created, unbooked rows
 * get consecutive days from the plan start date; otherwise the rows mirror the existing classes.
 * Tapping a row acts according to its type, and the calendar screen's result comes back through
 * onActivityResult to the row remembered in pendingItemIndex. Scroll and overscroll offsets move
 * the blurred cover image and fade in the title bar background.
 */
package com.ss.android.ex.business.minorcourse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.bytedance.common.utility.DimensionUtils;
import com.facebook.imagepipeline.nativecode.NativeBlurFilter;
import com.ss.android.ex.base.ExPage;
import com.ss.android.ex.base.model.bean.BookTime;
import com.ss.android.ex.base.model.bean.ClassTimeStruct;
import com.ss.android.ex.base.model.bean.cls.ClassDetailsStruct;
import com.ss.android.ex.base.model.bean.cls.CourseStruct;
import com.ss.android.ex.base.model.bean.cls.LessonHierarchyStruct;
import com.ss.android.ex.base.model.bean.custom.CourseCalenderParams;
import com.ss.android.ex.base.model.bean.enums.ClassStatus;
import com.ss.android.ex.base.model.bean.enums.CourseBizSalesType;
import com.ss.android.ex.base.model.bean.enums.StudentCourseStatus;
import com.ss.android.ex.base.mvp.presenter.BindPresenter;
import com.ss.android.ex.base.mvp.view.ExSuperActivity;
import com.ss.android.ex.base.tracking.EventTracker;
import com.ss.android.ex.base.tracking.TrackingEvents;
import com.ss.android.ex.base.utils.AppUtils2;
import com.ss.android.ex.base.utils.DateUtils2;
import com.ss.android.ex.base.utils.ViewUtils;
import com.ss.android.ex.base.widgets.ExDialog;
import com.ss.android.ex.business.minorcourse.viewholders.MinorCourseItemViewHolder;
import com.ss.android.ex.component.widget.NoScrollListView;
import com.ss.android.ex.component.widget.adapter.NestedScrollViewOverScrollAdapter;
import com.ss.android.ex.component.widget.remain.OverscrollEffectHandler;
import com.ss.android.ex.toolkit.utils.ScreenUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.ExImageLoader;
import com.ss.android.image.ImageCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;

/**
 * 课程预约编辑页
 */
@BindPresenter(value = CoursePlanEditPresenter.class)
public class CoursePlanEditActivity extends ExSuperActivity<CoursePlanEditPresenter> {

    /**
     * Extra key for the chosen start time, read from the calendar screen's result intent in
     * onActivityResult.
     */
    private static final String KEY_BEGIN_TIME = "key_begin_time";
    /**
     * Taken from the "key_create_plan" extra. It decides whether rows are generated by date,
     * whether the apply button stays visible and whether later resumes reload; onSignUpSuccess
     * clears it.
     */
    private boolean createPlan = false;
    /**
     * Epoch millis from the intent, or 0 if the extra is absent. It sets the day for generated
     * rows, the calendar window and the midnight value sent by submitPlan.
     */
    private long planStartTime;
    private View titleBarRoot;
    private FrameLayout titleBarBg;
    private FrameLayout titleBar;
    private ImageView backButton;
    private int screenHeight;
    private NestedScrollView lessonsScrollView;
    /**
     * Last normal scroll position, added to the overscroll amount so the header keeps tracking the
     * total offset while bouncing.
     */
    private int scrollY;
    private ClassItemAdapter adapter;
    /**
     * Rows shown by the adapter and indexed by every click handler; null until bindCourseData gets
     * non-null data.
     */
    private List<CourseInfo> planItems;
    private List<ClassDetailsStruct> classDetailsList;
    private int statusBarHeight;
    private AsyncImageView topBlurImage;
    private TextView titleText;
    private View listBackground;
    private CourseStruct courseInfo;
    private ExDialog cancelDialog;
    private NoScrollListView classListView;
    /**
     * Window-pixel distance from the list top to the apply container, measured after layout; the
     * overscroll listener resizes listBackground relative to it.
     */
    private int listTopOffset;
    private MinorCourseItemViewHolder headerHolder;
    private TextView applyText;
    private View applyContainer;
    private TextView tipsText;
    private TextView rightText;
    /**
     * Row waiting for a calendar result, or -1 when none; only create mode sets it.
     */
    private int pendingItemIndex = -1;
    private int screenWidth;
    /**
     * Makes the first onResume after creation skip loadCoursePlan; later resumes, such as
     * returning from the calendar, reload when no plan is being created.
     */
    private boolean firstResume = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setPage(ExPage.CoursePlanEditActivity);
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.ex_minor_course_edit_plan_activity);
        createPlan = getIntent().getBooleanExtra("key_create_plan", false);
        planStartTime = getIntent().getLongExtra("key_plan_start_time", 0L);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The status bar height pushes the title bar below the status bar and is added to the
        // title bar root's height.
        statusBarHeight = ScreenUtils.getStatusBarHeight((Context) getActivity());
        screenWidth = DimensionUtils.getScreenWidth(this);
        screenHeight = DimensionUtils.getScreenHeight(this);
        titleBarRoot = findViewById(R.id.fl_title_bar_root);
        titleText = findViewById(R.id.tv_title);
        lessonsScrollView = findViewById(R.id.sv_lessons);

        titleBar = findViewById(R.id.fl_title_bar);
        titleBarBg = findViewById(R.id.fl_title_bar_bg);
        titleBarRoot = findViewById(R.id.fl_title_bar_root);

        topBlurImage = findViewById(R.id.iv_top_blur);
        classListView = findViewById(R.id.lv_class_list);
        listBackground = findViewById(R.id.v_list_bg);

        titleText = findViewById(R.id.tv_title);
        applyText = findViewById(R.id.tv_apply);
        applyContainer = findViewById(R.id.ll_apply_container);
        tipsText = findViewById(R.id.tv_tips);
        rightText = findViewById(R.id.tv_right_text);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this::onBackClick);

        // 调整标题栏高度
        ViewUtils.setTopMargin(titleBar, statusBarHeight);
        // Example: 44dp at density 3 is 132px, plus a 75px status bar gives a 207px root, which
        // onScrollOffsetChanged later divides by.
        int titleHeight = (int) DimensionUtils.dip2Px(this, 44);
        ViewUtils.setHeight(titleBarRoot, titleHeight + statusBarHeight);

        View headerContainer = findViewById(R.id.ll_edit_plan_header);
        headerHolder = new MinorCourseItemViewHolder(this, headerContainer);

        // Adds a bounce effect to the scroll view; the listener below runs on every overscroll
        // update.
        new VerticalOverScrollBounceEffectDecorator(
                new NestedScrollViewOverScrollAdapter(lessonsScrollView), 5, 1, -2)
                .setOverScrollUpdateListener(new OverscrollEffectHandler(lessonsScrollView) {
                    @Override
                    public void onOverScrollUpdate(me.everything.android.ui.overscroll.IOverScrollDecor decor, int state, float value) {
                        super.onOverScrollUpdate(decor, state, value);
                        // Only for zero or negative overscroll values: the pull is flipped to
                        // positive and added to the scroll position. For example, scrollY 300 and
                        // value -40 give an offset of 340.
                        if (value <= 0) {
                            onScrollOffsetChanged(0, (int) (value * -1) + Math.abs(scrollY));
                        }
                        // Keeps the background under the list sized to the measured offset minus
                        // the pull. With an offset of 800, value 50 gives 750 and value -40 gives
                        // 840.
                        ViewUtils.setHeight(listBackground, (int) (listTopOffset - value));
                    }
                });

        lessonsScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                                       int oldScrollY) {
                // Stored so the overscroll listener can add it to the bounce amount.
                CoursePlanEditActivity.this.scrollY = scrollY;
                onScrollOffsetChanged(scrollX, scrollY);
            }
        });

        classListView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int[] listLoc = new int[2];
                        classListView.getLocationInWindow(listLoc);

                        int[] applyLoc = new int[2];
                        applyContainer.getLocationInWindow(applyLoc);

                        // The list's top-to-apply-container distance in window coordinates becomes
                        // the background height and the base for overscroll resizing.
                        int top = applyLoc[1] - listLoc[1];
                        listTopOffset = top;
                        if (listBackground.getHeight() != top) {
                            ViewUtils.setHeight(listBackground, top);
                        }

                        // Before a real layout both positions can read the same, so the listener
                        // stays attached until it gets a non-zero distance, then removes itself.
                        if (top != 0) {
                            classListView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                    }
                });

        applyText.setOnClickListener(this::onApplyClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onApplyClick(View view) {
        submitPlan();
    }

    /**
     * Moves the blur image up by the offset and fades in the title bar background in proportion to
     * the title bar height.
     */
    private void onScrollOffsetChanged(int dx, int dy) {
        if (dy >= 0) {
            topBlurImage.setTranslationY(dy * -1);
        }

        int height = titleBarRoot.getHeight();
        // A height of 0 before layout would divide by zero, so the fade is skipped until the root
        // has been measured.
        if (height > 0) {
            // Example: a height of 207 and dy 100 give alpha about 0.48; dy 300 gives more than 1
            // and is capped at fully opaque.
            float percentage = (float) Math.abs(dy) / (float) height;
            if (percentage > 1) {
                titleBarBg.setAlpha(1f);
            } else {
                titleBarBg.setAlpha(percentage);
            }
        }
    }

    /**
     * 提交课程预约计划
     */
    private void submitPlan() {
        // 构造课程预约时间列表
        List<BookTime> bookList = new ArrayList<>();
        for (CourseInfo item : planItems) {
            // createTime holds the class id (see fillPlanItem). Rows with 0 have no class yet, so
            // only those are sent for booking.
            if (item.createTime == 0) {
                bookList.add(new BookTime(item.startTime, item.endTime));
            }
        }

        // 计划开始日期的 0 点 0 分 0 秒 0 毫秒
        Calendar cal = Calendar.getInstance(DateUtils2.getChinaTimeZone());
        // Example: a start time of 15:30 on some day becomes that day's 00:00:00.000 in the China
        // time zone.
        cal.setTimeInMillis(planStartTime);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // 提交课程预约计划修改
        getPresenter().reserveClasses(bookList, cal.getTimeInMillis());
    }

    @Override
    public void onResume() {
        super.onResume();
        com.gyf.barlibrary.ImmersionBar.a(this).a().a(true).b();

        // The first resume after creation only clears the flag. Later resumes reload existing
        // classes when no plan is being created.
        if (firstResume) {
            firstResume = false;
        } else {
            if (!createPlan) {
                getPresenter().loadCoursePlan(false);
            }
        }
    }

    @Override
    public void onErrorRetry(View view) {
        super.onErrorRetry(view);
        // Retrying after an error reloads the plan with the flag set to true, unlike the reload in
        // onResume.
        getPresenter().loadCoursePlan(true);
    }

    /**
     * 显示课程计划
     */
    public void bindCourseData(CourseStruct course, List<ClassDetailsStruct> classes) {
        courseInfo = course;
        classDetailsList = classes;
        // With missing data the method returns before showContent, so none of the views below are
        // updated.
        if (classDetailsList == null || courseInfo == null) {
            return;
        }

        // The cover is requested resized to the screen width and then blurred for the header
        // background.
        loadTopBlurImage(AppUtils2.getResizedImageUrl(courseInfo.smallCover.mUrl, screenWidth, 0));
        // The header shows the plan start time when creating, otherwise the course's first class
        // time.
        headerHolder.bind(courseInfo, createPlan ? planStartTime : courseInfo.firstClassTime);

        // Create mode fills unbooked classes with dates; otherwise the rows reflect the classes as
        // they are.
        planItems = createPlan
                ? buildItemsByDate(classDetailsList, planStartTime)
                : buildItemsFromClasses(classDetailsList);
        // The adapter and click listener are set up once; later loads, such as the reload in
        // onResume, only swap the items.
        if (adapter == null) {
            adapter = new ClassItemAdapter(this, this.planItems);
            classListView.setAdapter(adapter);
            classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    handleItemClick(position);
                }
            });
        } else {
            adapter.setItems(planItems);
        }

        // Only enrolled students get the 24-hour modification tip and the right-hand "取消计划"
        // action.
        if (courseInfo.isStudentEnrolled()) {
            tipsText.setText("开课前24h外仍可修改上课时间");
            rightText.setText("取消计划");
            rightText.setOnClickListener(this::onCancelClick);
        }
        // Outside create mode the apply button is hidden, so submitPlan can only be reached while
        // creating.
        if (!createPlan) {
            applyText.setVisibility(View.GONE);
        }

        showContent();
    }

    private void onCancelClick(View view) {
        onModifyPlanClick();
    }

    private void handleItemClick(int position) {
        // The guard ignores positions beyond the rows, such as list header or footer positions.
        if (position >= planItems.size()) {
            return;
        }

        CourseInfo item = planItems.get(position);
        // Types come from fillPlanItem, buildItemsFromClasses, buildItemsByDate,
        // markRescheduledItems and onActivityResult. 0 does nothing, 1 opens modification, 2
        // explains a cancelled class, 3 refuses an active class.
        switch (item.type) {
            case 0:
                break;
            case 1:
                onItemModifyClick(position);
                break;
            case 2:
                showUnfinishedDialog();
                break;
            case 3:
                AppUtils2.showToast("课程已进行，无法改约");
                break;
        }
    }

    /**
     * 本次课程未完成
     */
    public void showUnfinishedDialog() {
        ExDialog dialog = new ExDialog(this);
        dialog.setTitleText("提示")
                .setContent("本次课程未完成，您可以继续补约其他时间的课程哦～")
                .setRightText("知道了")
                .setRightClickListener((View view) -> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * 上课时间冲突
     */
    public void showConflictDialog() {
        ExDialog dialog = new ExDialog(this);
        dialog.setTitleText("上课时间冲突")
                .setContent("您预约的部分课程与已有的课程冲突，请重新预约时间")
                .setRightText("知道了")
                .setRightClickListener((View view) -> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * 标记时间冲突、需重新预约的课程
     */
    public void markRescheduledItems(List<ClassTimeStruct> rescheduledItems) {
        if (rescheduledItems == null || rescheduledItems.size() == 0) {
            return;
        }

        // Matching is by start time: each row whose startTime equals a returned begin time is
        // flagged.
        Set<Long> rescheduledKeys = new HashSet<>();
        for (ClassTimeStruct item : rescheduledItems) {
            rescheduledKeys.add(item.getBeginTime());
        }
        for (CourseInfo item : planItems) {
            if (rescheduledKeys.contains(item.startTime)) {
                // Flagged rows become type 1, so tapping them opens the calendar again; rows that
                // don't match keep their state.
                item.type = 1;
                item.description = "重新预约时间";
                item.selected = true;
                item.editable = false;
                item.expanded = false;
            }
        }

        // The list refreshes once after all rows are updated.
        adapter.notifyDataSetChanged();
    }

    private void openCalendarForItem(int position) {
        openCourseCalendar(position, false);
    }

    private void openCourseCalendar(int position, boolean is24HourModify) {
        CourseInfo item = planItems.get(position);

        CourseCalenderParams params = new CourseCalenderParams();
        params.setCourseId(courseInfo.courseId);
        params.setCourseName(courseInfo.courseName);
        params.setMinorCourseType(CourseBizSalesType.SHORT_TERM);
        params.setIn24Hour(is24HourModify);

        // Create mode sends a booking window and the slots already chosen, and remembers the row
        // so onActivityResult can fill it in.
        if (createPlan) {
            this.pendingItemIndex = position;
            Calendar cal = Calendar.getInstance(DateUtils2.getChinaTimeZone());
            cal.setTimeInMillis(planStartTime);
            // The window runs from 09:00 on the start day to 21:00 on the last study day. For
            // example, limitStudyDays 7 starting on day D gives 09:00 D to 21:00 D+6.
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            params.setBeginTime(cal.getTimeInMillis());
            cal.add(Calendar.DAY_OF_MONTH, courseInfo.limitStudyDays - 1);
            cal.set(Calendar.HOUR_OF_DAY, 21);
            params.setEndTime(cal.getTimeInMillis());
            params.setMode(0);

            List<Long> selectedTimes = new ArrayList<>();
            // Unbooked rows' start times are passed so the calendar knows which slots this plan
            // already holds.
            for (CourseInfo k : planItems) {
                if (k.createTime == 0) {
                    selectedTimes.add(k.startTime);
                }
            }
            params.setSelectedTimes(selectedTimes);
        } else {
            // For existing rows the class id stored in createTime goes to the calendar, with mode
            // 1 when an id exists and 2 for make-up rows.
            params.setClassId(item.createTime);
            params.setMode(item.createTime > 0 ? 1 : 2);
        }

        MinorCourseNavigator.startCourseCalender(this, params, "", true, 1);
    }

    private String buildLessonTitle(ClassDetailsStruct item) {
        String title = "";
        if (item.lesson != null && item.lesson.hierarchyInfo != null &&
                item.lesson.hierarchyInfo.size() > 0) {
            // The title uses the last hierarchy entry. For example, name "Unit" with seqNo 3 gives
            // "Unit 3"; without hierarchy the title stays empty.
            LessonHierarchyStruct hierarchy = item.lesson.hierarchyInfo
                    .get(item.lesson.hierarchyInfo.size() - 1);
            title = hierarchy.name + " " + hierarchy.seqNo;
        }
        return title;
    }

    private void fillPlanItem(CourseInfo info, ClassDetailsStruct item) {
        // The class id is kept in createTime; everything else treats a non-zero createTime as an
        // already booked class.
        info.createTime = item.classId;
        info.startTime = item.beginTime;
        info.endTime = item.endTime;
        info.subtitle = "（" + DateUtils2.getWeekdayName(item.beginTime) + "）";
        info.description = buildStatusText(item.status, item.classConsumed);

        boolean isCancel = isClassStatusCancelled(item.status);
        boolean isActive = isClassStatusActive(item.status);
        boolean isStudentActive = isStudentStatusActive(courseInfo.studentStatus);
        // Rows are selectable only while the student's course status is active, and then only for
        // active, cancelled or reserved classes.
        if (isStudentActive) {
            info.selected = isActive || isCancel || item.status == ClassStatus.RESERVED;
        } else {
            info.selected = false;
        }
        // Only cancelled classes are editable, and the status text is expanded only when
        // buildStatusText returned something.
        info.editable = isCancel;
        info.expanded = !TextUtils.isEmpty(info.description);

        // Example: a learning student with a TEACHER_CANCEL class gets type 2; an OPEN class gets
        // 3; a RESERVED class gets 1.
        if (info.selected) {
            if (isCancel) {
                info.type = 2;
            } else if (isActive) {
                info.type = 3;
            } else {
                info.type = 1;
            }
        } else {
            info.type = 0;
        }
    }

    /**
     * 获取现有的课程列表
     *
     * @param planItems 课程列表
     */
    private List<CourseInfo> buildItemsFromClasses(List<ClassDetailsStruct> planItems) {
        List<CourseInfo> items = new ArrayList<>();
        for (ClassDetailsStruct classDetails : planItems) {
            CourseInfo info = new CourseInfo();
            info.title = buildLessonTitle(classDetails);
            // A class id of 0 means no class is scheduled, so the row becomes a make-up entry with
            // zero times.
            if (classDetails.classId != 0) {
                fillPlanItem(info, classDetails);
            } else {
                // 补约课程
                info.startTime = 0;
                info.endTime = 0;
                info.description = "补约课程";
                // The make-up row is tappable (type 1) only for an active student.
                info.selected = isStudentStatusActive(courseInfo.studentStatus);
                info.editable = false;
                info.expanded = false;
                if (info.selected) {
                    info.type = 1;
                } else {
                    info.type = 0;
                }
            }
            items.add(info);
        }

        return items;
    }

    /**
     * 按照时间规划补齐课程列表
     *
     * @param classItems 课程列表
     * @param date       起始时间
     */
    private List<CourseInfo> buildItemsByDate(List<ClassDetailsStruct> classItems, long date) {
        List<CourseInfo> items = new ArrayList<>();
        boolean firstTime = true;
        Calendar cal = Calendar.getInstance(DateUtils2.getChinaTimeZone());
        cal.setTimeInMillis(date);
        for (ClassDetailsStruct classDetails : classItems) {
            CourseInfo info = new CourseInfo();
            info.title = buildLessonTitle(classDetails);
            // Booked classes are copied as they are and do not use up a date in the sequence.
            if (classDetails.classId != 0) {
                fillPlanItem(info, classDetails);
            } else {
                // Each unbooked row takes the next day: the first gets the start date itself and
                // each later one adds a day. For example, [booked, unbooked, unbooked] starting
                // Monday 10:00 gives Monday and Tuesday at 10:00.
                if (firstTime) {
                    firstTime = false;
                } else {
                    cal.add(Calendar.DATE, 1);
                }
                // use start date
                info.startTime = cal.getTimeInMillis();
                // Generated rows keep planStartTime's time of day and last 30 minutes. createTime
                // is never set here, which is how submitPlan and the calendar tell them from
                // booked classes.
                info.endTime = info.startTime + DateUtils2.oneMinute * 30;
                info.subtitle = "（" + DateUtils2.getChineseWeekday(cal.get(Calendar.DAY_OF_WEEK)) + "）";
                info.selected = true;
                info.type = 1;
            }
            items.add(info);
        }

        return items;
    }

    private String buildStatusText(ClassStatus status, boolean consumed) {
        // Statuses coded below FINISH produce no text, so their rows stay collapsed.
        if (status.getCode() < ClassStatus.FINISH.getCode()) {
            return "";
        }
        String prefix = status.getStatusStr();
        // Finished or later statuses read as the status text followed by whether one lesson hour
        // was deducted.
        return prefix + "，" + (consumed ? "扣除1课时" : "不扣课时");
    }

    private boolean isStudentStatusActive(StudentCourseStatus status) {
        switch (status) {
            case STUDENT_COURSE_STATUS_SIGNABLE:
            case STUDENT_COURSE_STATUS_SIGNED:
            case STUDENT_COURSE_STATUS_LEARNING:
                return true;
            default:
                return false;
        }
    }

    private boolean isClassStatusActive(ClassStatus status) {
        switch (status) {
            case OPEN:
            case CLASSING:
                return true;
            default:
                return false;
        }
    }

    private boolean noClassStarted() {
        // Any OPEN, CLASSING or FINISH class blocks cancelling; an empty list counts as nothing
        // started.
        for (ClassDetailsStruct item : classDetailsList) {
            if (item.status == ClassStatus.OPEN ||
                    item.status == ClassStatus.CLASSING ||
                    item.status == ClassStatus.FINISH) {
                return false;
            }
        }
        return true;
    }

    private boolean isClassStatusCancelled(ClassStatus status) {
        switch (status) {
            case TEACHER_CANCEL:
            case TEACHER_CANCEL_2H:
            case TEACHER_CANCEL_24H:
            case STUDENT_CANCEL:
            case STUDENT_CANCEL_24H:
            case TEACHER_IT_FATAL:
            case STUDENT_IT_FATAL:
            case SYSTEM_IT_FATAL:
            case TEACHER_LATE_3:
            case TEACHER_LEAVE_EARLY:
            case STUDENT_LATE_1:
            case STUDENT_LATE_2:
            case BOTH_ABSENT:
            case TEACHER_MISCONDUCT:
            case STUDENT_MISCONDUCT:
            case TEACHER_FORCE_MAJEURE:
            case STUDENT_FORCE_MAJEURE:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // requestCode and resultCode are not checked. A missing extra defaults to the current
            // time, which also passes the positive check.
            long beginTime = data.getLongExtra(KEY_BEGIN_TIME, System.currentTimeMillis());
            // Only a row remembered by openCourseCalendar in create mode is updated; otherwise the
            // result is ignored.
            if (beginTime > 0 && pendingItemIndex >= 0 && pendingItemIndex < this.planItems.size()) {
                CourseInfo item = this.planItems.get(pendingItemIndex);
                item.selected = true;
                item.type = 1;
                item.description = "";
                // The chosen time becomes a booked 30-minute slot, and the index is reset so a
                // later result cannot overwrite the same row.
                item.startTime = beginTime;
                item.endTime = beginTime + DateUtils2.oneMinute * 30;
                item.subtitle = "（" + DateUtils2.getWeekdayName(beginTime) + "）";
                adapter.notifyDataSetChanged();
                this.pendingItemIndex = -1;
                AppUtils2.showToast("修改成功");
            }
        }
    }

    private void onModifyPlanClick() {
        // Cancelling the whole plan is offered only before any class has opened, started or
        // finished.
        if (noClassStarted()) {
            showCancelPlanDialog();
        } else {
            AppUtils2.showToast("您有正在进行中的课程，请完成后操作");
        }
    }

    private void showCancelPlanDialog() {
        // The dialog is built on first use and shown again later. Closing it sends a tracking
        // event, and confirming asks the presenter to cancel the course.
        if (cancelDialog == null && courseInfo != null) {
            cancelDialog = new ExDialog(this);
            View.OnClickListener closeListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();

                    EventTracker.cancelPlan()
                            .setCourseId(courseInfo.courseId)
                            .setAction(TrackingEvents.CLOSE)
                            .setCourseType(courseInfo.salesType.getTypeString()).send();
                }
            };

            View.OnClickListener cancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();

                    getPresenter().cancelCourse();
                }
            };

            cancelDialog.setTitleText("取消计划")
                    .setContent("您确定要取消全部课程计划吗？距上课24小时内的课程将扣除课时，" +
                            "其余课时将全部退回")
                    .setLeftText("关闭")
                    .setRightText("取消计划")
                    .setLeftClickListener(closeListener)
                    .setRightClickListener(cancelListener)
                    .showRightButton()
                    .show();
        } else {
            cancelDialog.show();
        }
    }

    public void onSignUpSuccess() {
        AppUtils2.showToast("报名成功");
        // Clearing the flag makes later resumes reload and later taps treat rows as existing
        // classes.
        this.createPlan = false;
    }

    private void onItemModifyClick(int position) {
        CourseInfo info = planItems.get(position);
        long oneDaySpan = DateUtils2.oneHour * 24;
        // Example: at 10:00 a class starting 08:00 tomorrow is 22 hours away, so it is inside the
        // 24-hour window.
        boolean isLess = info.startTime < System.currentTimeMillis() + oneDaySpan;

        // 若距离24小时内，弹框提示
        if (!createPlan && info.createTime != 0 && isLess) {
            showModifyWarningDialog(position);
        } else {
            openCalendarForItem(position);
        }
    }

    private void showModifyWarningDialog(int position) {
        ExDialog dialog = new ExDialog(this);
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };

        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Continuing opens the calendar flagged as a within-24-hour change.
                openCourseCalendar(position, true);
            }
        };

        dialog.setTitleText("提示")
                .setContent("本次课程距上课24小时内，修改课程将扣除课时，确定继续修改？")
                .setLeftText("取消修改")
                .setRightText("继续修改")
                .setLeftClickListener(cancelListener)
                .setRightClickListener(confirmListener)
                .showRightButton()
                .show();
    }

    private void loadTopBlurImage(String cover) {
        ExImageLoader.loadBitmap(cover, new ImageCallback() {
            @Override
            public void onLoaded(Bitmap bitmap, String url) {
                // The blur runs inside the load callback, and the result is posted to the view so
                // the bitmap and height are set through its message queue.
                Bitmap blurImage = blurBitmap(bitmap);
                if (blurImage != null) {
                    topBlurImage.post(new Runnable() {
                        @Override
                        public void run() {
                            topBlurImage.setImageBitmap(blurImage);
                            // The image view is sized to half the screen height, matching the
                            // bitmap blurBitmap creates.
                            ViewUtils.setHeight(topBlurImage, screenHeight / 2);
                        }
                    });
                }
            }

            // On a load error nothing is shown, and the header keeps whatever image it had.
            @Override
            public void onError(int errorCode) {

            }
        });
    }

    private Bitmap blurBitmap(Bitmap src) {
        // The target is a full-width bitmap half the screen tall, and it starts transparent.
        Bitmap blurImage = Bitmap.createBitmap(screenWidth, screenHeight / 2, Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(blurImage);
            canvas.drawColor(Color.TRANSPARENT);
            Paint paint = new Paint();
            paint.setDither(true); // 获取更清晰的图像采样
            paint.setFilterBitmap(true);
            Rect src1 = new Rect(0, 0, src.getWidth(), src.getHeight());
            // The whole cover is scaled into a strip 100dp tall at the top; the area below stays
            // transparent before blurring.
            Rect dst = new Rect(0, 0, screenWidth, (int) DimensionUtils.dip2Px(this, 100));
            canvas.drawBitmap(src, src1, dst, paint);
            NativeBlurFilter.iterativeBoxBlur(blurImage, 3, 100);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return blurImage;
    }
}
