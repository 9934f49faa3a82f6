/*
 * Loads a class's details and the comment-tag catalogue in parallel, merges them into one
 * EvaluateTagGroup for the activity, and then submits the parent's evaluation. onCreate reads the
 * intent and fetches both models before loading starts. The two loaders each emit exactly one
 * RxResult on the io scheduler, and that result is empty when the request fails. The zip step
 * builds the group and caches classDetails and courseType, which the reward toast and every
 * tracking event read later. The submit result leads to one of three endings: a success exit, an
 * audit-pending exit after a delay, or a failure callback on the activity.
 */
package com.ss.android.ex.business.teacher

import android.os.Bundle
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.BookModel
import com.ss.android.ex.base.model.CourseModel
import com.ss.android.ex.base.model.bean.ParentClassV2CommentSubmitStruct
import com.ss.android.ex.base.model.bean.RxResult
import com.ss.android.ex.base.model.bean.cls.ClassCommentTagsStruct
import com.ss.android.ex.base.model.bean.cls.ClassDetailsStruct
import com.ss.android.ex.base.model.bean.cls.CommentTagInfoStruct
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.ModelConverter
import com.ss.android.ex.business.teacher.bean.EvaluateDetail
import com.ss.android.ex.business.teacher.bean.EvaluateTag
import com.ss.android.ex.business.teacher.bean.EvaluateTagGroup
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class EvaluateTeacherPresenter : BasePresenter<EvaluateTeacherActivity>() {

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Defaults to 0 when the intent has no "class_id" extra. It is sent as-is to both the details
     * query and the comment submission.
     */
    private var classId: Long = 0

    /**
     * Null when the intent lacks "from". It is only forwarded to the tracking events.
     */
    private var from: String? = null

    /**
     * Fetched in onCreate. Every use goes through ?., so with no model the query is never started
     * and its loader emits nothing.
     */
    private var classModel: BookModel? = null

    private var commentModel: CourseModel? = null

    /**
     * Both fields are set only inside the zip function, and only when class details loaded.
     * Otherwise tracking gets a null course type and getRewardCount returns 0.
     */
    private var courseType: String? = null
    private var classDetails: ClassDetailsStruct? = null

    override fun onCreate(bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this@EvaluateTeacherPresenter, patchRedirect, false, 21812).isSupported) {
            return
        }

        super.onCreate(bundle)

        // Needs the attached activity, since its intent supplies the class id and source.
        classId = view.intent.getLongExtra("class_id", 0L)
        from = view.intent.getStringExtra("from")

        classModel = presenterHost.getModel(BookModel::class.java)
        commentModel = presenterHost.getModel(CourseModel::class.java)

        // Must run after both models are assigned, because the loaders read classModel and
        // commentModel when subscribed.
        loadEvaluateData()
    }

    fun loadEvaluateData() {
        if (PatchProxy.proxy(arrayOf<Any>(), this@EvaluateTeacherPresenter, patchRedirect, false, 21813).isSupported) {
            return
        }
        val classDetailsObservable = loadClassDetails()
        val commentTagsObservable = loadCommentTags()
        // zip pairs the first item from each source before building the group. Both loaders turn
        // errors into an empty RxResult via onNext, so one failed request still yields a group,
        // built only from the other result.
        Observable.zip(classDetailsObservable, commentTagsObservable, BiFunction<RxResult<ClassDetailsStruct>, RxResult<ClassCommentTagsStruct>, EvaluateTagGroup> { classDetailsResult, commentTagsResult ->
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(classDetailsResult, commentTagsResult), this, patchRedirect, false, 21828)
            if (result.isSupported) {
                return@BiFunction result.result as EvaluateTagGroup
            }

            val group = EvaluateTagGroup()
            // Example: details load but tags fail. Then the group has classInfo, courseType is
            // set, and the three tag maps stay untouched.
            if (classDetailsResult.isNotEmpty()) {
                classDetails = classDetailsResult.get()
                val classInfo = ModelConverter.toClassInfo(classDetailsResult.get())
                courseType = classInfo.mLesson.courseTypeStr
                group.classInfo = classInfo
            }
            if (commentTagsResult.isNotEmpty()) {
                fillCommentTags(group, commentTagsResult.get())
            }
            return@BiFunction group
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<EvaluateTagGroup> {
            if (PatchProxy.proxy(arrayOf<Any>(it), this, patchRedirect, false, 21829).isSupported) {
                return@Consumer
            }

            // Whether the screen shows the empty state is decided by the group's own isEmpty.
            if (it.isEmpty) {
                view.showEmpty()
            } else {
                view.bindEvaluateData(it)
            }
        })
    }

    private fun loadClassDetails(): Observable<RxResult<ClassDetailsStruct>> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this@EvaluateTeacherPresenter, patchRedirect, false, 21810)
        if (result.isSupported) {
            return result.result as Observable<RxResult<ClassDetailsStruct>>
        }
        // subscribeOn(io) only decides where the query is started. The callback then emits from
        // whatever thread the model uses.
        return Observable.create(ObservableOnSubscribe<RxResult<ClassDetailsStruct>> {
            if (PatchProxy.proxy(arrayOf<Any>(it), this, patchRedirect, false, 21822).isSupported) {
                return@ObservableOnSubscribe
            }

            classModel?.queryClassDetails(classId, object : SimpleCallback<ClassDetailsStruct>() {
                override fun onSuccess(data: ClassDetailsStruct) {
                    if (PatchProxy.proxy(arrayOf<Any>(data), this, patchRedirect, false, 21823).isSupported) {
                        return
                    }
                    super.onSuccess(data)
                    it.onNext(RxResult(data))
                }

                override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
                    if (PatchProxy.proxy(arrayOf<Any>(type, Integer.valueOf(code), errTips), this, patchRedirect, false, 21824).isSupported) {
                        return
                    }
                    super.onError(type, code, errTips)
                    // An error becomes an empty RxResult rather than onError, which keeps the zip
                    // alive.
                    it.onNext(RxResult<ClassDetailsStruct>())
                }
            })
        }).subscribeOn(Schedulers.io())
    }

    private fun loadCommentTags(): Observable<RxResult<ClassCommentTagsStruct>> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this@EvaluateTeacherPresenter, patchRedirect, false, 21811)
        if (result.isSupported) {
            return result.result as Observable<RxResult<ClassCommentTagsStruct>>
        }
        return Observable.create(ObservableOnSubscribe<RxResult<ClassCommentTagsStruct>> {
            if (PatchProxy.proxy(arrayOf<Any>(it), this, patchRedirect, false, 21825).isSupported) {
                return@ObservableOnSubscribe
            }

            commentModel?.getCommentTags2(object : SimpleCallback<ClassCommentTagsStruct>() {
                override fun onSuccess(data: ClassCommentTagsStruct) {
                    if (PatchProxy.proxy(arrayOf<Any>(data), this, patchRedirect, false, 21826).isSupported) {
                        return
                    }
                    super.onSuccess(data)
                    it.onNext(RxResult(data))
                }

                override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
                    if (PatchProxy.proxy(arrayOf<Any>(type, Integer.valueOf(code), errTips), this, patchRedirect, false, 21827).isSupported) {
                        return
                    }
                    super.onError(type, code, errTips)
                    it.onNext(RxResult<ClassCommentTagsStruct>())
                }
            })
        }).subscribeOn(Schedulers.io())
    }

    /**
     * Fills one map per tag category, keyed by star level: teacher tags go to tagMapOne,
     * courseware tags to tagMapTwo, network tags to tagMapThree. Example: level 5 with teacher
     * tags [a, b] and no network tags gives tagMapOne[5] = [a, b] and no key 5 in tagMapThree. If
     * a level repeats, the later entry overwrites the earlier one in each map it fills.
     */
    private fun fillCommentTags(group: EvaluateTagGroup, tags: ClassCommentTagsStruct) {

        if (PatchProxy.proxy(arrayOf<Any>(group, tags), this@EvaluateTeacherPresenter, patchRedirect, false, 21814).isSupported) {
            return
        }
        for (info in tags.starCommentTags) {
            toTagList(info.teacherTags)?.apply {
                group.tagMapOne[info.starLevel] = this
            }
            toTagList(info.coursewareTags)?.apply {
                group.tagMapTwo[info.starLevel] = this
            }
            toTagList(info.networkTags)?.apply {
                group.tagMapThree[info.starLevel] = this
            }
        }
    }

    /**
     * 解析评论标签
     */
    private fun toTagList(list: MutableList<out CommentTagInfoStruct>?): List<EvaluateTag>? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(list), this@EvaluateTeacherPresenter, patchRedirect, false, 21815)
        if (result.isSupported) {
            return result.result as List<EvaluateTag>?
        }
        // Returns null for a null or empty list, so fillCommentTags leaves that level out of the
        // map instead of storing an empty list.
        if (list.isNullOrEmpty()) {
            return null
        }
        val tags = ArrayList<EvaluateTag>()
        for (info in list) {
            tags.add(EvaluateTag(info.id, info.name))
        }
        return tags
    }

    private fun getRewardCount(): Long {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this@EvaluateTeacherPresenter, patchRedirect, false, 21816)
        if (result.isSupported) {
            return result.result as Long
        }
        // Falls back to 0 when details never loaded or any nested field is null, which makes
        // showSuccessAndExit use the plain success toast.
        return classDetails?.rewardCount?.commentRewardCount?:0L
    }

    fun submitEvaluation(info: EvaluateDetail) {
        if (PatchProxy.proxy(arrayOf<Any>(info), this@EvaluateTeacherPresenter, patchRedirect, false, 21817).isSupported) {
            return
        }

        // The loading indicator is hidden again in both onSuccess and onError.
        view.showLoading()

        // level and score go to the model as strings, and the other fields are passed through
        // unchanged.
        commentModel?.submitClassComment(classId, info.kind, info.title, info.subtitle, info.level.toString(), info.remark, info.summary, info.score.toString(), info.extra, info.note, object : SimpleCallback<ParentClassV2CommentSubmitStruct>() {
            override fun onSuccess(struct: ParentClassV2CommentSubmitStruct?) {
                if (PatchProxy.proxy(arrayOf<Any?>(struct), this, patchRedirect, false, 21830).isSupported) {
                    return
                }
                super.onSuccess(struct)
                view.hideLoading()

                // A missing or invalid response counts as success. isOk is checked before
                // isAnyAudit, so a response that is both ok and under audit exits as a success.
                if (struct == null || struct.isDataInvalid) {
                    showSuccessAndExit()
                } else if (struct.isOk) {
                    showSuccessAndExit()
                } else if (struct.isAnyAudit) {
                    showAuditPending()
                } else {
                    //非审核原因导致的提交失败
                    view.onCommentAuditFailed(struct)
                }
            }

            override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
                if (PatchProxy.proxy(arrayOf<Any>(type, Integer.valueOf(code), errTips), this, patchRedirect, false, 21831).isSupported) {
                    return
                }

                super.onError(type, code, errTips)

                // Only the transport-error path sends a "fail" event. The non-audit rejection in
                // onSuccess sends no tracking event here.
                EventTracker.submitTeacherComment()
                    .from(from)
                    .courseType(courseType)
                    .result(TrackingEvents.fail)
                    .send()

                view.hideLoading()
            }
        })
    }

    fun showAuditPending() {
        if (PatchProxy.proxy(arrayOf<Any>(), this@EvaluateTeacherPresenter, patchRedirect, false, 21818).isSupported) {
            return
        }
        // Audit-pending is tracked as "done", the same as a success.
        EventTracker.submitTeacherComment()
            .from(from)
            .courseType(courseType)
            .result(TrackingEvents.done)
            .send()
        AppUtils2.showToast("课后评价审核中，请稍后查看")
        // The confirm control is deselected while the toast shows. The activity then finishes 2000
        // ms later through its own handler.
        view.setConfirmSelected(false)
        view.handler.postDelayed(Runnable {
            if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 21832).isSupported) {
                return@Runnable
            }
            view.finish()
        }, 2000)
    }

    fun showSuccessAndExit() {
        if (PatchProxy.proxy(arrayOf<Any>(), this@EvaluateTeacherPresenter, patchRedirect, false, 21819).isSupported) {
            return
        }

        // The reward amount comes from the class details cached during loading. Example:
        // commentRewardCount 10 shows the reward string formatted with 10, and 0 shows the plain
        // success string.
        val gold = getRewardCount()

        if (gold > 0) {
            AppUtils2.showToast(view.resources.getString(R.string.comment_success_reward, gold))
        } else {
            AppUtils2.showToastRes(R.string.comment_success)
        }

        EventTracker.submitTeacherComment()
            .from(from)
            .courseType(courseType)
            .result(TrackingEvents.done)
            .send()

        // Unlike the audit path, this finishes right away without a delay.
        view.finish()
    }
}
