/*
 * Loads, assembles and refreshes the card list for the home screen. Each section comes from its
 * own Observable built on a model callback, and each callback emits a fallback value when it fails
 * or gets empty data. Most streams also switch to a fixed empty or default source if nothing
 * arrives within one second, so the zip that combines them can still produce a list.
 * fetchAllDataWithCache zips five streams through HomeListCombiner, and loadAllData zips seven
 * through MarketingCombiner. refreshData chooses between them using isFirstLoad and isPrefetch,
 * while refreshClassList and refreshTopData patch single cards in the list the view already holds.
 */
package com.ss.android.ex.business.index

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import com.ss.android.ex.base.DebugState
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.cache.CurrentCourse
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.exception.ExException
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.bean.ClassInfoPage
import com.ss.android.ex.base.model.bean.ExVideoInfo
import com.ss.android.ex.base.model.bean.IndexBannerInfoBean
import com.ss.android.ex.base.model.bean.IndexLiveBlock
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.WorldTourVideoInfoPage
import com.ss.android.ex.base.model.bean.cls.CourseMinorSummaryStruct
import com.ss.android.ex.base.model.bean.classwrapper.ParentV1CourseMinorListStruct
import com.ss.android.ex.base.model.bean.custom.CancellableCallback
import com.ss.android.ex.base.model.bean.enums.CourseType
import com.ss.android.ex.base.model.bean.index.MarketingMonthShareHomeCardStruct
import com.ss.android.ex.base.model.bean.index.ParentClassV1RecommendClassStruct
import com.ss.android.ex.base.model.bean.index.ParentPromotionV1FillDeliveryAddrStruct
import com.ss.android.ex.base.model.impl.BookModelImpl
import com.ss.android.ex.base.model.impl.CourseModelImpl
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.utils.JsonUtils
import com.ss.android.ex.business.index.cache.IndexDataLoader
import com.ss.android.ex.business.index.dialogs.IndexPopupController
import com.ss.android.ex.business.index.vh.RecommendMockData
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.monitor.EventReporter
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.messagebus.EventBus
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function5
import io.reactivex.functions.Function7
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class NewIndexPresenter : BasePresenter<NewIndexFragment>() {

    /**
     * Created in onCreate from the current view, so it is null before onCreate runs. Other classes
     * can read it, but only this presenter assigns it.
     */
    var dialog: IndexPopupController? = null
        private set

    /**
     * Stays true until loadAllData first runs, because loadAllData clears it as its first step.
     * While true, refreshData takes the first-load path, and fetchAllDataWithCache follows its
     * result (success or failure) with a loadAllData call for logged-in users.
     */
    private var isFirstLoad = true
    /**
     * While true, fetchAllDataWithCache feeds its zip from IndexDataLoader's cached observables.
     * It is cleared after the first fetchAllDataWithCache call, or earlier when refreshData sees
     * course load state 1, so every later call uses the network streams directly.
     */
    private var isPrefetch = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregister in onDestroy, so bus delivery is tied to the
        // presenter's lifetime.
        EventBus.register(this)

        dialog = IndexPopupController(view)
        // Created only after the view is available, since the controller is built from it. It
        // begins its uncommented-class fetch right away, independently of the list loading.
        dialog?.fetchUnCommentClass()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }

    /**
     * Chooses the refresh path in this order: course load state 1, then logged-out, then first
     * load, then the default member-refresh path. Each branch returns, so exactly one path runs
     * per call.
     */
    fun refreshData() {
        if (CurrentCourse.getLoadState() == 1) {
            // Clearing isPrefetch before fetchAllDataWithCache makes that call use live network
            // streams instead of cached data. CurrentCourse's reload flag is reset first.
            isPrefetch = false
            CurrentCourse.needReload(false)
            fetchAllDataWithCache()
            return
        }

        ExLog.logIndex("refresh login:" + AppEnvironment.loginTag() + " firstLoad：")
        if (!AppEnvironment.isLoggedIn()) {
            //未登录场景，只登录登录态即可
            fetchAllDataWithCache()
            return
        }

        if (isFirstLoad) {
            // loadAllData clears isFirstLoad. When the delayed refreshData runs 2000 ms later, it
            // therefore skips this branch and goes through the parent/student info update followed
            // by a second loadAllData.
            loadAllData()
            AppEnvironment.handler.postDelayed({
                refreshData()
            }, 2000)
            return
        }

        MineModelImpl.getInstance()
            .updateParentAndStudentInfo(object : CancellableCallback<Void>() {
                // Both the result and the error path call finishLoad, so the list reloads whether
                // or not the parent and student info update succeeded.
                override fun onResult(data: Void?) {
                    finishLoad()
                }

                override fun onError(exception: ExException?) {
                    finishLoad()
                }

                private fun finishLoad() {
                    try {
                        // Trial classes are loaded only after the list reload has been started,
                        // and only when the student info is present and has level info.
                        loadAllData()
                        val info = MineModelImpl.getInstance().studentInfo
                        if (info != null && info.hasLevelInfo()) {
                            IndexBannerHelper.loadTrialClasses()
                        }
                    } finally {

                    }
                }
            })
    }

    /**
     * If the banner callback has not emitted within one second, DefaultBannerSource supplies a
     * banner card built from the account info and an empty list. The card stream therefore still
     * produces a type 4 item.
     */
    private fun topDataObservable(): Observable<IndexItem> {
        return Observable
            .create(BannerSubscriber())
            .subscribeOn(Schedulers.io())
            .timeout(1, TimeUnit.SECONDS, DefaultBannerSource.instance)
    }

    /**
     * Has no timeout, so any zip using it waits until WorldTourCallback emits. That callback emits
     * a list, possibly empty, on both success and error.
     */
    private fun videoListObservable(): Observable<List<ExVideoInfo>> {
        return Observable
            .create(WorldTourSubscriber())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Emits a new IndexLiveBlock at once and makes no request. HomeListCombiner adds a type 14
     * card only when that block reports isValid.
     */
    private fun liveBlockObservable(): Observable<IndexLiveBlock> {
        return Observable
            .create(object : ObservableOnSubscribe<IndexLiveBlock> {
                override fun subscribe(emitter: ObservableEmitter<IndexLiveBlock>) {
                    emitter.onNext(IndexLiveBlock())
                }
            })
            .subscribeOn(Schedulers.io())
    }

    /**
     * Falls back to an empty share card after one second; MarketingCombiner then adds the type 16
     * card only if the struct reports isValid.
     */
    private fun shareCardObservable(): Observable<MarketingMonthShareHomeCardStruct> {
        return Observable
            .create(MarketingShareSubscriber())
            .subscribeOn(Schedulers.io())
            .timeout(1, TimeUnit.SECONDS, EmptyMarketingSource.instance)
    }

    /**
     * Has no subscribeOn and no timeout, so the address query starts on whichever thread
     * subscribes to the zip. Only the outer ten-second timeout in loadAllData bounds the wait for
     * it.
     */
    private fun addressObservable(): Observable<ParentPromotionV1FillDeliveryAddrStruct> {
        return Observable
            .create(AddressSubscriber())
    }

    private fun classListObservable(): Observable<List<ClassInfo>> {
        return Observable
            .create(ClassListSubscriber())
            .subscribeOn(Schedulers.io())
            .timeout(1, TimeUnit.SECONDS, EmptyClassListSource.instance)
    }

    private fun courseListObservable(): Observable<List<CourseMinorSummaryStruct>> {
        return Observable
            .create(MinorCourseSubscriber())
            .subscribeOn(Schedulers.io())
            .timeout(1, TimeUnit.SECONDS, EmptyCourseSource.instance)
    }

    /**
     * EmptyTopSource emits an empty list immediately, so this stream yields an empty teacher list,
     * and HomeListCombiner never adds a type 8 card from it.
     */
    private fun teacherListObservable(): Observable<List<TeacherInfo>> {
        return Observable
            .create(EmptyTopSource())
            .subscribeOn(Schedulers.io())
            .timeout(1, TimeUnit.SECONDS, EmptyTeacherSource.instance)
    }

    /**
     * Has no subscribeOn or timeout, so loadAllData's zip waits for RecommendClassCallback, which
     * emits on success, on null and on error.
     */
    private fun recommendClassObservable(): Observable<ParentClassV1RecommendClassStruct> {
        return Observable.create(RecommendClassSubscriber())
    }

    /**
     * Zip emits once every stream has produced its first item, so the slowest stream sets the
     * delay. Except liveBlock, each stream is either bounded by a one-second fallback or reads
     * cached data from IndexDataLoader.
     */
    private fun fetchAllDataWithCache() {
        val topData = if (isPrefetch) {
            // On the prefetch pass, the network request is subscribed and left to run on its own.
            // Its callback stores fresh data through IndexDataLoader, while the zip reads the
            // cached observable so the screen can fill without waiting for the network.
            topDataObservable().subscribe()
            IndexDataLoader.loadIndexObservable()
        } else {
            topDataObservable()
        }
        val liveBlock = liveBlockObservable()
        val classData = if (isPrefetch) {
            classListObservable().subscribe()
            IndexDataLoader.loadClassInfoObservable()
        } else {
            classListObservable()
        }
        val videoData = if (isPrefetch) {
            videoListObservable().subscribe()
            IndexDataLoader.loadVideoObservable()
        } else {
            videoListObservable()
        }
        val teacherData = teacherListObservable()
        // Cleared after the three prefetch checks, so only the first call (unless refreshData
        // cleared it earlier) takes the cached path.
        isPrefetch = false

        // Measured from just before subscribing, so the reported duration covers every source
        // request plus combining.
        val startTime = SystemClock.elapsedRealtime()
        Observable
            .zip(
                topData,
                liveBlock,
                classData,
                videoData,
                teacherData,
                HomeListCombiner
                    .instance
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(result: Any) {
                    // The zip result is typed as Any here; the cast restores the List<IndexItem>
                    // that HomeListCombiner returns.
                    result as List<IndexItem>
                    handleSuccess(result)
                }

                private fun handleSuccess(items: List<IndexItem>) {
                    ExLog.logIndex("doFetchAllDataJob success" + System.currentTimeMillis())

                    val duration = SystemClock.elapsedRealtime() - startTime
                    EventReporter.report("IndexFetchStartToFetchEnd", duration, "NewIndexFragment")
                    EventFactory.listAllRequest().duration(duration).send()

                    // This path passes true to updateItems, and loadAllData passes false. This is
                    // the only place the view is told about this result.
                    view?.updateItems(items, true)
                    // On the first logged-in load, the cached or basic list is shown first and
                    // then loadAllData fetches the full set. Because loadAllData clears
                    // isFirstLoad, this happens at most once.
                    if (isFirstLoad && AppEnvironment.isLoggedIn()) {
                        loadAllData()
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    handleError(e)
                }

                private fun handleError(e: Throwable) {
                    ExLog.logIndex("doFetchAllDataJob exception" + System.currentTimeMillis())
                    ExLog.logIndex("doFetchAllDataJob exception:" + e.message)

                    // Even on failure the view is told loading finished. The same one-time
                    // loadAllData call follows for logged-in first loads.
                    view?.reportDataLoaded()
                    //失败则重试
                    if (isFirstLoad && AppEnvironment.isLoggedIn()) {
                        loadAllData()
                    }
                }

            })
    }

    /**
     * Clears isFirstLoad before building any stream, so a refreshData or retry check made during
     * this load already sees the flag cleared. The seven results are combined by
     * MarketingCombiner, and the whole chain fails into handleError if nothing is emitted within
     * ten seconds.
     */
    private fun loadAllData() {
        isFirstLoad = false
        val topData = topDataObservable()
        val shareInfo = shareCardObservable()
        val recommendClass = recommendClassObservable()
        val addrInfo = addressObservable()
        val minorCourses = courseListObservable()
        val classInfo = classListObservable()
        val videoInfo = videoListObservable()

        val startTime = SystemClock.elapsedRealtime()
        Observable
            .zip(
                topData,
                shareInfo,
                recommendClass,
                addrInfo,
                minorCourses,
                classInfo,
                videoInfo,
                MarketingCombiner.instance
            )
            .timeout(10, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(result: Any) {
                    result as List<IndexItem>
                    handleSuccess(result)
                }

                private fun handleSuccess(items: List<IndexItem>) {
                    ExLog.logIndex("doFetchAllDataJob success" + System.currentTimeMillis())

                    val duration = SystemClock.elapsedRealtime() - startTime
                    EventReporter.report("IndexFetchStartToFetchEnd", duration, "NewIndexFragment")
                    EventFactory.listAllRequest().duration(duration).send()

                    // Replaces the view's list with the full card set; false distinguishes this
                    // call from the cached or basic update in fetchAllDataWithCache.
                    view!!.updateItems(items, false)
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    handleError(e)
                }

                private fun handleError(e: Throwable) {
                    ExLog.logIndex("doFetchAllDataJob exception" + System.currentTimeMillis())
                    ExLog.logIndex("doFetchAllDataJob exception:" + e.message)

                    // The error state is shown only when the view holds no items, so a failed
                    // refresh keeps any cards already on screen.
                    if (view != null && CollectionUtils.isEmpty(view!!.items)) {
                        ExLog.logIndex("doFetchAllDataJob exception show error" + System.currentTimeMillis())
                        view!!.showError()
                    }
                }
            })
    }

    @SuppressLint("CheckResult")
    fun refreshClassList() {
        classListObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(result: Any) {
                    result as List<ClassInfo>
                    handleClassList(result)
                }

                private fun handleClassList(list: List<ClassInfo>) {
                    val listObj = view!!.items
                    // Returns when either the new class list or the view's list is empty, so an
                    // empty result never adds or clears a card.
                    if (!CollectionUtils.areBothNotEmpty(list, listObj)) {
                        return
                    }
                    val size = listObj.size
                    var courseOnPosition = -1
                    var teacherPosition = -1
                    var babyShowPosition = -1
                    // The first type 5 card found is updated in place and the method returns. For
                    // types 6, 8 and 9, later matches overwrite earlier ones, so each anchor holds
                    // the last position of its type.
                    for (position in 0 until size) {
                        val it = listObj[position]
                        if (it.type == 5) {
                            it.data = list
                            view!!.refreshItem(position, false)
                            return
                        } else if (it.type == 6) {
                            babyShowPosition = position
                        } else if (it.type == 8) {
                            teacherPosition = position
                        } else if (it.type == 9) {
                            courseOnPosition = position
                        }
                    }
                    // Without account info, the missing card is not inserted.
                    val parentInfo = MineModelImpl.getInstance().accountInfo2 ?: return
                    val item = IndexItem(5, list)
                    // 没有在学课程卡片时，按锚点卡片的位置插入
                    if (parentInfo.isMember()) {
                        // For members, the card goes right after the type 8 card. For example,
                        // types [4, 8, 2000] have teacherPosition 1, so the card is inserted at 2,
                        // giving [4, 8, 5, 2000].
                        if (teacherPosition >= 0) {
                            listObj.add(teacherPosition + 1, item)
                            view!!.refreshItem(teacherPosition + 1, true)
                        } else if (babyShowPosition >= 0) {
                            // Uses the index one before the type 6 card, or 0 if that card is
                            // first. For example, [4, 6, 2000] gives babyShowPosition 1, so the
                            // card is inserted at 0, giving [5, 4, 6, 2000].
                            val insertPosition =
                                if (babyShowPosition > 0) babyShowPosition - 1 else 0
                            listObj.add(
                                insertPosition,
                                item
                            )
                            view!!.refreshItem(insertPosition, true)
                        } else {
                            // With no anchor, the card goes before the last item. For example, a
                            // three-item list gets it at index 2, leaving the old last item at the
                            // end.
                            val insertPosition = listObj.size - 1
                            listObj.add(insertPosition, item)
                            view!!
                                .refreshItem(insertPosition, true)
                        }
                    } else {
                        // For non-members, the anchor is the type 9 card. For example, [4, 9, 6,
                        // 2000] gives courseOnPosition 1, so the card is inserted at 2, giving [4,
                        // 9, 5, 6, 2000].
                        if (courseOnPosition >= 0) {
                            listObj.add(courseOnPosition + 1, item)
                            view!!
                                .refreshItem(courseOnPosition + 1, true)
                        } else if (babyShowPosition >= 0) {
                            val insertPosition =
                                if (babyShowPosition > 0) babyShowPosition - 1 else 0
                            listObj.add(
                                insertPosition,
                                item
                            )
                            view!!.refreshItem(insertPosition, true)
                        } else {
                            val insertPosition = listObj.size - 1
                            listObj.add(insertPosition, item)
                            view!!
                                .refreshItem(insertPosition, true)
                        }
                    }
                }
            })
    }

    @SuppressLint("CheckResult")
    fun refreshTopData() {
        topDataObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(result: Any) {
                    result as IndexItem
                    handleTopData(result)
                }

                private fun handleTopData(data: IndexItem?) {
                    val listObj = view!!.items
                    // Does nothing while the view has no items; the top card is only patched into
                    // a list that is already shown.
                    if (CollectionUtils.isEmpty(listObj) || data == null) {
                        return
                    }
                    if (listObj[0].type == 4) {
                        listObj[0].data = data.data
                        view!!.refreshItem(0, false)
                    } else {
                        listObj.add(0, data)
                        view!!.refreshItem(0, true)
                    }
                }
            })
    }

    /**
     * Wraps the delivery-address query so that it always emits exactly one struct. This is the
     * real address when it is valid, otherwise a default-constructed one, and MarketingCombiner
     * then decides by isValid.
     */
    class AddressSubscriber :
        ObservableOnSubscribe<ParentPromotionV1FillDeliveryAddrStruct> {
        @Throws(Exception::class)
        override fun subscribe(e: ObservableEmitter<ParentPromotionV1FillDeliveryAddrStruct>) {
            BookModelImpl.getInstance().queryFillAddress(AddressCallback(e, false))
        }

        class AddressCallback(
            private val emitter: ObservableEmitter<ParentPromotionV1FillDeliveryAddrStruct>,
            enabled: Boolean
        ) : SimpleCallback<ParentPromotionV1FillDeliveryAddrStruct>(enabled) {

            override fun onSuccess(addr: ParentPromotionV1FillDeliveryAddrStruct?) {
                ExLog.logIndex("address : " + JsonUtils.toJson2(addr))
                if (addr != null && addr.isValid) {
                    emitter.onNext(addr)
                } else {
                    emitter.onNext(ParentPromotionV1FillDeliveryAddrStruct())
                }
            }

            override fun onError(error: IExCallback.ERROR, errorCode: Int, errorMsg: String) {
                ExLog.logIndex("address fail : " + errorMsg)
                emitter.onNext(ParentPromotionV1FillDeliveryAddrStruct())
            }

            /**
             * Overrides the constructor's false argument: the value reported by isEnabled follows
             * ExConfig.isDebug().
             */
            override fun isEnabled(): Boolean {
                return ExConfig.isDebug()
            }

        }
    }

    /**
     * Builds the card list for fetchAllDataWithCache. Cards are added in a fixed order, each only
     * when its data is present, then IndexSortHelper reorders them with the flag false, so the add
     * order is not necessarily the order shown.
     */
    class HomeListCombiner private constructor() : Function5<IndexItem, IndexLiveBlock, List<ClassInfo>, List<ExVideoInfo>, List<TeacherInfo>, List<IndexItem>> {

        override fun apply(
            topData: IndexItem,
            block: IndexLiveBlock,
            list: List<ClassInfo>,
            videos: List<ExVideoInfo>,
            teachers: List<TeacherInfo>
        ): List<IndexItem> {
            ExLog.logIndex("apply")
            val items = mutableListOf<IndexItem>()

            // The top card is always added. topDataObservable and its fallback always produce a
            // type 4 item, and the cached loader supplies the item on the prefetch pass.
            items.add(topData)

            if (block.isValid) {
                val item = IndexItem(14, block)
                items.add(item)
            }

            // 在学课程
            if (CollectionUtils.isNotEmpty(list)) {
                items.add(IndexItem(5, list))
            }

            // 成长故事
            val homeBabyShowList = ExAppSettings.getInstance().babyShowList
            if (CollectionUtils.isNotEmpty(homeBabyShowList)) {
                items.add(IndexItem(6, homeBabyShowList))
            }

            // 关于
            val aboutGoGokidList = ExAppSettings.getInstance().aboutGogokidList
            // The about card is added only for logged-out users with a non-empty list.
            if (!AppEnvironment.isLoggedIn() && CollectionUtils.isNotEmpty(aboutGoGokidList)) {
                items.add(IndexItem(7, aboutGoGokidList))
            }

            // 世界巡回
            if (CollectionUtils.isNotEmpty(videos)) {
                items.add(IndexItem(13, videos))
            }

            if (CollectionUtils.isNotEmpty(teachers)) {
                items.add(IndexItem(8, teachers))
            }

            // 起底
            val item = IndexItem(2000, Any())
            items.add(item)

            IndexSortHelper.sortItems(items as MutableList<IndexItem?>, false)

            for (it in items) {
                ExLog.logIndex("type:" + it.type)
            }
            ExLog.logIndex("type: ======= ")

            return items
        }

        companion object {
            val instance = HomeListCombiner()
        }
    }

    /**
     * Builds the full card list for loadAllData from seven results. The recommend struct can add
     * several cards: type 18, type 8, and one card for each of types 103, 100, 101 and 102 whose
     * flag is set. Those cards carry the tip as tag and the auto-schedule plan status as status.
     */
    class MarketingCombiner private constructor() : Function7<IndexItem?, MarketingMonthShareHomeCardStruct, ParentClassV1RecommendClassStruct, ParentPromotionV1FillDeliveryAddrStruct, List<CourseMinorSummaryStruct>?, List<ClassInfo>?, List<ExVideoInfo>?, List<IndexItem?>> {

        override fun apply(
            topData: IndexItem,
            shareInfo: MarketingMonthShareHomeCardStruct,
            recommendClass: ParentClassV1RecommendClassStruct,
            addrInfo: ParentPromotionV1FillDeliveryAddrStruct,
            minorCourses: List<CourseMinorSummaryStruct>,
            classInfo: List<ClassInfo>,
            videoInfo: List<ExVideoInfo>
        ): List<IndexItem?> {
            ExLog.logIndex("apply")
            // Read from settings when apply runs, so it reflects the current settings rather than
            // anything fetched by this zip.
            val homeBabyShowList = ExAppSettings.getInstance().babyShowList

            val items = mutableListOf<IndexItem?>()

            items.add(topData)

            // 月度分享入口
            if (shareInfo.isValid) {
                items.add(IndexItem(16, shareInfo))
            }

            // 是否需要显示推荐约课信息
            if (recommendClass.isAutoBook) {
                val item = IndexItem(18, recommendClass.reserve_class_guide)
                item.tag = recommendClass.tip
                item.status = recommendClass.autoSchedulePlanStatus
                items.add(item)
            }
            if (recommendClass.isRecommendTeachers) {
                items.add(IndexItem(8, recommendClass.recommendTeacher!!))
            }

            // Each recommend-course card needs both isRecommend and its own type flag. Several can
            // be added together: with isRecommend, isRecommendTime and isRecommendCourse set, both
            // a 101 card and a 102 card are added.
            if (recommendClass.isRecommend && recommendClass.recommendCourse.isRecommendDefault) {
                val defaultCards = recommendClass.recommendCourse.defaultTypeCard
                val item = IndexItem(103, defaultCards)
                item.tag = recommendClass.recommendCourse.tip
                item.status = recommendClass.autoSchedulePlanStatus
                items.add(item)
            }
            if (recommendClass.isRecommend && recommendClass.recommendCourse.isRecommendTeacher) {
                val teacherCards = recommendClass.recommendCourse.teacherTypeCards
                val item = IndexItem(100, teacherCards!!)
                item.tag = recommendClass.recommendCourse.tip
                item.status = recommendClass.autoSchedulePlanStatus
                items.add(item)
            }
            if (recommendClass.isRecommend && recommendClass.recommendCourse.isRecommendTime) {
                val timeCards = recommendClass.recommendCourse.timeTypeCards
                val item = IndexItem(101, timeCards)
                item.tag = recommendClass.recommendCourse.tip
                item.status = recommendClass.autoSchedulePlanStatus
                items.add(item)
            }
            if (recommendClass.isRecommend && recommendClass.recommendCourse.isRecommendCourse) {
                val classCards = recommendClass.recommendCourse.classTypeCards
                val item = IndexItem(102, classCards)
                item.tag = recommendClass.recommendCourse.tip
                item.status = recommendClass.autoSchedulePlanStatus
                items.add(item)
            }

            // 在上的课程
            if (recommendClass.isCourseOn) {
                items.add(IndexItem(9, recommendClass.getCourseOn()))
            }

            ExLog.logIndex("address valid:" + addrInfo.isValid + " " + JsonUtils.toJson2(addrInfo))
            // AddressCallback substitutes a default struct for an invalid address, so this check
            // alone decides whether the type 17 card appears.
            if (addrInfo.isValid) {
                items.add(IndexItem(17, addrInfo))
            }

            // 迷你课程
            if (CollectionUtils.isNotEmpty(minorCourses)) {
                items.add(IndexItem(12, minorCourses!!))
            }

            // 在学课程
            if (CollectionUtils.isNotEmpty(classInfo)) {
                items.add(IndexItem(5, classInfo!!))
            }

            // 世界巡回
            if (CollectionUtils.isNotEmpty(videoInfo)) {
                items.add(IndexItem(13, videoInfo!!))
            }

            // 成长故事
            if (CollectionUtils.isNotEmpty(homeBabyShowList)) {
                items.add(IndexItem(6, homeBabyShowList))
            }

            // 起底
            val item = IndexItem(2000, Any())
            items.add(item)

            // Unlike HomeListCombiner, the sort flag here follows the login state, so the same
            // item set can be ordered differently for logged-in and logged-out users.
            IndexSortHelper.sortItems(items, AppEnvironment.isLoggedIn())

            for (it in items) {
                ExLog.logIndex("type:" + it?.type)
            }
            ExLog.logIndex("type: ======= ")

            return items
        }

        companion object {
            val instance = MarketingCombiner()
        }
    }

    /**
     * Skips the request for logged-out users and emits an empty list at once, which leaves the
     * type 12 card out. Both callback paths emit a list, so logged-in subscribers also get exactly
     * one value.
     */
    class MinorCourseSubscriber : ObservableOnSubscribe<List<CourseMinorSummaryStruct>> {
        @Throws(Exception::class)
        override fun subscribe(e: ObservableEmitter<List<CourseMinorSummaryStruct>>) {
            ExLog.logIndex("getMinorCourseList login:" + AppEnvironment.loginTag())
            if (!AppEnvironment.isLoggedIn()) {
                e.onNext(mutableListOf())
                return
            }
            CourseModelImpl.getInstance()
                .getCourseMinorList(1, 3, 1, MinorCourseCallback(e))
        }

        class MinorCourseCallback(
            private val emitter: ObservableEmitter<List<CourseMinorSummaryStruct>>
        ) : SimpleCallback<ParentV1CourseMinorListStruct>() {

            override fun onSuccess(struct: ParentV1CourseMinorListStruct?) {
                super.onSuccess(struct)
                if (struct != null && CollectionUtils.isNotEmpty(struct.list_data)) {
                    emitter.onNext(struct.list_data)
                } else {
                    emitter.onNext(mutableListOf())
                }
            }

            override fun onError(error: IExCallback.ERROR, errorCode: Int, errorMsg: String) {
                super.onError(error, errorCode, errorMsg)
                emitter.onNext(mutableListOf())
            }
        }
    }

    /**
     * Fallback for courseListObservable's one-second timeout. It emits one empty list and does not
     * complete, which lets the zip proceed without a minor-course card.
     */
    class EmptyCourseSource private constructor() : ObservableSource<List<CourseMinorSummaryStruct>> {

        override fun subscribe(observer: Observer<in List<CourseMinorSummaryStruct>>) {
            observer.onNext(mutableListOf())
        }

        companion object {
            val instance = EmptyCourseSource()
        }
    }

    class ClassListSubscriber : ObservableOnSubscribe<List<ClassInfo>> {
        @Throws(Exception::class)
        override fun subscribe(e: ObservableEmitter<List<ClassInfo>>) {
            // The service id argument is the empty string for logged-in users. Logged-out users
            // get the fine public course type converted to a string.
            val serviceIdList = if (AppEnvironment.isLoggedIn()) "" else
                "" + CourseType.getFinePublic().type
            BookModelImpl.getInstance().queryClassInfoPage(
                serviceIdList, 1, 1, 1,
                true, 3, ClassListCallback(e)
            )
        }

        class ClassListCallback(
            private val emitter: ObservableEmitter<List<ClassInfo>>
        ) : SimpleCallback<ClassInfoPage>() {

            override fun onSuccess(page: ClassInfoPage?) {
                super.onSuccess(page)
                if (page != null && CollectionUtils.isNotEmpty(page.mClassList)) {
                    // Only non-empty lists are cached, so an empty or failed response leaves the
                    // previously cached class list in IndexDataLoader.
                    IndexDataLoader.cacheClassInfoList(page.mClassList)
                    emitter.onNext(page.mClassList)
                } else {
                    emitter.onNext(mutableListOf())
                }
            }

            override fun onError(error: IExCallback.ERROR, errorCode: Int, errorMsg: String) {
                super.onError(error, errorCode, errorMsg)
                emitter.onNext(mutableListOf())
            }
        }
    }

    /**
     * Fallback for classListObservable's one-second timeout. It emits one empty list, so no type 5
     * card is built from it.
     */
    class EmptyClassListSource private constructor() : ObservableSource<List<ClassInfo>> {

        override fun subscribe(observer: Observer<in List<ClassInfo>>) {
            observer.onNext(mutableListOf())
        }

        companion object {
            val instance = EmptyClassListSource()
        }
    }

    class RecommendClassSubscriber : ObservableOnSubscribe<ParentClassV1RecommendClassStruct> {
        @Throws(Exception::class)
        override fun subscribe(e: ObservableEmitter<ParentClassV1RecommendClassStruct>) {
            BookModelImpl.getInstance().queryRecommendClasses(RecommendClassCallback(e))
        }

        class RecommendClassCallback(
            private val emitter: ObservableEmitter<ParentClassV1RecommendClassStruct>
        ) : SimpleCallback<ParentClassV1RecommendClassStruct>() {

            /**
             * In debug mode the mock struct replaces any server response. This branch runs only on
             * success, so on error the default struct is still emitted.
             */
            override fun onSuccess(struct: ParentClassV1RecommendClassStruct?) {
                if (DebugState.isDebugMode()) {
                    emitter.onNext(RecommendMockData.createRecommendClassStruct())
                    return
                }
                if (struct != null) {
                    emitter.onNext(struct)
                } else {
                    emitter.onNext(ParentClassV1RecommendClassStruct())
                }
            }

            override fun onError(error: IExCallback.ERROR, errorCode: Int, errorMsg: String) {
                emitter.onNext(ParentClassV1RecommendClassStruct())
            }

            override fun isEnabled(): Boolean {
                return ExConfig.isDebug()
            }
        }
    }

    class MarketingShareSubscriber : ObservableOnSubscribe<MarketingMonthShareHomeCardStruct> {
        @Throws(Exception::class)
        override fun subscribe(e: ObservableEmitter<MarketingMonthShareHomeCardStruct>) {
            BookModelImpl.getInstance().queryShareCard(MarketingShareCallback(e, false))
        }

        class MarketingShareCallback(
            private val emitter: ObservableEmitter<MarketingMonthShareHomeCardStruct>,
            enabled: Boolean
        ) : SimpleCallback<MarketingMonthShareHomeCardStruct>(enabled) {

            override fun onSuccess(struct: MarketingMonthShareHomeCardStruct?) {
                // Invalid or missing share data is turned into a default struct, so the stream
                // always emits and MarketingCombiner filters on isValid.
                if (struct != null && struct.isValid) {
                    emitter.onNext(struct)
                } else {
                    emitter.onNext(MarketingMonthShareHomeCardStruct())
                }
            }

            override fun onError(error: IExCallback.ERROR, errorCode: Int, errorMsg: String) {
                emitter.onNext(MarketingMonthShareHomeCardStruct())
            }
        }
    }

    /**
     * Fallback for shareCardObservable's one-second timeout. It emits a default share struct.
     */
    class EmptyMarketingSource private constructor() : ObservableSource<MarketingMonthShareHomeCardStruct> {

        override fun subscribe(observer: Observer<in MarketingMonthShareHomeCardStruct>) {
            observer.onNext(MarketingMonthShareHomeCardStruct())
        }

        companion object {
            val instance = EmptyMarketingSource()
        }
    }

    /**
     * Emits an empty teacher list immediately without any request; teacherListObservable is built
     * on it.
     */
    class EmptyTopSource : ObservableOnSubscribe<List<TeacherInfo>> {

        override fun subscribe(e: ObservableEmitter<List<TeacherInfo>>) {
            e.onNext(listOf())
        }

    }

    /**
     * Fallback for teacherListObservable's one-second timeout. It emits one empty teacher list.
     */
    class EmptyTeacherSource private constructor() : ObservableSource<List<TeacherInfo>> {

        override fun subscribe(observer: Observer<in List<TeacherInfo>>) {
            observer.onNext(mutableListOf())
        }

        companion object {
            val instance = EmptyTeacherSource()
        }
    }

    class BannerSubscriber : ObservableOnSubscribe<IndexItem> {
        @Throws(Exception::class)
        override fun subscribe(e: ObservableEmitter<IndexItem>) {
            // Every path of BannerCallback emits a type 4 item, so a subscriber always receives a
            // top card once the request returns.
            MineModelImpl.getInstance().requestByIndex(
                1,
                BannerCallback(e)
            )
        }

        class BannerCallback(
            private val emitter: ObservableEmitter<IndexItem>
        ) : SimpleCallback<List<IndexBannerInfoBean>>() {

            override fun onSuccess(banners: List<IndexBannerInfoBean>?) {
                // A null response still produces a top card, built from the account info with an
                // empty banner list, the same as the error path.
                if (banners == null) {
                    val list = IndexBannerHelper.buildBannerList(
                        MineModelImpl.getInstance().accountInfo2,
                        mutableListOf()
                    )
                    val item = IndexItem(4, list)
                    emitter.onNext(item)
                    return
                }

                var data = banners
                // Logged-in users keep at most six banners and logged-out users at most five. For
                // example, eight banners for a logged-in user are cut to the first six, and those
                // six are both cached and shown.
                if (AppEnvironment.isLoggedIn()) {
                    if (CollectionUtils.sizeOf(data) > 6) {
                        data = data.subList(0, 6)
                    }
                } else {
                    if (CollectionUtils.sizeOf(data) > 5) {
                        data = data.subList(0, 5)
                    }
                }
                // The truncated list is what gets cached, so the prefetch path later shows no more
                // banners than a live load.
                IndexDataLoader.cacheBannerList(data)

                val list = IndexBannerHelper.buildBannerList(
                    MineModelImpl.getInstance().accountInfo2,
                    data
                )
                val item = IndexItem(4, list)
                emitter.onNext(item)

                ExLog.logIndex("getTopBanner success")
            }

            override fun onError(error: IExCallback.ERROR, errorCode: Int, errorMsg: String) {
                val list = IndexBannerHelper.buildBannerList(
                    MineModelImpl.getInstance().accountInfo2,
                    mutableListOf()
                )
                val item = IndexItem(4, list)
                emitter.onNext(item)

                ExLog.logIndex("getTopBanner fail")
            }
        }
    }

    /**
     * Fallback for topDataObservable's one-second timeout. It builds the same card as a null or
     * failed banner response.
     */
    class DefaultBannerSource private constructor() : ObservableSource<IndexItem> {

        override fun subscribe(observer: Observer<in IndexItem>) {
            val list = IndexBannerHelper.buildBannerList(
                MineModelImpl.getInstance().accountInfo2,
                mutableListOf()
            )
            val item = IndexItem(4, list)
            observer.onNext(item)
        }

        companion object {
            val instance = DefaultBannerSource()
        }
    }

    class WorldTourSubscriber : ObservableOnSubscribe<List<ExVideoInfo>> {
        @Throws(Exception::class)
        override fun subscribe(e: ObservableEmitter<List<ExVideoInfo>>) {
            BookModelImpl.getInstance().queryWorldTourVideos(WorldTourCallback(e, false))
        }

        class WorldTourCallback(
            private val emitter: ObservableEmitter<List<ExVideoInfo>>,
            enabled: Boolean
        ) : SimpleCallback<WorldTourVideoInfoPage>(enabled) {

            override fun onSuccess(page: WorldTourVideoInfoPage?) {
                // A null page, a null list and an empty list all lead to the empty-list branch.
                // Only a non-empty list is cached through IndexDataLoader and emitted.
                if ((page?.mVideoList?.size ?: 0) > 0) {
                    IndexDataLoader.cacheVideoList(page!!.mVideoList)
                    emitter.onNext(page?.mVideoList!!)
                } else {
                    emitter.onNext(mutableListOf())
                }
            }

            override fun onError(error: IExCallback.ERROR, errorCode: Int, errorMsg: String) {
                emitter.onNext(mutableListOf())
            }
        }
    }

    companion object
}
