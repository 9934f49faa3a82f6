package com.ss.android.ex.base.cache

import android.annotation.SuppressLint
import com.ss.android.ex.base.utils.GsonUtils
import com.ss.android.ex.base.utils.SharedPrefsHelper
import com.ss.android.ex.context.AppEnvironment
import java.util.HashSet

/**
 * Every value lives in the "ex_app_cache" prefs file, and each key falls back to a default when it
 * is unset.
 */
object CurrentCourse {

    private const val KEY_AUTO_BOOK_PLAN = "KEY_AUTO_BOOK_PLAN"

    private const val KEY_SHOW_FINISH_COURSE_REPORT = "KEY_SHOW_FINISH_COURSE_REPORT"

    private const val KEY_AUTO_BOOK_PLAN_BALANCE_NOT_OK = "KEY_AUTO_BOOK_PLAN_BALANCE_NOT_OK"

    private const val KEY_INDEX_ALERT_AUTO_BOOK_PLAN = "KEY_INDEX_ALERT_AUTO_BOOK_PLAN"

    private const val KEY_INDEX_CENTER_TAB_RED_POINT = "KEY_INDEX_CENTER_TAB_RED_POINT"

    private const val KEY_INDEX_NEW_TAG_TO_DETAIL = "KEY_INDEX_NEW_TAG_TO_DETAIL"

    private const val KEY_INDEX_TOP_SLIDER = "KEY_INDEX_TOP_SLIDER"

    private const val KEY_INDEX_PUBLIC_COURSE = "KEY_INDEX_PUBLIC_COURSE"

    private const val KEY_NEW_INSTALL = "KEY_NEW_INSTALL"

    /*红点已展示、已点击的 id*/
    private const val KEY_CLICKED_RED_DOT_IDS = "KEY_CLICKED_RED_DOT_IDS"

    /*世界冒险游学活动入口*/
    private const val KEY_INDEX_TOUR_WORLD = "KEY_INDEX_TOUR_WORLD"
    @JvmStatic
    val indexTourWorld: String
        get() = sp.get(KEY_INDEX_TOUR_WORLD, "")

    private const val KEY_INDEX_UNLOG_USER_ENTER = "KEY_INDEX_UNLOG_USER_ENTER"

    /*拔高课的订单id*/
    private const val KEY_ENHANCE_ORDER = "key_enhance_order"

    /*cached SharedPrefs*/
    @SuppressLint("StaticFieldLeak")
    @Volatile
    private var cachedSp: SharedPrefsHelper? = null
    val sp: SharedPrefsHelper
        get() {
            if (cachedSp == null) {
                synchronized(CurrentCourse::class) {
                    if (cachedSp == null) {
                        cachedSp = SharedPrefsHelper(AppEnvironment.getDefaultInstance(), "ex_app_cache")
                    }
                }
            }
            // This is non-null here because the block above always assigns the field before
            // returning.
            return cachedSp!!
        }
    @JvmStatic
    val autoBookPlanBalanceNotOk: String
        get() = sp.get(KEY_AUTO_BOOK_PLAN_BALANCE_NOT_OK, "")

    @JvmStatic
    fun addAutoBookPlanBalanceNotOk(classId: String?) {
        if (classId != null && classId.length > 0) {
            // Appends ",id" to the stored string, so the list starts with a comma. For example, ""
            // then ",42" then ",42,7". Duplicates are not checked.
            val list = autoBookPlanBalanceNotOk + "," + classId
            sp.put(KEY_AUTO_BOOK_PLAN_BALANCE_NOT_OK, list)
        }
    }

    @JvmStatic
    var isAutoBookPlan: Boolean
        get() = sp.get(KEY_AUTO_BOOK_PLAN, true)
        set(autoBookPlan) {
            sp.put(KEY_AUTO_BOOK_PLAN, autoBookPlan)
        }

    @JvmStatic
    fun setIndexAlertAutoBookPlan(alertAutoBookPlan: Boolean) {
        sp.put(KEY_INDEX_ALERT_AUTO_BOOK_PLAN, alertAutoBookPlan)
    }

    @JvmStatic
    var showFinishCourseReport: Long
        get() = sp.get(KEY_SHOW_FINISH_COURSE_REPORT, -11L)
        set(mark) {
            sp.put(KEY_SHOW_FINISH_COURSE_REPORT, mark)
        }

    @JvmStatic
    val indexTopSlider: String
        get() = sp.get(KEY_INDEX_TOP_SLIDER, "")

    @JvmStatic
    fun setIndexTopSlider(json: String?) {
        // A null value is stored as "", which readers treat as empty.
        sp.put(KEY_INDEX_TOP_SLIDER, json ?: "")
    }

    @JvmStatic
    fun setIndexTourWorld(json: String) {
        sp.put(KEY_INDEX_TOUR_WORLD, json)
    }

    @JvmStatic
    var indexUnlogUserEnter: Int
        get() = sp.get(KEY_INDEX_UNLOG_USER_ENTER, 0)
        set(num) {
            // Negative counts are ignored and the previous value is kept.
            if (num < 0) {
                return
            }
            sp.put(KEY_INDEX_UNLOG_USER_ENTER, num)
        }

    @JvmStatic
    var enhanceOrder: Set<String>
        get() {
            val jsonSet = sp.get(KEY_ENHANCE_ORDER, "")
            // An empty string means nothing was stored, so a new empty set is returned instead of
            // parsing "".
            return if (jsonSet.isEmpty()) {
                HashSet()
            } else {
                GsonUtils.getHashSet(jsonSet)
            }
        }
        set(set) {
            // The whole set is replaced, so callers must read, modify and write it back to add an
            // item.
            val jsonSet = GsonUtils.setToJson(set)
            sp.put(KEY_ENHANCE_ORDER, jsonSet)
        }

    @JvmStatic
    var indexCenterTabRedPoint: Set<String>
        get() {
            val jsonSet = sp.get(KEY_INDEX_CENTER_TAB_RED_POINT, "")
            return if (jsonSet.isEmpty()) {
                HashSet()
            } else {
                GsonUtils.getHashSet(jsonSet)
            }
        }
        set(set) {
            val jsonSet = GsonUtils.setToJson(set)
            sp.put(KEY_INDEX_CENTER_TAB_RED_POINT, jsonSet)
        }

    @JvmStatic
    var indexNewTagToDetail: Set<String>
        get() {
            val jsonSet = sp.get(KEY_INDEX_NEW_TAG_TO_DETAIL, "")
            return if (jsonSet.isEmpty()) {
                HashSet()
            } else {
                GsonUtils.getHashSet(jsonSet)
            }
        }
        set(set) {
            val jsonSet = GsonUtils.setToJson(set)
            sp.put(KEY_INDEX_NEW_TAG_TO_DETAIL, jsonSet)
        }// 1 此用户为新安装用户

    @JvmStatic
    val newInstall: Int
        get() = sp.get(KEY_NEW_INSTALL, 1)

    @JvmStatic
    fun setNewInstall(newInstall: Boolean) {
        var data = if (newInstall) 1 else 0
        sp.put(KEY_NEW_INSTALL, data)
    }

    @JvmStatic
    var indexPublicCourse: String
        get() = sp.get(KEY_INDEX_PUBLIC_COURSE, "")
        set(json) {
            sp.put(KEY_INDEX_PUBLIC_COURSE, json)
        }

    /**
     * Ids of red dots the user has already opened; a dot with such an id is not shown again.
     */
    @JvmStatic
    fun getClickedRedDotIds(): MutableSet<String> {
        val jsonSet = sp.get(KEY_CLICKED_RED_DOT_IDS, "")
        return if (jsonSet.isEmpty()) HashSet() else GsonUtils.getHashSet(jsonSet)
    }

    @JvmStatic
    fun saveClickedRedDotIds(ids: Set<String>) {
        sp.put(KEY_CLICKED_RED_DOT_IDS, GsonUtils.setToJson(ids))
    }

    /**
     * A dot counts as shown once it has been opened.
     */
    @JvmStatic
    fun getShownRedDotIds(): Set<String> = getClickedRedDotIds()

    private const val KEY_SHOW_PLAN_TOP_TIP = "KEY_SHOW_PLAN_TOP_TIP"

    /**
     * Whether the booking-plan pages still show their top tip; it stays until the user closes it.
     */
    @JvmStatic
    fun shouldShowPlanTopTip(): Boolean = sp.get(KEY_SHOW_PLAN_TOP_TIP, true)

    @JvmStatic
    fun setShowPlanTopTip(show: Boolean) {
        sp.put(KEY_SHOW_PLAN_TOP_TIP, show)
    }

    private val shownOrderIds: MutableSet<String> = HashSet()

    /**
     * Ids of orders whose agreement dialog was shown in this run of the app; callers add to the
     * set they get.
     */
    @JvmStatic
    fun getShownOrderIds(): MutableSet<String> = shownOrderIds

    /**
     * Marks the course whose finished-course report was shown, so the home pop-up does not show
     * it again; getCourseId reads it back.
     */
    @JvmStatic
    fun set(courseId: Long) {
        showFinishCourseReport = courseId
    }

    @JvmStatic
    fun getCourseId(): Long = showFinishCourseReport

    private const val KEY_INDEX_NEED_RELOAD = "KEY_INDEX_NEED_RELOAD"
    private const val KEY_INDEX_BANNER_CACHE = "KEY_INDEX_BANNER_CACHE"
    private const val KEY_INDEX_VIDEO_CACHE = "KEY_INDEX_VIDEO_CACHE"
    private const val KEY_INDEX_CLASS_INFO_CACHE = "KEY_INDEX_CLASS_INFO_CACHE"

    /**
     * 1 while the home feed has been asked to reload from the network, else 0.
     */
    @JvmStatic
    fun getLoadState(): Int = if (sp.get(KEY_INDEX_NEED_RELOAD, false)) 1 else 0

    @JvmStatic
    fun needReload(reload: Boolean) {
        sp.put(KEY_INDEX_NEED_RELOAD, reload)
    }

    /**
     * Home feed disk cache: JSON lists of banners, world-tour videos and classes.
     */
    @JvmStatic
    fun getBannerCache(): String = sp.get(KEY_INDEX_BANNER_CACHE, "")

    @JvmStatic
    fun saveBannerCache(json: String?) {
        sp.put(KEY_INDEX_BANNER_CACHE, json ?: "")
    }

    @JvmStatic
    fun getVideoCache(): String = sp.get(KEY_INDEX_VIDEO_CACHE, "")

    @JvmStatic
    fun saveVideoCache(json: String?) {
        sp.put(KEY_INDEX_VIDEO_CACHE, json ?: "")
    }

    @JvmStatic
    fun getClassInfoCache(): String = sp.get(KEY_INDEX_CLASS_INFO_CACHE, "")

    @JvmStatic
    fun saveClassInfoCache(json: String?) {
        sp.put(KEY_INDEX_CLASS_INFO_CACHE, json ?: "")
    }

    /**
     * Minor courses whose "new" tag the user has already opened on the home page.
     */
    @JvmStatic
    fun getClickedCourseIds(): MutableSet<String> = HashSet(indexNewTagToDetail)

    @JvmStatic
    fun saveClickedCourseIds(ids: Set<String?>) {
        indexNewTagToDetail = ids.filterNotNull().toSet()
    }

    /**
     * Public classes already marked as seen on the home card.
     */
    @JvmStatic
    fun getMarkedClassIds(): MutableSet<String> {
        val json = sp.get(KEY_INDEX_PUBLIC_COURSE, "")
        return if (json.isEmpty()) HashSet() else GsonUtils.getHashSet(json)
    }

    @JvmStatic
    fun saveMarkedClassIds(ids: Set<String>) {
        sp.put(KEY_INDEX_PUBLIC_COURSE, GsonUtils.setToJson(ids))
    }

    @JvmStatic
    fun setAutoBookingFlag(flag: Boolean) {
        isAutoBookPlan = flag
    }

    /**
     * Plans already warned about too few class hours (each is warned once).
     */
    @JvmStatic
    fun getRemindedPlanIds(): List<String> = autoBookPlanBalanceNotOk.split(",").filter { it.isNotEmpty() }

    @JvmStatic
    fun saveRemindedPlanId(planId: String?) {
        addAutoBookPlanBalanceNotOk(planId)
    }

    /**
     * Whether the plan editor still shows its tip; hidden once the user closes it.
     */
    @JvmStatic
    fun shouldShowPlanTip(): Boolean = sp.get(KEY_INDEX_ALERT_AUTO_BOOK_PLAN, true)

    @JvmStatic
    fun setPlanTipShown(show: Boolean) {
        setIndexAlertAutoBookPlan(show)
    }

    private const val KEY_PAYING_ORDER_IDS = "KEY_PAYING_ORDER_IDS"

    private const val KEY_PROTOCOL_AGREED_ORDER_IDS = "KEY_PROTOCOL_AGREED_ORDER_IDS"

    private fun getIdSet(key: String): MutableSet<String> {
        val jsonSet = sp.get(key, "")
        return if (jsonSet.isEmpty()) HashSet() else GsonUtils.getHashSet(jsonSet)
    }

    /** Ids of orders whose payment the user started from the agreement dialog. */
    @JvmStatic
    fun getPayingOrderIds(): MutableSet<String> = getIdSet(KEY_PAYING_ORDER_IDS)

    @JvmStatic
    fun setPayingOrderIds(ids: Set<String>) {
        sp.put(KEY_PAYING_ORDER_IDS, GsonUtils.setToJson(ids))
    }

    /** Ids of orders whose agreement the user accepted. */
    @JvmStatic
    fun getProtocolAgreedOrderIds(): MutableSet<String> = getIdSet(KEY_PROTOCOL_AGREED_ORDER_IDS)

    @JvmStatic
    fun saveProtocolAgreedOrderIds(ids: Set<String>) {
        sp.put(KEY_PROTOCOL_AGREED_ORDER_IDS, GsonUtils.setToJson(ids))
    }
}
