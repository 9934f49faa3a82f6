/*
 * Holds the string values that tracking events send as property values, and tracks which page is
 * on top. Most entries are compile-time constants; the upper-case and snake-case entries further
 * down mostly point at the camel-case ones, so both names give the same string. A set of functions
 * returns some of these values, plus a few values not stored anywhere else. currentPage and
 * previousPage share two private fields. The previous page is only updated when currentPage runs
 * and sees a different top page, which is why previousPage calls currentPage first.
 */
package com.ss.android.ex.base.tracking

import com.ss.android.ex.base.ExPage
import com.ss.android.ex.toolkit.activity.ActivityTracker
import java.util.Locale

/**
 * 事件属性 value
 */
object TrackingEvents {
	/**
	 * The object itself, for callers that read the values through TrackingEvents.instance.
	 */
	@JvmStatic
	val instance: TrackingEvents
		get() = this

	/**
	 * Every const val is inlined into the code that reads it when that code is compiled. Changing
	 * a value here therefore only reaches callers in other modules after they are rebuilt.
	 */
	const val newEvent = "new"				// 新版
	const val myPage = "my_page"			// 我的页
	const val createTrail = "create_trail"		// 创建私教课
	const val finishTrail = "finish_trail"			// 完成试听课
	const val homePage = "home_page"	// 首页
	const val profile = "profile"			// 老师资料页
	/**
	 * A private const can be read only inside this object, so screens outside it cannot refer to
	 * values such as this one.
	 */
	private const val learningCenter = "learning_center"					// 学习中心
	const val course = "course"				// 课程（真人课、在线课、老师状态推荐位、个人课中按课程搜索）
	const val learningOutcome = "learning_outcome"				// 学习成果
	const val topFreeLearn = "top_free_learn"				// 顶部入口-免费学
	const val topOpencourse = "top_opencourse"				// 顶部入口-精品公开课
	const val topLive = "top_live"						// 顶部入口-直播
	const val topRecommendTeacher = "top_recommend_teacher"		// 顶部入口-推荐老师
	const val clickCategory = "click_category"					// 点击推荐分类（home_page）
	const val videoGuide = "video_guide"
	const val teacherDetail = "teacher_detail"
	const val introduce = "introduce"
	const val babyShow = "baby_show"
	const val teacherShow = "teacher_show"
	const val classRecordReport = "class_record_report"
	const val recommendTeacherVideo = "recommend_teacher_video"
	const val scan = "scan"					// 扫一扫
	const val courseReplay = "course_replay"			// 课程回放
	private const val photo = "photo"						// 寻方篇幅图片
	private const val qrCode = "qr_code"						// 寻方篇幅二维码
	const val video = "video"						// 视频
	const val article = "article"					// 文章
	const val audio = "audio"					// 音频
	/**
	 * auto and click are the two play-trigger values. AUTO, CLICK and FROM_CLICK below are aliases
	 * of these, so all of them send "auto" or "click".
	 */
	const val auto = "auto"					// 自动播放
	const val click = "click"					// 点击播放
	private const val splendidMoment = "splendid_moment"			// 精彩时刻展示
	private const val reserveTrail = "reserve_trail"				// 预约试听课
	const val classPlan = "class_plan"					// 查看全部课程
	const val finishClass = "finish_class"				// 查看全部已完成课程
	private const val myClass = "my_class"					// 上课提醒-我的课程
	const val freeLearn = "free_learn"							// 免费学
	const val reserveMiddlePage = "reserve_middle_page"				// 预约成功页面
	const val trailCard = "trail_card"						// 试听课文字入口
	const val bottomButton = "bottom_button"					// 领试听课底部按钮
	private const val ipad = "ipad"					// 免费领试听课入口
	private const val level = "level"						// 免费领试听课入口
	private const val equipment = "equipment"					// 免费领试听课入口
	/**
	 * DONE and FAIL below alias these two values. Changing done or fail here also changes what the
	 * upper-case names send.
	 */
	const val done = "done"							// 状态
	const val fail = "fail"							// 状态
	const val notReady = "not_ready"
	const val noChange = "no_change"
	const val clickTab = "click_tab"					// 点击筛选框somechoice
	private const val ortherLabel = "orther"						// 其他筛选框somechoice
	const val teacherList = "teacher_list"				// 老师列表
	const val recommendList = "recommend_list"				// 推荐列表
	/**
	 * DEFAULT further down is a separate literal with the same text, not an alias. Editing one of
	 * these two does not change the other.
	 */
	const val defaultValue = "default"					// 缺省value
	const val change = "change"						// 点击更换
	const val homeRecommendTeacher = "home_recommend_teacher"		// 首页推荐老师
	const val homeRecommendTeacherSlide = "home_recommend_teacher_slide"	// 首页推荐老师横滑
	const val myTeacherFollow = "my_teacher_follow"				// 我的_我的老师(历史)
	const val searchList = "search_list"				// 搜索列表_在线课（“全部”搜索页老师跳转老师资料页）
	const val classContent = "class_content"				// 寻方篇幅_主修课（有按钮）
	const val classCard = "class_card"					// SVIP普通试听课页面
	const val teacherReserve = "teacher_reserve"			// 预约老师（跳预约老师频道）
	const val other = "other"							// 其他
	const val more = "more"
	const val newOpencourse = "new_opencourse"
	const val completedOpencourse = "completed_opencourse"
	const val cancel = "cancel"
	/**
	 * Each of these two values starts with the digit 2, which a Kotlin name can't do, so the names
	 * put the number after "hour".
	 */
	const val hour24In = "24hour_in"
	const val hour24Before = "24hour_before"

	const val paid = "paid"
	const val free = "free"
	const val timetableList = "timetable_list"
	private const val timetableDetail = "timetable_detail"
	const val opencourseList = "opencourse_list"
	const val opencourseDetail = "opencourse_detail"
	const val completedList = "completed_list"
	const val recommendVideo = "recommend_video"
	const val condition = "condition"
	const val time = "time"
	const val follow = "follow"
	const val unfollow = "unfollow"
	const val teachBefore = "teach_before"

	const val male = "male"
	const val female = "female"

	/**
	 * These three period values are paired with the three *Text constants below. Those hold the
	 * Chinese words for morning, afternoon and evening, so adding a period means adding to both
	 * groups.
	 */
	const val morning = "morning"
	const val afternoon = "afternoon"
	const val evening = "evening"

	const val morningText = "上午"
	const val afternoonText = "下午"
	const val eveningText = "晚上"
	const val reset = "reset"
	const val close = "close"
	const val noTeacher = "no_teacher"
	const val completeList = "complete_list"
	const val completeDetail = "complete_detail"
	const val reportList = "report_list"
	const val banner = "banner"
	const val levelTestReport = "level_test_report"
	private const val upgradeTestReport = "upgrade_test_report"
	private const val levelRange = "K1-K2"
	const val evaluate = "evaluate"
	const val view = "view"
	const val opencourse = "opencourse"
	const val mainCourse = "main_course"
	/**
	 * Chinese text for main course, kept next to mainCourse, which holds the snake-case key for
	 * the same thing.
	 */
	const val mainCourseLabel = "主修课"
	const val all = "all"
	const val classReport = "class_report"
	const val invitation = "invitation"
	const val topright = "topright"
	const val bottom = "bottom"
	const val weixin = "weixin"
	const val weixinMoments = "weixin_moments"
	const val qq = "qq"
	const val qzone = "qzone"
	const val log = "log"
	const val register = "register"
	const val skip = "skip"
	const val homeLog = "home_log"
	const val homeRegister = "home_register"
	const val forgetCode = "forget_code"
	const val changeCode = "change_code"
	private const val changePhoneHint = "change_phone在修改手机页验证新手机号时发验证码"
	const val mobile = "mobile"
	const val thirdPartySource = "zhangmi"
	const val old = "old"
	const val changePhone = "change_phone"
	const val parentInfo = "parent_info"
	const val portrait = "portrait"
	const val order = "order"
	const val testReport = "test_report"
	const val reward = "reward"
	const val newUserGuide = "new_user_guide"
	const val feedback = "feedback"
	private const val question = "question"
	const val setAction = "set"
	const val myClassDetail = "my_class_detail"
	const val scanButton = "scan_button"
	private const val haveReport = "have_report"
	private const val noReport = "no_report"
	const val alipay = "alipay"
	const val wechat = "wechat"
	const val antfq = "antfq"
	private const val bocInstallment = "boc_installment"
	const val notInstalled = "not_installed"
	const val antCheckLater = "ant_check_later"

	const val select = "select"

	const val chineseName = "chinese_name"
	const val englishName = "english_name"
	const val sex = "sex"
	const val birth = "birth"
	const val message = "message"
	const val versionName = "version"
	const val about = "about"
	const val agreement = "agreement"
	const val onState = "on"
	const val offState = "off"
	const val parentName = "parent_name"
	const val email = "email"
	private const val recharge = "recharge"
	const val topMinorCourse = "top_minor_course"
	const val allMinorCourse = "all_minor_course"
	private const val myMinorCourse = "my_minor_course"
	const val courseContent = "course_content"
	const val coursePlan = "course_plan"

	const val inform = "inform"
	const val calendar = "calendar"

	const val listKey = "list"
	const val typeKey = "type"
	const val unused = "unused"
	const val used = "used"
	const val expired = "expired"
	const val coupon = "coupon"

	const val evaluationWindow = "evaluation_window"

	const val continueEvaluate = "continue_evaluate"

	const val courseware = "courseware"
	const val teacher = "teacher"
	const val magicCrystal = "magic_crystal"
	const val address = "address"
	const val giftExchange = "gift_exchange"
	const val detail = "detail"

	const val yesOption = "yes"
	const val noOption = "no"
	const val confirm = "confirm"

	const val evaluationPage = "evaluation_page"
	const val submitPage = "submit_page"
	const val finishPage = "finish_page"
	const val personalInformationGuide = "personal_information_guide"

	const val freeCourseReceive = "free_course_receive"

	/**
	 * Unlike the other values here, this one keeps "AI" in upper case, so anything that compares
	 * it must match that case exactly.
	 */
	const val daliAiStudy = "dali_AI_study"				// 大狸一起学
	const val songRadio = "song_radio"				// 歌曲电台
	const val clickHomeCard = "click_home_card"
	const val clickMore = "click_more"

	const val songDetailName = "song_detail_name"
	const val songDetailAll = "song_detail_all"
	const val songListPlay = "song_list_play"
	const val playlistName = "playlist_name"
	const val clickNext = "click_next"
	const val autoplay = "autoplay"
	const val floatingBallCover = "floating_ball_cover"
	const val listLoop = "list_loop"
	const val singleCycle = "single_cycle"
	const val shufflePlayback = "shuffle_playback"

	const val personalCenter = "personal_center"
	const val scoreSpecification = "score_specification"
	const val scoreGain = "score_gain"
	const val scoreDetail = "score_detail"
	const val exchangeRecord = "exchange_record"
	const val entity = "entity"
	const val virtual = "virtual"
	const val soldOut = "sold_out"
	private const val shelves = "shelves"
	const val normal = "normal"
	const val fill = "fill"
	const val edit = "edit"
	const val record = "record"
	const val again = "again"
	const val income = "income"
	const val spending = "spending"
	const val inSale = "in_sale"
	/**
	 * Each motivationExchange value has a get-prefixed function further down that returns it.
	 * Callers that can't read a constant directly can use those functions.
	 */
	const val motivationExchangeSuccess = "motivation_exchange_success"
	const val motivationExchangeConfirmable = "motivation_exchange_confirmable"
	const val motivationExchangeBalanceInsufficient = "motivation_exchange_balance_insufficient"
	const val motivationExchangeStockInsufficient = "motivation_exchange_stock_insufficient"
	const val motivationExchangeExceedExchangeLimit = "motivation_exchange_exceed_exchange_limit"
	const val motivationExchangeGoodsOffShelf = "motivation_exchange_goods_off_shelf"
	const val motivationExchangePresaleTimeError = "motivation_exchange_presale_time_error"
	const val motivationExchangeAddressEmpty = "motivation_exchange_address_empty"
	const val motivationExchangePermissionDeny = "motivation_exchange_permission_deny"
	const val motivationExchangePriceChanged = "motivation_exchange_price_changed"
	const val success = "success"
	const val notPlan = "not_plan"
	private const val notOpen = "not_open"
	private const val opened = "opened"
	const val toPlan = "to_plan"
	private const val failed = "failed"
	const val add = "add"
	const val delete = "delete"
	const val alter = "alter"
	const val open = "open"
	/**
	 * These are the digit strings "1" and "0", not numbers, so they match only the strings "1" and
	 * "0".
	 */
	const val one = "1"
	const val zero = "0"
	const val schedule = "schedule"
	const val recommend = "recommend"
	const val unlimited = "unlimited"
	const val logisticsProgress = "logistics_progress"
	const val delivered = "delivered"
	const val notDelivered = "not_delivered"

	const val homepageTimeRecommendCard = "homepage_time_recommend_card"
	const val homepageCourseRecommendCard = "homepage_course_recommend_card"
	const val homepageReserveCourseRemind = "homepage_reserve_course_remind"
	const val homepageTeacherRecommendCard = "homepage_teacher_recommend_card"
	const val replacePopUp = "replace_pop_up"

	private const val appPush = "app_push"
	private const val wechatPush = "wechat_push"
	const val notActive = "not_active"
	const val frozenTeacher = "frozen_teacher"

	const val templateId = "template_id"

	/*
	 * Values the screens read under other names: upper-case names of the values above, values
	 * named nowhere else (recorded as the name in snake case), and getter-style functions.
	 */
	const val AUDIO = audio
	/**
	 * An alias written as "= name" takes the value of the constant it names at compile time. AUTO
	 * is therefore "auto", and it follows any change made to auto.
	 */
	const val AUTO = auto
	/**
	 * BEYOND_ONE_DAY and WITHIN_ONE_DAY are a pair of snake-case literals. Neither one is derived
	 * from hour24In or hour24Before.
	 */
	const val BEYOND_ONE_DAY = "beyond_one_day"
	const val CANCEL_EXCHANGE = "cancel_exchange"
	const val CLICK = click
	const val CLOSE = close
	const val CONTENT_ENTER_FROM_DEFAULT = "content_enter_from_default"
	const val COURSE_PUBLIC = "course_public"
	const val COURSE_SUPER_PUBLIC = "course_super_public"
	/**
	 * DEFAULT is its own literal "default", equal to defaultValue only because both strings are
	 * written out the same way.
	 */
	const val DEFAULT = "default"
	const val DONE = done
	const val FAIL = fail
	const val LIST_VIEW_TYPE_BOOK_TEACHER_LIST = "list_view_type_book_teacher_list"
	const val LIST_VIEW_TYPE_MAIN_COURSE = "list_view_type_main_course"
	const val LIST_VIEW_TYPE_MY_TEACHER_FOLLOWING = "list_view_type_my_teacher_following"
	const val LIST_VIEW_TYPE_RECOMMEND_TEACHER_LIST = "list_view_type_recommend_teacher_list"
	const val LIST_VIEW_TYPE_SEARCH_TEACHER_LIST = "list_view_type_search_teacher_list"
	const val LIST_VIEW_TYPE_TEACHER_LIST4 = "list_view_type_teacher_list4"
	const val MAGIC_CRYSTAL = magicCrystal
	const val MY_CLASS_DETAIL = myClassDetail
	const val MY_PAGE = myPage
	const val OPENCOURSE = opencourse
	const val OPENCOURSE_DETAIL = opencourseDetail
	const val OTHER_ENTER_FROM_REPLACE_FROZEN_TEACHER = "other_enter_from_replace_frozen_teacher"
	const val PAGE_CLASS_RECORD = "page_class_record"
	const val PAGE_COURSE_DETAIL = "page_course_detail"
	const val PAGE_RESERVE_MIDDLE_PAGE = "page_reserve_middle_page"
	const val PERSONAL_CENTER = personalCenter
	const val PORTRAIT = portrait
	const val REPLACE_POP_UP = replacePopUp
	const val SCAN = scan
	const val SOURCE_COURSE_DETAIL = "source_course_detail"
	const val SOURCE_FOLLOWING_EMPTY = "source_following_empty"
	const val SOURCE_FOLLOWING_LIST = "source_following_list"
	const val STATUS_DISMISS = "status_dismiss"
	const val STATUS_FAIL = "status_fail"
	const val STATUS_SUCCESS = "status_success"
	const val STATUS_VIDEO_MISSING = "status_video_missing"
	const val UNSELECT = "unselect"
	const val VIDEO = video
	const val VIDEO_CATEGORY = "video_category"
	const val VIEW_TYPE_CALENDAR = "view_type_calendar"
	const val VIEW_TYPE_LIST = "view_type_list"
	const val WITHIN_ONE_DAY = "within_one_day"
	const val authEvent = "auth_event"
	const val changed = "changed"
	const val entryPosition = "entry_position"
	/**
	 * This holds "event_timetable_list", which is not the same as timetableList
	 * ("timetable_list"). Choose between the two by the exact string the event needs.
	 */
	const val event_timetable_list = "event_timetable_list"
	const val forced = "forced"
	const val newUser = "new_user"
	/**
	 * This is an alias of noTeacher, so both no_teacher and noTeacher send "no_teacher". The same
	 * applies to teach_before, gift_exchange and template_id.
	 */
	const val no_teacher = noTeacher
	const val position = "position"
	const val teach_before = teachBefore
	const val undone = "undone"
	/**
	 * The three FROM_ values drop the "from_" prefix from their names. FROM_CLASS_HOME_PAGE is
	 * "class_home_page", FROM_RED_DOT is "red_dot", and FROM_CLICK equals CLICK.
	 */
	const val FROM_CLASS_HOME_PAGE = "class_home_page"
	const val FROM_CLICK = click
	const val FROM_RED_DOT = "red_dot"
	const val TAB_COURSE_ALREADY_SHOW = "tab_course_already_show"
	const val TAB_COURSE_WAIT_SHOW = "tab_course_wait_show"
	const val TEACHER_LIST = teacherList
	const val TEACHER_RECOMMEND = "teacher_recommend"
	/**
	 * This aliases recommendVideo, so the value is "recommend_video", in the reverse word order
	 * from the name.
	 */
	const val VIDEO_RECOMMEND = recommendVideo
	const val gift_exchange = giftExchange
	const val template_id = templateId

	/**
	 * A function can share its name with the constant open because Kotlin keeps functions and
	 * properties apart. It returns the same string, but through an ordinary call rather than an
	 * inlined constant.
	 */
	fun open(): String = open

	/**
	 * edit() and getEdit() both return the same value as the constant edit. Either one can be
	 * used.
	 */
	fun edit(): String = edit

	/**
	 * hasResult, noResult, freeCoursePay and historyOpencourse return literals that no constant
	 * holds. These functions are the only way to get those four values from this object.
	 */
	fun hasResult(): String = "has_result"

	fun noResult(): String = "no_result"

	fun freeCoursePay(): String = "free_course_pay"

	fun getAgain(): String = again

	fun getClickHomeCard(): String = clickHomeCard

	fun getClickMore(): String = clickMore

	fun getEdit(): String = edit

	fun getEntity(): String = entity

	fun getEvaluationWindow(): String = evaluationWindow

	fun getFill(): String = fill

	fun getFloatingBallCover(): String = floatingBallCover

	fun getHomepageCourseRecommendCard(): String = homepageCourseRecommendCard

	fun getHomepageTimeRecommendCard(): String = homepageTimeRecommendCard

	fun getInSale(): String = inSale

	fun getMotivationExchangeAddressEmpty(): String = motivationExchangeAddressEmpty

	fun getMotivationExchangeBalanceInsufficient(): String = motivationExchangeBalanceInsufficient

	fun getMotivationExchangeConfirmable(): String = motivationExchangeConfirmable

	fun getMotivationExchangeExceedExchangeLimit(): String = motivationExchangeExceedExchangeLimit

	fun getMotivationExchangeGoodsOffShelf(): String = motivationExchangeGoodsOffShelf

	fun getMotivationExchangePermissionDeny(): String = motivationExchangePermissionDeny

	fun getMotivationExchangePresaleTimeError(): String = motivationExchangePresaleTimeError

	fun getMotivationExchangePriceChanged(): String = motivationExchangePriceChanged

	fun getMotivationExchangeStockInsufficient(): String = motivationExchangeStockInsufficient

	fun getMotivationExchangeSuccess(): String = motivationExchangeSuccess

	fun getOpencourseList(): String = opencourseList

	fun getRecord(): String = record

	fun getSongDetailAll(): String = songDetailAll

	fun getSongDetailName(): String = songDetailName

	fun getView(): String = view

	fun getVirtual(): String = virtual

	fun historyOpencourse(): String = "history_opencourse"

	/**
	 * lastPage and shownPage are shared by currentPage and previousPage. Both start empty, so
	 * previousPage returns an empty string until the top page has changed at least twice, counting
	 * the first non-empty page.
	 */
	private var lastPage: String = ""
	private var shownPage: String = ""

	/**
	 * The page of the activity on top, as ExPage names it in lower case; previousPage() is the
	 * page that was on top before it changed.
	 */
	fun currentPage(): String {
		// The page name is lower-cased with Locale.ROOT, so the result does not depend on the
		// device locale. Under a Turkish locale, for example, an "I" would otherwise become a
		// dotless "ı".
		val page = ExPage.getPage(ActivityTracker.getTopActivity()).name.toLowerCase(Locale.ROOT)
		// The fields only move when the page differs from the one last seen. Trace: calls that see
		// A, A, B leave lastPage = A and shownPage = B. A further call that sees B keeps lastPage
		// = A. The very first call, seeing A, sets lastPage to "" and shownPage to A.
		if (page != shownPage) {
			lastPage = shownPage
			shownPage = page
		}
		return page
	}

	fun previousPage(): String {
		// This call is made for its side effect, not its return value. If shownPage is A and the
		// top activity is now B, the call moves lastPage to A and shownPage to B before lastPage
		// is returned. Without it, previousPage would return a page from before the change, which
		// currentPage had not yet recorded.
		currentPage()
		// This is the page before the most recent change, not the page seen on the previous call.
		// If nothing has changed since then, the same older page keeps being returned.
		return lastPage
	}
}
