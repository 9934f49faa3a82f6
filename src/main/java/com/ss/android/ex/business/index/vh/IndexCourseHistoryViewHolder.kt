/*
 * Shows the newest class-history entry on the home page. bindClasses takes the first ClassInfo; it
 * shows its highlight-video cover, the student's nickname, a class-day line and a score line, and
 * starts a PlayUrlThread to fetch the video details. The reply comes back through a WeakHandler to
 * handleMsg, which checks that the video id still equals currentVideoId before posting the
 * duration to the view, so a late reply for an earlier bind is dropped. Clicking the card opens
 * the course report for the stored classInfo, and the title's "more" link opens the growing list.
 */
package com.ss.android.ex.business.index.vh

import android.app.Activity
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.StringUtils
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.news.common.service.manager.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.bean.ExVideoInfo
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.moduleapis.course.ICourseService
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.ImageNameUtils
import com.ss.android.ex.business.index.R
import com.ss.android.ex.component.videoplayer.VideoInfoParser
import com.ss.android.ex.component.videoplayer.api.PlayUrlThread
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.image.AsyncImageView

class IndexCourseHistoryViewHolder(activity: Activity, parent: ViewGroup) :
        ExBaseRecyclerViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.ex_index_new_histroy_course_view, parent, false)), WeakHandler.IHandler {

    private var coverView: AsyncImageView? = null
    private var durationView: IndexVideoDurationPlayView? = null
    private var nameView: TextView? = null
    private var daysView: TextView? = null
    private var descriptionView: TextView? = null
    /**
     * Set only by bindClasses and read by the card click; it stays null until a non-empty list is
     * bound, so earlier clicks do nothing.
     */
    private var classInfo: ClassInfo? = null
    /**
     * Id of the video whose duration is awaited; each bind resets it to null, so replies for an
     * earlier id stop matching.
     */
    private var currentVideoId: String? = null
    private val subTitleView: ExIndexSubTitleView

    init {
        // initViews has to run before the last line of this block, which dereferences
        // durationView.
        initViews()
        subTitleView = itemView.findViewById(R.id.v_title_view)
        subTitleView.setTitle("上课精彩瞬间")
        subTitleView.setMoreText("更多")
        subTitleView.setMoreVisibility(true)
        subTitleView.setMarginTop(10)
        subTitleView.setMoreClick(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf<Any>(v), this, patchRedirect, false, 16601).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                openGrowingList()
            }
        })

        itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf<Any>(v), this, patchRedirect, false, 16602).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                openCourseReport()
            }
        })

        // The duration badge stays hidden until a positive duration arrives through handleMsg.
        durationView!!.setVisibility(View.INVISIBLE)
    }

    private fun openGrowingList() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 16592).isSupported) {
            return
        }
        PageRouter.buildRoute(activity, "//index/growing_list").open()
    }

    private fun openCourseReport() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 16593).isSupported) {
            return
        }
        // With no bound class the click is ignored.
        var classInfo = this.classInfo ?: return
        if (classInfo.hasCourseReport()) {
            ServiceManager.getService(ICourseService::class.java)
                    .startCourseReportActivity(activity, classInfo.getCourseReportUrl(), classInfo.isNormalClass())
            EventTracker.classRecordReport()
                    .setPosition(TrackingEvents.homePage)
                    .setCourseType(classInfo.mLesson.getCourseTypeStr())
                    .report()
        } else {
            // Without a report, a toast says the highlight video is still being made and points
            // the user to "more" for other classes.
            AppUtils2.showToast("精彩视频生成中，点击“更多”查看其他课程视频")
        }
    }

    private fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 16594).isSupported) {
            return
        }
        coverView = findView(R.id.v_cover)
        durationView = findView(R.id.v_duration_play)
        nameView = findView(R.id.tv_name)
        daysView = findView(R.id.tv_days_in_gogokid)
        descriptionView = findView(R.id.tv_description)
    }

    fun bindClasses(classes: List<ClassInfo>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(classes), this, patchRedirect, false, 16595).isSupported) {
            return
        }
        // A null or empty list returns early, leaving the previous binding, including classInfo,
        // in place.
        if (classes == null || classes.size == 0) {
            return
        }
        classInfo = classes[0]
        var videoInfo: ExVideoInfo? = null
        if (classInfo!!.mHistory != null) {
            videoInfo = classInfo!!.mHistory.getWanderfullVideoInfo()
        }
        // The cover is requested at 120x90dp, a 4:3 frame.
        val coverWidth = DensityUtils.dpToPx(activity, 120f)
        val coverHeight = DensityUtils.dpToPx(activity, 90f)
        // Clearing the id and hiding the badge first keeps a duration from the previous bind from
        // showing on this one.
        currentVideoId = null
        durationView!!.setVisibility(View.INVISIBLE)
        if (videoInfo != null && videoInfo.mCover != null) {
            coverView!!.setUrl(ImageNameUtils.buildImageFileName(videoInfo.mCover.mUrl, coverWidth, coverHeight))
            if (!TextUtils.isEmpty(videoInfo.mId)) {
                currentVideoId = videoInfo.mId
                // The fetch replies to handleMsg through the WeakHandler wrapping this holder; it
                // starts only when the video has a non-empty id.
                PlayUrlThread(WeakHandler(this), videoInfo.mId, 0, 1, true).execute()
            }
        } else {
            // With no cover info the image is cleared, so a reused view does not keep an old
            // cover.
            coverView!!.setImageDrawable(null)
        }
        val mineModel = MineModelImpl.getInstance()
        val studentInfo = mineModel.studentInfo
        if (studentInfo != null) {
            // With no student info the name label keeps its previous text.
            nameView!!.text = studentInfo.mNickName + "宝贝"
        }
        // A positive mClassDay, for example 12, puts 12 into the day line; zero or a negative
        // value falls back to a line without a count.
        if (classInfo!!.mClassDay > 0) {
            daysView!!.text = "在BRIGHTLEARN的第" + classInfo!!.mClassDay + "天"
        } else {
            daysView!!.text = "在BRIGHTLEARN学习"
        }
        var lesson = classInfo!!.mLesson
        // With no lesson the description is emptied and binding ends here.
        if (lesson == null) {
            descriptionView!!.text = ""
            return
        }
        // Lesson type 0 shows the mastery percentage; any other type shows the rank percentage. On
        // either path a negative value blanks the line, so mMasterPercentage -1 gives empty text
        // while 85 gives the mastery line with 85%.
        if (lesson.mLessonType == 0) {
            if (classInfo!!.mMasterPercentage < 0) {
                descriptionView!!.text = ""
            } else {
                descriptionView!!.text = "知识点掌握度" + classInfo!!.mMasterPercentage + "%"
            }
        } else {
            if (classInfo!!.mRankPercentage < 0) {
                descriptionView!!.text = ""
            } else {
                descriptionView!!.text = "学员中排名前" + classInfo!!.mRankPercentage + "%"
            }
        }
    }


    override fun handleMsg(msg: Message) {
        if (PatchProxy.proxy(arrayOf<Any>(msg), this, patchRedirect, false, 16596).isSupported) {
            return
        }
        // Only message code 10 is handled; any other message is ignored.
        if (msg.what == 10) {
            val cache = msg.data
            val videoId = cache.getString("video_id")
            // The bundle's video_id has to equal currentVideoId, otherwise the reply belongs to a
            // video that is no longer bound.
            if (StringUtils.isEmpty(videoId) || videoId != currentVideoId) {
                return
            }
            if (msg.obj is VideoInfoParser) {
                val parser = msg.obj as VideoInfoParser
                if (parser.videoDetail != null && parser.videoDetail.duration > 0) {
                    // Only a positive duration reaches here; it is converted with toInt before
                    // display.
                    val duration = parser.videoDetail.duration.toInt()
                    // Posting moves the update onto the view's thread. The id is checked again
                    // there, because a new bind may change currentVideoId between the message and
                    // the run.
                    durationView!!.post(object : Runnable{
                        override fun run() {
                            if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 16603).isSupported) {
                                return
                            }
                            if (videoId != currentVideoId) {
                                return
                            }
                            showDuration(duration)
                        }
                    })
                }
            }
        }
    }


    /**
     * Sets the time, then makes the badge visible; it is called only from the posted runnable,
     * after the id check.
     */
    private fun showDuration(time: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(time), this, patchRedirect, false, 16597).isSupported) {
            return
        }
        durationView!!.setDuration(time)
        durationView!!.setVisibility(View.VISIBLE)
    }

    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
