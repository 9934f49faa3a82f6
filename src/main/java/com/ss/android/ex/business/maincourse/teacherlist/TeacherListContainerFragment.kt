/*
 * Hosts the teacher list page: it embeds a TeacherListFragment, loads bookable dates and teacher
 * tags, and drives a BookFilterPopup. Filter state lives in two FilterDayTimeBean fields:
 * defaultFilter is the applied one and currentFilter is the one being edited, normally a clone.
 * Taps on the two labels build the popup once dates exist, then open, switch or close it. EventBus
 * events from the popup cancel, preview, submit or reset the filter, push it to the list's
 * presenter and refresh the labels and arrows. Auto-book mode, read from the arguments, uses next
 * week's dates and hides the layout switch.
 */
package com.ss.android.ex.business.maincourse.teacherlist

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.news.common.service.manager.ServiceManager
import com.google.android.material.tabs.TabLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.event.ExEmptyEvent
import com.ss.android.ex.base.event.ExEvents
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.BookModel
import com.ss.android.ex.base.model.bean.BookDate
import com.ss.android.ex.base.model.bean.ExTagBean
import com.ss.android.ex.base.model.bean.ExTagResponse
import com.ss.android.ex.base.model.bean.FilterDayTimeBean
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.custom.ExDateTime
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.moduleapis.ExPageFragment
import com.ss.android.ex.base.moduleapis.beans.TeacherCourseCalendarLog
import com.ss.android.ex.base.moduleapis.maincourse.IMainCourseService
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExSuperFragment
import com.ss.android.ex.base.mvp.view.TitleBar
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.ExDateTimeUtils
import com.ss.android.ex.base.utils.GsonUtils
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.base.widgets.OpExRightImageTextView
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.business.maincourse.filter.BookFilterPopup
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.toolkit.callback.Consumer
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe
import java.util.Calendar

/**
 * Binds TeacherListContainerFragmentPresenter as the presenter. The fragment also implements
 * TabLayout.OnTabSelectedListener, but its three tab callbacks do nothing beyond the PatchProxy
 * check that every method here starts with.
 */
@BindPresenter(TeacherListContainerFragmentPresenter::class)
class TeacherListContainerFragment :  ExSuperFragment<TeacherListContainerFragmentPresenter>(R.layout.book_fragment_course),
    TabLayout.OnTabSelectedListener {
    /**
     * Assigned in onReady. updateFilterTexts and the icon setters read it, so they must not run
     * before onReady.
     */
    private lateinit var vDateFilter: OpExRightImageTextView

    private var filterDividerView: View? = null
    /**
     * The filter last applied to the list. submitFilter and the full reset replace it, and it is
     * cloned into currentFilter each time the popup opens.
     */
    private var defaultFilter: FilterDayTimeBean? = null
    /**
     * The filter being edited in the popup. On cancel or hide it is pointed back at defaultFilter,
     * so the two fields can hold the same object.
     */
    private var currentFilter: FilterDayTimeBean? = null
    private var contentBody: FrameLayout? = null
    /**
     * Wall-clock millis when the page became visible, or 0 when no stay time is being measured.
     * onStop and setUserVisibleHint(false) report the elapsed time and reset this to 0.
     */
    private var visibleStartTime: Long = 0
    private var teacherListFragment: TeacherListFragment? = null
    /**
     * Created only after bookDates holds at least one entry. While it is null, toggleFilterPopup
     * shows a network-error toast instead of a popup.
     */
    private var filterPopup: BookFilterPopup? = null
    private var rootLayout: ViewGroup? = null
    private lateinit var vOtherFilter: OpExRightImageTextView
    /**
     * Filled by loadBookDates. Only a non-empty result replaces it, so an empty or failed response
     * keeps the earlier dates.
     */
    private val bookDates: MutableList<BookDate> = ArrayList()
    /**
     * Tags from queryTagResponse, copied into defaultFilter when the popup opens. loadTagList
     * sends no request once this list holds anything.
     */
    private val tagList: MutableList<ExTagBean> = ArrayList()
    /**
     * Layout mode passed to TeacherListFragment.setMode. The switch button flips it between 1 and
     * 2.
     */
    private var showMode = 1

    /**
     * Reports a teacher-card click, describing the filter that is active at the moment of the
     * click.
     */
    private val teacherListListener = object : TeacherListFragment.OnTeacherSelectedListener{
        override fun onTeacherSelected(info: TeacherInfo, position: Int, listPort: String, algoLabel: String) {
            if (PatchProxy.proxy(arrayOf<Any?>(info, position, listPort, algoLabel), this, patchRedirect, false, 17585).isSupported) {
                return
            }
            // These defaults are kept when there is no filter or a group has nothing selected. For
            // the time of day the first selected period wins in the order morning, afternoon,
            // evening, so with morning and evening both set only morning is reported.
            var filterData = "不限"
            var teacherTypeData = "unlimited"
            var genderData = "unlimited"
            if (currentFilter != null) {
                val currentFilter = currentFilter!!
                if (currentFilter.isMorningSelected) {
                    filterData = TrackingEvents.morningText
                } else if (currentFilter.isAfternoonSelected) {
                    filterData = TrackingEvents.afternoonText
                } else if (currentFilter.isEveningSelected) {
                    filterData = TrackingEvents.eveningText
                }
                // The two teacher-type flags combine into one value. For example, following only
                // plus attended before gives teacher_before_follow, while attended before alone
                // gives teacher_before.
                if (currentFilter.isFollowingOnly && currentFilter.isAttendBefore) {
                    teacherTypeData = "teacher_before_follow"
                } else if (currentFilter.isFollowingOnly) {
                    teacherTypeData = "follow"
                } else if (currentFilter.isAttendBefore) {
                    teacherTypeData = "teacher_before"
                }
                // Gender 1 maps to male. Any other value, while a gender is selected, maps to
                // female.
                if (currentFilter.isGenderSelected()) {
                    genderData =
                        if (currentFilter.gender == 1) TrackingEvents.male else TrackingEvents.female
                }
            }

            // 老师擅长
            var teacherSkillList = ""

            // Skill tags are reduced to their text and serialised with GsonUtils.objToStr. The
            // field stays an empty string when the list is null, and strategy tags below follow
            // the same rule.
            if (info.skillTagList != null) {
                teacherSkillList = GsonUtils.objToStr(info.skillTagList.map {
                    it.text
                }.toList())
            }

            var strategyTagList = ""

            if (info.strategyTagList != null) {
                strategyTagList = GsonUtils.objToStr(info.strategyTagList.map {
                    it.text
                }.toList())
            }

            // The student id stays empty until MineModelImpl holds student info.
            var studentId = ""
            val studentInfo = MineModelImpl.getInstance().studentInfo
            if (studentInfo != null) {
                studentId = studentInfo.mId.toString()
            }

            // Without a filter, the time count falls back to 0 and the period, type and gender
            // keep the defaults set above.
            EventTracker.clickForeignTeacherCard()
                .setTeacherUid(info.teacherId.toString())
                .setName("")
                .setCourseType(TrackingEvents.mainCourse)
                .setTimeCnt(currentFilter?.getSearchTimeListCount() ?: 0)
                .setPeriod(filterData)
                .setTeacherType(teacherTypeData)
                .setTeacherGender2(genderData)
                .setPageName2(TrackingEvents.all)
                .setStudentId(studentId)
                .setPosition(position.toString())
                .setTeacherListPort(listPort)
                .setAlgorithmId(algoLabel)
                .setParentId(AppEnvironment.appInfoProvider.appInfo.parentId.toString())
                .setTeacherSkillList(teacherSkillList)
                .setOperatingList(strategyTagList)
                .setTeacherComment(info.mScore.toString())
                .report()
        }
    }




    /**
     * Reports whether the page runs in auto-book mode. It is true only when the arguments carry
     * KEY_MODE_AUTO_BOOK equal to 1; missing arguments or a missing key give false. Many branches
     * below call it again instead of caching the result.
     */
    fun initPresenter(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17536)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return arguments != null && requireArguments().getInt(
            "KEY_MODE_AUTO_BOOK",
            0
        ) == 1
    }

    /**
     * Returns the teacher passed as EXTRA_TEACHER_INFO, or null when there are no arguments.
     */
    fun getTeacherInfo(): TeacherInfo? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17537)
        if (result.isSupported) {
            return result.result as TeacherInfo?
        }
        return if (arguments != null) {
            requireArguments().getParcelable<TeacherInfo>("EXTRA_TEACHER_INFO")
        } else null
    }

    /**
     * True only in auto-book mode with a passed teacher whose mId is positive. onReady uses it to
     * choose between the replace-teacher title and the add-teacher title.
     */
    fun isTeacherSelected(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17538)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return initPresenter() && getTeacherInfo() != null && getTeacherInfo()!!.mId > 0
    }

    /**
     * Binds the filter bar, wires the date label, the other label and the layout switch, and
     * starts loading dates so the popup can be built before the first tap. It must run before
     * anything that touches vDateFilter or vOtherFilter.
     */
    override fun onReady() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17540).isSupported) {
            return
        }
        super.onReady()
        // The title bar is shown only in auto-book mode and hidden otherwise.
        if (initPresenter()) {
            val bar = findView(R.id.bookTitleBar) as TitleBar
            if (isTeacherSelected()) {
                bar.setTitle("更换" + getTeacherInfo()?.mName + "老师")
            } else {
                bar.setTitle("添加老师")
            }
            requireView().findViewById<LinearLayout>(R.id.llTitleBar).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llTitleBar).visibility = View.GONE
        }

        // The starting filter carries the auto-book flag. The full reset rebuilds it the same way.
        defaultFilter = FilterDayTimeBean().setAutoBook(initPresenter())
        rootLayout = findView(R.id.ll_root_view) as ViewGroup?
        vDateFilter = findView(R.id.tv_date_time_filter) as OpExRightImageTextView
        vOtherFilter = findView(R.id.tv_other_filter) as OpExRightImageTextView
        filterDividerView = findView(R.id.v_filter_divider)
        contentBody = findView(R.id.fl_content_body) as FrameLayout?
        vDateFilter.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 17581).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                toggleFilterPopup(true)
            }
        })
        vOtherFilter.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 17582).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                toggleFilterPopup(false)
            }
        })
        // Preloads the dates. If they come back empty, createPopup does nothing, and the first tap
        // on a label retries the load.
        if (activity != null) {
            loadBookDates(object : Consumer<Void?> {
                public override fun accept(`object`: Void?) {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(`object`),
                            this,
                            patchRedirect,
                            false,
                            17583
                        ).isSupported
                    ) {
                        return
                    }
                    createPopup()
                }
            })
        }
        // The date label text depends on auto-book mode, and both labels start in the unset
        // colour.
        vDateFilter.setText(if (initPresenter()) "经常放课时间" else "上课时间")
            .setLeftTextColor(
                R.color.ex_default_text_color_unset
            )
            .setLeftTextSize(14)
            .applyText()
        vOtherFilter.setText("老师条件")
            .setLeftTextColor(
                R.color.ex_default_text_color_unset
            )
            .setLeftTextSize(14)
            .applyText()
        vDateFilter.self()
        // No popup has been shown at this point, so both arrows are set pointing down.
        updateArrowIcons()
        // The layout switch is hidden in auto-book mode.
        requireView().findViewById<LinearLayout>(R.id.llSwitchShowMode).visibility =
            if (initPresenter()) View.GONE else View.VISIBLE;
        requireView().findViewById<LinearLayout>(R.id.llSwitchShowMode)
            .setOnClickListener(object : View.OnClickListener {
                public override fun onClick(v: View?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 17584).isSupported) {
                        return
                    }
                    ClickAgent.onClick(v)
                    // 在两种列表展示模式之间切换
                    showMode =
                        if (showMode == 1) 2 else 1;

                    requireView().findViewById<ImageView>(R.id.vSwitchMode)
                        .setImageResource(if (showMode == 1) R.drawable.ex_teacher_list_show_mode_2_video else R.drawable.ex_teacher_list_show_mode_change)

                    // If the child list does not exist yet, the ?. call drops the change, while
                    // showMode and the icon have still flipped.
                    teacherListFragment?.setMode(showMode)
                }
            })
    }

    /**
     * Builds the popup at most once, and only when dates are loaded and an activity is attached.
     * It is anchored to filterDividerView, which must already be bound by onReady.
     */
    private fun createPopup() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17541).isSupported) {
            return
        }
        if (!CollectionUtils.isEmpty(bookDates) &&
            filterPopup == null &&
            activity != null
        ) {
            filterPopup = BookFilterPopup(
                requireActivity(),
                filterDividerView!!,
                bookDates,
                initPresenter()
            )
        }
    }

    /**
     * Handles a tap on either label; isTimeMode is true for the date label. It reports the tap,
     * then opens, switches or closes the popup, loading dates first when the popup does not exist
     * yet.
     */
    private fun toggleFilterPopup(isTimeMode: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    (if (isTimeMode) 1 else 0).toByte()
                ), this, patchRedirect, false, 17542
            ).isSupported
        ) {
            return
        }
        EventTracker.clickSelect()
            .setType(if (isTimeMode) TrackingEvents.time else TrackingEvents.condition)
            .report()
        val showPopupAction = Consumer<Void?> {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(it),
                    this,
                    patchRedirect,
                    false,
                    17580
                ).isSupported
            ) {
                return@Consumer
            }
            if (activity != null) {
                if (filterPopup == null) {
                    ToastUtils.showLongToast(activity, "网络异常，请稍后重试")
                } else {
                    // 101 is the time page and 102 the other-conditions page. updateArrowIcons
                    // reads the same codes.
                    val mode = if (isTimeMode) 101 else 102
                    // Tapping the label of the page already open applies the edits and closes the
                    // popup, tracked as close. Tapping the other label only switches the page and
                    // keeps the edits.
                    if (filterPopup!!.isShown) {
                        if (mode == filterPopup!!.mode) {
                            submitFilter(TrackingEvents.close)
                        } else {
                            filterPopup!!.updateMode(mode)
                        }
                    } else {
                        // Opening refreshes defaultFilter with the current dates and tags and then
                        // edits a clone, so a cancel can drop the changes by pointing
                        // currentFilter back at defaultFilter. The popup is sized to the content
                        // area's height.
                        if (defaultFilter != null) {
                            defaultFilter!!.setWeekDays(bookDates)
                            defaultFilter!!.setTagList(tagList)
                            currentFilter = defaultFilter!!.clone()
                            filterPopup!!.show(contentBody!!.height, mode, currentFilter)
                        }
                    }
                    // Refreshes the label texts and arrows after any show, switch or close.
                    updateFilterTexts()
                }
            }
        }
        // Without a popup, dates are fetched again before the action runs. If building still
        // fails, for example because the list came back empty, the action shows the toast.
        if (filterPopup == null) {
            loadBookDates(object : Consumer<Void?> {
                public override fun accept(`object`: Void?) {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(`object`),
                            this,
                            patchRedirect,
                            false,
                            17579
                        ).isSupported
                    ) {
                        return
                    }
                    createPopup()
                    showPopupAction.accept(null as Void?)
                }
            })
        } else {
            showPopupAction.accept(null)
        }
    }

    /**
     * Creates the child list once per fragment instance, gives it this fragment's arguments and
     * the card-click listener, adds it to book_content and starts loading tags.
     * commitAllowingStateLoss lets the add run even after state has been saved.
     */
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(view, savedInstanceState),
                this,
                patchRedirect,
                false,
                17543
            ).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        if (teacherListFragment == null) {
            teacherListFragment = TeacherListFragment()
            teacherListFragment!!.arguments = arguments
            teacherListFragment!!.setActionListener(teacherListListener)
        }
        getFragmentManager()!!.beginTransaction().add(
            R.id.book_content,
            teacherListFragment!!, FRAGMENT_TAG_TEACHER
        )
            .commitAllowingStateLoss()
        loadTagList()
    }

    public override fun onStart() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17544).isSupported) {
            return
        }
        super.onStart()
        // From here on the @Subscribe handlers below receive bus events.
        EventBus.register(this)
    }

    public override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17545).isSupported) {
            return
        }
        super.onDestroy()
        EventBus.unregister(this)
    }

    public override fun onHiddenChanged(hidden: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    (if (hidden) 1 else 0).toByte()
                ), this, patchRedirect, false, 17546
            ).isSupported
        ) {
            return
        }
        super.onHiddenChanged(hidden)
        // Hiding the fragment closes an open popup and drops any unsubmitted edits.
        if (hidden) {
            hideFilterPopup()
        }
    }

    /**
     * Closes an open popup without applying its edits by pointing currentFilter back at
     * defaultFilter. It does nothing when the popup is absent or already hidden.
     */
    private fun hideFilterPopup() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17547).isSupported) {
            return
        }
        if (filterPopup != null) {
            if (filterPopup!!.isShown) {
                currentFilter = defaultFilter
                filterPopup!!.hide2()
                updateFilterTexts()
            }
        }
    }

    /**
     * 筛选弹窗正在显示时将其关闭，返回是否关闭了弹窗
     */
    fun hidePopupIfShown(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17549)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (filterPopup != null) {
            if (filterPopup!!.isShown) {
                hideFilterPopup()
                return true
            }
        }
        return false
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    tab
                ), this, patchRedirect, false, 17550
            ).isSupported
        ) {
            return
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    tab
                ), this, patchRedirect, false, 17551
            ).isSupported
        ) {
            return
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    tab
                ), this, patchRedirect, false, 17552
            ).isSupported
        ) {
            return
        }
    }

    /**
     * Opens the teacher's course calendar and passes along the loaded teacher list, the active
     * filter, its first day (0 without a filter) and the child's source page and id. It requires
     * teacherListFragment to exist.
     */
    @Subscribe
    fun onExEvent(event: EventManager.OnGoTeacherCourseFromBookTeacherList) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    event
                ), this, patchRedirect, false, 17553
            ).isSupported
        ) {
            return
        }
        ServiceManager.getService(
            IMainCourseService::class.java).startTeacherCourseActivity(
            activity,
            event.mTeacherInfo,
            teacherListFragment!!.teacherList,
            TrackingEvents.teacherList,
            if (currentFilter == null) 0L else currentFilter!!.getFirstDay(),
            currentFilter,
            TeacherCourseCalendarLog(
                teacherListFragment?.sourcePage ?: "",
                teacherListFragment?.sourceId ?: "",
                "",
                ExPageFragment.ALL_TEACHER_LIST
            )
        );
    }

    /**
     * Makes the edited filter the applied one, closes the popup, and reloads the list through the
     * child presenter with trackName as the tracking label. It requires filterPopup and that
     * presenter to exist.
     */
    private fun submitFilter(trackName: String) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    trackName
                ), this, patchRedirect, false, 17554
            ).isSupported
        ) {
            return
        }
        defaultFilter = currentFilter
        filterPopup!!.hide2()
        teacherListFragment!!.getPresenter()!!.loadTeacherListByFilter(currentFilter, trackName)
        updateFilterTexts()
    }

    /**
     * Drops the edits as hideFilterPopup does, but calls hide2 without checking whether the popup
     * is shown.
     */
    private fun cancelFilter() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17555).isSupported) {
            return
        }
        currentFilter = defaultFilter
        filterPopup!!.hide2()
        updateFilterTexts()
    }

    /**
     * Reports the filter state for the given action: cancel, done or reset. Nothing is sent when
     * there is no filter.
     */
    private fun logFilterEvent(position: String) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    position
                ), this, patchRedirect, false, 17556
            ).isSupported
        ) {
            return
        }
        if (currentFilter == null) {
            return
        }
        // The teacher-type choices are collected as display labels and serialised with GsonUtils.
        val onlySeeTypeArr: MutableList<String?> = ArrayList()
        if (if (currentFilter != null) currentFilter!!.isFollowingOnly else null!!) {
            onlySeeTypeArr.add("我关注的")
        }
        if (if (currentFilter != null) currentFilter!!.isAttendBefore else null!!) {
            onlySeeTypeArr.add("给宝贝上过课")
        }

        val sex = if (currentFilter != null && currentFilter!!.gender == 1) "男" else "女"

        val teacherSkillList: MutableList<String> = ArrayList()

        // Only tags marked selected in mServerTagList are reported.
        if (currentFilter != null) {
            val serverTagList = currentFilter!!.mServerTagList
            if (serverTagList != null) {
                for (item in serverTagList) {
                    if (item.selected) {
                        teacherSkillList.add(item.text)
                    }
                }
            }
        }

        EventTracker.clickAllTeacherListSelect()
            .setOnlySeeList(GsonUtils.objToStr(onlySeeTypeArr)) // 意向
            .setSex(sex)
            .setTeacherSkillList(GsonUtils.objToStr(teacherSkillList)) // 老师标签
            .setName("")
            .setPosition(position)
            .report()
    }

    /**
     * Dispatches popup events by their type. Types not matched by any branch are ignored.
     */
    @Subscribe
    fun onExEvent(event: ExEmptyEvent) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    event
                ), this, patchRedirect, false, 17557
            ).isSupported
        ) {
            return
        }
        if (event.isType(ExEvents.ON_FILTER_CANCEL)) {
            cancelFilter()
            logFilterEvent("cancel")
        } else if (event.isType(ExEvents.ON_FILTER_UPDATE) || event.isType(ExEvents.ON_FILTER_UPDATE_BY_RESET)) {
            // A live change in the popup updates the labels. Outside auto-book mode it also
            // releases the bottom bar of a shown popup and asks the list presenter to apply the
            // draft filter with a count, flagging whether the change came from a reset.
            updateFilterTexts()
            if (!initPresenter()) {
                if (filterPopup != null) {
                    if (filterPopup!!.isShown) {
                        filterPopup!!.releaseBottomBar()
                    }
                }
                teacherListFragment!!.presenter!!.applyFilterWithCount(
                    currentFilter,
                    event.isType(ExEvents.ON_FILTER_UPDATE_BY_RESET)
                )
            }
        } else if (event.isType(ExEvents.ON_FILTER_SUBMIT)) {
            // Done applies the edits and closes the popup, tracked as done.
            submitFilter(TrackingEvents.done)
            logFilterEvent("done")
        } else if (event.isType(ExEvents.ON_FILTER_ALL_RESET)) {
            // A full reset builds a fresh filter and uses it as both the applied and the edited
            // filter, with no clone. The list is filtered directly instead of going through
            // submitFilter.
            defaultFilter = FilterDayTimeBean().setAutoBook(initPresenter())
            currentFilter = defaultFilter
            if (filterPopup != null) {
                if (filterPopup!!.isShown) {
                    filterPopup!!.hide2()
                }
            }
            teacherListFragment!!.presenter!!.applyFilter(currentFilter)
            updateFilterTexts()
            logFilterEvent("reset")
        } else if (event.isType(ExEvents.ON_FILTER_TEACHER_COUNT_ZERO)) {
            // When no teacher matches, the bottom bar of a shown popup is resumed; when some do,
            // it is paused. Both branches act only while the popup is shown.
            if (filterPopup != null) {
                if (filterPopup!!.isShown) {
                    filterPopup!!.resumeBottomBar()
                }
            }
        } else if (event.isType(ExEvents.ON_FILTER_TEACHER_COUNT_MORE_THAN_ZERO)) {
            if (filterPopup != null) {
                if (filterPopup!!.isShown) {
                    filterPopup!!.pauseBottomBar()
                }
            }
        }
    }

    /**
     * Starts the stay timer only when the fragment is currently the user-visible page.
     */
    public override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17558).isSupported) {
            return
        }
        super.onResume()
        ExLog.logFragmentShowHide("fragment_teacher_list onResume :$userVisibleHint")
        if (userVisibleHint) {
            visibleStartTime = System.currentTimeMillis()
        }
    }

    public override fun onPause() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17559).isSupported) {
            return
        }
        super.onPause()
        ExLog.logFragmentShowHide("fragment_teacher_list onPause :$userVisibleHint")
    }

    /**
     * Closes the popup without applying edits, then reports the stay time if it was being
     * measured. Resetting the start to 0 stops a later setUserVisibleHint(false) from reporting
     * the same time again.
     */
    public override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17560).isSupported) {
            return
        }
        super.onStop()
        hideFilterPopup()
        ExLog.logFragmentShowHide("fragment_teacher_list onStop :$userVisibleHint")
        if (userVisibleHint && visibleStartTime > 0) {
            EventTracker.leaveTeacherList()
                .setStayTime(System.currentTimeMillis() - visibleStartTime)
                .report()
            visibleStartTime = 0
        }
    }

    /**
     * Becoming visible starts the timer; becoming hidden reports the elapsed time once, if timing
     * was running, and stops it. For example, visible at 10000 ms and hidden at 25000 ms reports a
     * stay time of 15000.
     */
    public override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    (if (isVisibleToUser) 1 else 0).toByte()
                ), this, patchRedirect, false, 17561
            ).isSupported
        ) {
            return
        }
        super.setUserVisibleHint(isVisibleToUser)
        ExLog.logFragmentShowHide("fragment_teacher_list setUserVisibleHint :$userVisibleHint")
        if (isVisibleToUser) {
            visibleStartTime = System.currentTimeMillis()
        } else {
            if (visibleStartTime > 0) {
                EventTracker.leaveTeacherList()
                    .setStayTime(System.currentTimeMillis() - visibleStartTime)
                    .report()
            }
            visibleStartTime = 0
        }
    }

    /**
     * Fetches the tags only while tagList is empty. The response is used only when show_flag is
     * positive, and its tags are appended in order as ExTagBean(text, tagId).
     */
    private fun loadTagList() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17562).isSupported) {
            return
        }
        if (!tagList.isEmpty()) {
            return
        }
        getComponent().get(BookModel::class.java).queryTagResponse(object : IExCallback<ExTagResponse> {
            override fun onSuccess(t: ExTagResponse?) {
                if (PatchProxy.proxy(arrayOf<Any?>(t), this, patchRedirect, false, 17578).isSupported) {
                    return
                }
                if (t!!.show_flag > 0) {
                    t.tag_list?.forEachIndexed { _, item ->
                        tagList.add(ExTagBean(item.text, item.tagId))
                    }
                }
            }

            override fun isEnabled(): Boolean {
                return false
            }

            override fun onError(error: IExCallback.ERROR?, code: Int, msg: String?) {
            }
        })
    }

    /**
     * Fills bookDates, then calls the callback on success and on error alike. Callers must
     * therefore check whether dates actually arrived, as createPopup does. A null callback is
     * allowed.
     */
    private fun loadBookDates(callback: Consumer<Void?>?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    callback
                ), this, patchRedirect, false, 17563
            ).isSupported
        ) {
            return
        }
        val bookDatesCallback: SimpleCallback<List<BookDate>> = object : SimpleCallback<List<BookDate>>() {
            public override fun onSuccess(t: List<BookDate>?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(
                            t
                        ), this, patchRedirect, false, 17576
                    ).isSupported
                ) {
                    return
                }
                super.onSuccess(t)
                // A null or empty list leaves the earlier dates in place.
                if (t != null && t.size > 0) {
                    bookDates.clear()
                    bookDates.addAll(t)
                }
                callback?.accept(null)
            }

            public override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(
                            type,
                            Integer.valueOf(code),
                            errTips
                        ), this, patchRedirect, false, 17577
                    ).isSupported
                ) {
                    return
                }
                super.onError(type, code, errTips)
                callback?.accept(null)
            }
        }
        // Auto-book mode sends no request. It builds seven day ranges from the start of next week,
        // based on ExDateTimeUtils.getChinaNow, and passes them straight to the same callback
        // before returning. Day d spans nextDay(d) to nextDay(d + 1), so d = 0 is the first day of
        // next week and d = 6 the seventh.
        if (initPresenter()) {
            // 自动预约模式，使用下周的七天
            val calendar: Calendar = ExDateTimeUtils.getChinaNow()
            val startDate: Calendar = ExDateTimeUtils.getNextWeekStart(calendar.timeInMillis)
            val startDateTime = ExDateTime(startDate.timeInMillis)
            val results: List<BookDate> = (0..6).toList().map { day ->
                val ts = startDateTime.nextDay(day).timeStamp
                val te = startDateTime.nextDay(day + 1).timeStamp
                BookDate(ts, te)
            }
            bookDatesCallback.onSuccess(results)
        } else {
            getComponent().get(BookModel::class.java)
                .queryBookDates(bookDatesCallback)
        }
    }

    /**
     * Shows the edited filter if there is one, else the applied one. With neither, it only
     * reapplies both labels and greys them.
     */
    private fun updateFilterTexts() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17564).isSupported) {
            return
        }
        var filter: FilterDayTimeBean? = currentFilter
        if (filter == null) {
            filter = defaultFilter ?: run {
            vDateFilter.applyText()
            vDateFilter.setLeftTextColor(R.color.ex_default_text_color_grey)
            vOtherFilter.applyText()
            vOtherFilter.setLeftTextColor(R.color.ex_default_text_color_grey)
            return
        }}
        // A label turns black when its group has any selection. For example, choosing only a
        // weekday blackens the date label, while the other label stays grey without a gender, tag
        // or follow choice.
        val timeSelected = filter.isAnyDaySelected() || filter.isAnyTimeSectionSelected()
        val otherSelected =
            filter.isAttendOrFollowSelected() || filter.isGenderSelected() || filter.anyTagSelected()
        vDateFilter.setLeftText(filter.getTimeText())
            .setLeftTextColor(if (timeSelected) R.color.ex_default_text_color_black else R.color.ex_default_text_color_grey)
        vOtherFilter.setLeftText(filter.getOtherText())
            .setLeftTextColor(if (otherSelected) R.color.ex_default_text_color_black else R.color.ex_default_text_color_grey)
        updateArrowIcons()
    }

    /**
     * Points the arrow up on the label whose page is open (101 time, 102 other) and down on the
     * other. With the popup closed or missing, both point down; a shown popup in any other mode
     * leaves the icons as they are.
     */
    fun updateArrowIcons() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17565).isSupported) {
            return
        }
        if (filterPopup != null) {
            if (filterPopup!!.isShown) {
                if (filterPopup!!.mode == 101) {
                    setDateFilterIcons(R.drawable.ex_teacher_filter_arrow_up, 8, 8)
                    setOtherFilterIcons(R.drawable.ex_teacher_filter_arrow_down, 8, 8)
                } else if (filterPopup!!.mode == 102) {
                    setDateFilterIcons(R.drawable.ex_teacher_filter_arrow_down, 8, 8)
                    setOtherFilterIcons(R.drawable.ex_teacher_filter_arrow_up, 8, 8)
                }
                return
            }
        }
        setDateFilterIcons(R.drawable.ex_teacher_filter_arrow_down, 8, 8)
        setOtherFilterIcons(R.drawable.ex_teacher_filter_arrow_down, 8, 8)
    }

    /**
     * A negative last id means no image is set yet, so one is applied. setRightImage is skipped
     * when the same drawable is already showing.
     */
    private fun setDateFilterIcons(imageResId: Int, width: Int, height: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    Integer.valueOf(
                        imageResId
                    ), Integer.valueOf(width), Integer.valueOf(
                        height
                    )
                ), this, patchRedirect, false, 17566
            ).isSupported
        ) {
            return
        }
        if (vDateFilter.getLastImageResId() < 0) {
            vDateFilter.setRightImage(imageResId, width.toFloat(), height.toFloat())
            return
        }
        if (vDateFilter.getLastImageResId() == imageResId) {
            return
        }
        vDateFilter.setRightImage(imageResId, width.toFloat(), height.toFloat())
    }

    /**
     * Follows the same rule as setDateFilterIcons, applied to the other-conditions label.
     */
    private fun setOtherFilterIcons(imageResId: Int, width: Int, height: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    Integer.valueOf(
                        imageResId
                    ), Integer.valueOf(width), Integer.valueOf(
                        height
                    )
                ), this, patchRedirect, false, 17567
            ).isSupported
        ) {
            return
        }
        if (vOtherFilter.getLastImageResId() < 0) {
            vOtherFilter.setRightImage(imageResId, width.toFloat(), height.toFloat())
            return
        }
        if (vOtherFilter.getLastImageResId() == imageResId) {
            return
        }
        vOtherFilter.setRightImage(imageResId, width.toFloat(), height.toFloat())
    }

    public override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17575).isSupported) {
            return
        }
        super.onDestroyView()
    }

    /**
     * patchRedirect is the ChangeQuickRedirect passed to every PatchProxy.proxy call in this
     * class. FRAGMENT_TAG_TEACHER tags the child list in its fragment transaction.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
        private const val FRAGMENT_TAG_TEACHER = "FRAGMENT_TAG_TEACHER"
    }
}
