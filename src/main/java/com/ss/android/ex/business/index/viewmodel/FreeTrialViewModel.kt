/*
 * Builds the four rows of the free-trial screen and updates them from four backend lookups.
 * fetchData resets the rows, publishes Loading, then zips four Observables: account info, parent
 * info, trial class list and student level. Each Observable is fed by one of the nested
 * ObservableOnSubscribe objects. Once every source has produced a value, the update methods change
 * the shared trialItems in place. The list is then posted as Success on the main thread.
 */
package com.ss.android.ex.business.index.viewmodel

import android.text.TextUtils
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.AccountInfoCallback.AccountInfoCallbackAdapter
import com.ss.android.ex.base.model.ParentInfoCallback2.ParentInfoCallbackAdapter
import com.ss.android.ex.base.model.ServiceApiHolder
import com.ss.android.ex.base.model.bean.AccountInfo
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.bean.ClassSummaryResponse
import com.ss.android.ex.base.model.bean.Lesson
import com.ss.android.ex.base.model.bean.ParentInfo
import com.ss.android.ex.base.model.bean.RxResult
import com.ss.android.ex.base.model.bean.StudentInfo
import com.ss.android.ex.base.model.bean.StudentLevelBean
import com.ss.android.ex.base.model.bean.enums.CourseType
import com.ss.android.ex.base.model.bean.enums.FakeLiveStatus
import com.ss.android.ex.base.model.impl.CourseModelImpl
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.mvrx.core.MvRxViewModel
import com.ss.android.ex.base.network.CommonResult
import com.ss.android.ex.base.utils.ModelConverter
import com.ss.android.ex.business.index.FreeTrialItemData
import com.ss.android.ex.toolkit.utils.CollectionUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers
import java.util.Arrays

class FreeTrialViewModel(state: FreeTrialState) : MvRxViewModel<FreeTrialState>(state) {

    /**
     * Rows shared by fetchData and the update methods; the update methods change these objects
     * directly rather than building new ones.
     */
    private var trialItems: MutableList<FreeTrialItemData> = mutableListOf()

    /**
     * Replaces the list with fresh rows, one per Type, so changes from an earlier fetch do not
     * carry over.
     */
    private fun buildItems() {
        trialItems = mutableListOf()
        trialItems.add(FreeTrialItemData(FreeTrialItemData.Type.TYPE_TRIAL_COURSE.ordinal, "免费预约体验课", "一对一专属外教，浸润式兴趣教学", "去预约", 0))
        trialItems.add(FreeTrialItemData(FreeTrialItemData.Type.TYPE_PUBLIC_COURSE.ordinal, "每周预约一节精品公开课", "免费大课堂，孩子的百科知识库", "去预约", 1))
        trialItems.add(FreeTrialItemData(FreeTrialItemData.Type.TYPE_LEVEL_TEST.ordinal, "完成英语水平测试", "科学测评，宝贝英语初步测评", "去测试", 2))
        trialItems.add(FreeTrialItemData(FreeTrialItemData.Type.TYPE_MAJOR_COURSE.ordinal, "开通主修课，科学升级", "量身定制学习计划，帮助孩子稳步提升", "去开通", 3))
    }

    /**
     * Returns the first row whose type equals the given ordinal, or null if none does; every
     * caller unwraps the result with !!.
     */
    private fun findItem(type: Int): FreeTrialItemData? = trialItems.find {
        it.type == type
    }

    /**
     * Each fetch method wraps one emitter and subscribes on the IO scheduler, so the
     * callback-based request starts off the caller's thread.
     */
    private fun fetchAccountInfo() = Observable.create(AccountInfoEmitter).subscribeOn(Schedulers.io())

    private fun fetchParentInfo() = Observable.create(ParentInfoEmitter).subscribeOn(Schedulers.io())

    private fun fetchClassList() = Observable.create(ClassListEmitter).subscribeOn(Schedulers.io())

    private fun fetchStudentLevels() = Observable.create(StudentLevelEmitter).subscribeOn(Schedulers.io())

    /**
     * Can be called again to refresh; each call rebuilds the rows before any result arrives.
     */
    fun fetchData() {
        buildItems()
        setState { copy(itemList = Loading()) }

        val accountInfoObservable = fetchAccountInfo()
        val parentInfoObservale = fetchParentInfo()
        val classListObservable = fetchClassList()
        val studentLevelObservable = fetchStudentLevels()

        // Waits for all four sources, then updates the items from their combined results
        Observable.zip(
            accountInfoObservable,
            parentInfoObservale,
            classListObservable,
            studentLevelObservable,
            Function4<RxResult<AccountInfo>, RxResult<ParentInfo>, List<ClassInfo>, List<StudentLevelBean>, List<FreeTrialItemData>> { accountInfo, parentInfo, classInfos, studentLevelBeanList ->
                updateTrialCourse(classInfos, accountInfo.getNullAble())
                // The trial and level-test rows are updated on every result, but the major-course
                // row only under the condition below.
                updateLevelTest(studentLevelBeanList)
                // Parent info is used only as an emptiness check; its content is not read.
                if (accountInfo.isNotEmpty() && accountInfo.get().isMember && parentInfo.isNotEmpty()) {
                    updateMajorCourse(MineModelImpl.getInstance().studentInfo)
                }

                // Returns the same mutable list the update methods just changed.
                trialItems
            }
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // toMutableList puts a new list into state, but it holds the same item objects as
                // trialItems.
                it?.let { setState { copy(itemList = Success(it.toMutableList())) } }
            }
    }

    /**
     * Only classes whose lesson type is a trial are considered, and the first one with a non-empty
     * report URL decides the row.
     */
    private fun updateTrialCourse(classList: List<ClassInfo>, accountInfo: AccountInfo?) {
        val trialItem = findItem(FreeTrialItemData.Type.TYPE_TRIAL_COURSE.ordinal)
        classList.forEach { classInfo ->
            if (classInfo.mLesson?.type?.isTrial == true) {
                // When the report is ready, the row gets position 2, action 5 and the ClassInfo as
                // an extra.
                if (classInfo.mHistory != null && !TextUtils.isEmpty(classInfo.mHistory.mReportUrl)) {
                    trialItem!!.isSelected = true
                    trialItem.position = 2
                    trialItem.button = "查看报告"
                    trialItem.putExtraSerializable("extra_class_info", classInfo)
                    // Without that report, the row moves to position 1 only when the account marks
                    // the trial as finished; otherwise it keeps the values from buildItems.
                    trialItem.action = 5
                    // A ready report takes precedence over the finished-trial state below
                    return
                }
            }
        }
        // A null accountInfo, for example after onReset, leaves the row unchanged.
        if (accountInfo?.isTrialFinished == true) {
            trialItem!!.button = "报告生成中..."
            trialItem.action = -1
            trialItem.position = 1
            trialItem.isSelected = true
        }
    }

    /**
     * Reads only the first entry; an empty list leaves the level-test row as buildItems created
     * it.
     */
    private fun updateLevelTest(studentLevelList: List<StudentLevelBean>) {
        if (studentLevelList.isEmpty()) {
            return
        }
        val studentLevel = studentLevelList[0]
        val testItem = findItem(FreeTrialItemData.Type.TYPE_LEVEL_TEST.ordinal)
        // REPORT_OK gives position 2 and a report URL, REPORT_GENERATING gives position 1 with
        // action -1, and any other status restores the default text at position 0.
        if (studentLevel.fakeLiveStatus == FakeLiveStatus.REPORT_OK) {
            testItem!!.button = "查看报告"
            testItem.action = 6
            testItem.position = 2
            testItem.isSelected = true
            val studentEvalId = studentLevel.student_eval_id
            // For example, an eval id of 42 yields the base URL followed by
            // /wx-service/report-level/index.html#/42/.
            testItem.putExtra(
                "extra_report_url",
                ExConfig.getBaseUrl() + "/wx-service/report-level/index.html#/" + studentEvalId + "/"
            )
        } else if (studentLevel.fakeLiveStatus == FakeLiveStatus.REPORT_GENERATING) {
            testItem!!.button = "报告生成中..."
            testItem.action = -1
            testItem.position = 1
            testItem.isSelected = true
        } else {
            // Rewrites every display field in case this object held report values; the row is
            // rebuilt on each fetch in any case.
            testItem!!.type = FreeTrialItemData.Type.TYPE_LEVEL_TEST.ordinal
            testItem.title = "完成英语水平测试"
            testItem.desc = "科学测评，宝贝英语初步测评"
            testItem.button = "去测试"
            testItem.action = 2
            testItem.position = 0
            testItem.isSelected = false
        }
    }

    /**
     * A null studentInfo skips the title change but still sets the button and action.
     */
    private fun updateMajorCourse(studentInfo: StudentInfo?) {
        val majorCourseItem = findItem(FreeTrialItemData.Type.TYPE_MAJOR_COURSE.ordinal)
        studentInfo?.run {
            // Because run is inline, this return leaves updateMajorCourse itself, so a level below
            // 1 also skips the button and action below.
            if (this.mLevelNo < 1) {
                return
            }
            // The title embeds the level name that Lesson.levelName builds from the level number
            // and level type.
            val title = "正在学习" + Lesson.levelName(this.mLevelNo, this.mLevelType) + "主修课"
            majorCourseItem!!.title = title

        }
        majorCourseItem!!.button = "去预约"
        majorCourseItem.action = 4
    }

    /**
     * Emits a filled RxResult on each account update and an empty one on reset; fetchData relies
     * on isNotEmpty to tell the two apart.
     */
    object AccountInfoEmitter : ObservableOnSubscribe<RxResult<AccountInfo>> {
        override fun subscribe(emitter: ObservableEmitter<RxResult<AccountInfo>>) {
            MineModelImpl.getInstance().loadAccountInfo(object : AccountInfoCallbackAdapter() {
                override fun onAccountInfoUpdated(accountInfo: AccountInfo?) {
                    emitter.onNext(RxResult(accountInfo))
                }

                override fun onReset() {
                    emitter.onNext(RxResult())
                }

                override fun isDestroyed(): Boolean {
                    return false
                }
            })
        }
    }

    /**
     * Works like AccountInfoEmitter but reloads the parent info.
     */
    object ParentInfoEmitter : ObservableOnSubscribe<RxResult<ParentInfo>> {
        override fun subscribe(emitter: ObservableEmitter<RxResult<ParentInfo>>) {
            MineModelImpl.getInstance().reloadParentInfo(object : ParentInfoCallbackAdapter() {

                override fun onParentInfoUpdated(parentInfo: ParentInfo?) {
                    emitter.onNext(RxResult(parentInfo))
                }

                override fun onReset() {
                    emitter.onNext(RxResult())
                }

                override fun isDestroyed(): Boolean {
                    return false
                }
            })
        }
    }

    /**
     * Requests class summaries for the trial course type only.
     */
    object ClassListEmitter : ObservableOnSubscribe<List<ClassInfo>> {
        override fun subscribe(emitter: ObservableEmitter<List<ClassInfo>>) {
            val courseTypes = Arrays.asList(CourseType.TRIAL.type)
            val callback: SimpleCallback<ClassSummaryResponse> =
                object : SimpleCallback<ClassSummaryResponse>() {
                    override fun onSuccess(response: ClassSummaryResponse?) {
                        super.onSuccess(response)
                        val classPage = ModelConverter.toClassInfoPage(response)
                        // A null page, a null list or an empty list all produce an empty list, so
                        // updateTrialCourse still receives something to iterate.
                        if (classPage != null && classPage.mClassList != null && classPage.mClassList.size > 0) {
                            emitter.onNext(classPage.mClassList)
                        } else {
                            emitter.onNext(emptyList())
                        }
                    }

                    // Emitting an empty list on error still gives zip a value from this source, so
                    // the combined update can run.
                    override fun onError(type: IExCallback.ERROR, httpCode: Int, errTips: String) {
                        super.onError(type, httpCode, errTips)
                        emitter.onNext(emptyList())
                    }
                }
            CourseModelImpl.getInstance().getClassSummary(courseTypes, false, true, true, 1, 10, callback)
        }
    }

    /**
     * Every outcome emits exactly one list: the data when the call succeeds with at least one
     * entry, and otherwise an empty list.
     */
    object StudentLevelEmitter : ObservableOnSubscribe<List<StudentLevelBean>> {
        override fun subscribe(emitter: ObservableEmitter<List<StudentLevelBean>>) {
            ServiceApiHolder.getMineServiceApi().getStudentLevel(0).enqueue(object : Callback<CommonResult<List<StudentLevelBean>?>?> {
                override fun onResponse(call: Call<CommonResult<List<StudentLevelBean>?>?>, response: SsResponse<CommonResult<List<StudentLevelBean>?>?>) {
                    if (response.body() != null) {
                        val result = response.body()!!.data
                        if (response.body()!!.isSuccess) {
                            // CollectionUtils.sizeOf is checked before the !! on result, so a null
                            // data field falls through to the empty branch.
                            if (CollectionUtils.sizeOf(result) > 0) {
                                emitter.onNext(result!!)
                            } else {
                                emitter.onNext(emptyList())
                            }
                        } else {
                            emitter.onNext(emptyList())
                        }
                    } else {
                        emitter.onNext(emptyList())
                    }
                }

                // A network failure is also turned into an empty list so that the zip is not left
                // waiting on this source.
                override fun onFailure(call: Call<CommonResult<List<StudentLevelBean>?>?>, t: Throwable) {
                    emitter.onNext(emptyList())
                }
            })
        }
    }
}
