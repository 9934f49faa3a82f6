package com.ss.android.ex.business.teacher.detail

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ex.base.model.bean.Comment
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.impl.BookModelImpl
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.business.teacher.R
import com.ss.android.ex.component.widget.adapter.AdapterCallback
import com.ss.android.ex.component.widget.adapter.CustomMultiTypeAdapter

/**
 * A teacher's page (route //teacher/teacher_details, extra "extra_teacher_id"): the videos and
 * pictures with name and follow button, basic info, tags, own words, certificates, the experience
 * entry and parents' comments, paged as the list reaches its end; the top bar shows the name and
 * follow button once the media header has scrolled away.
 * TeacherDetailPresenter loads the teacher, then the comment pages.
 */
@BindPresenter(TeacherDetailPresenter::class)
class TeacherDetailActivity : ExSuperActivity<TeacherDetailPresenter>() {

    private var recyclerView: RecyclerView? = null
    private var adapter: CustomMultiTypeAdapter? = null
    private var headerView: TeacherDetailHeaderView? = null
    private var teacherInfo: TeacherInfo? = null
    private var tagsPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusPageLayout(R.layout.ex_teacher_detail_activity)
    }

    override fun initViews() {
        super.initViews()
        headerView = findViewById(R.id.v_teacher_detail_header)
        headerView?.setBackClickListener(View.OnClickListener { finish() })
        headerView?.setBookModel(BookModelImpl.getInstance())
        headerView?.setPosition(intent.getStringExtra("extra_position_from"))
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        adapter = CustomMultiTypeAdapter(this).apply {
            registerItemBinder(TeacherDetailViewHolderFactory())
            setFooterEnabled(true)
            setLoadMoreListener(AdapterCallback { presenter.loadComments() })
            setRetryAction(AdapterCallback { presenter.loadComments() })
        }
        recyclerView!!.adapter = adapter
    }

    override fun onErrorRetry(v: View) {
        super.onErrorRetry(v)
        presenter.loadTeacherDetail()
    }

    /** The teacher's sections, in page order. */
    fun showTeacherInfo(info: TeacherInfo) {
        showContent()
        teacherInfo = info
        headerView?.setData(info)
        adapter!!.addItem(TeacherWithPosition(info, intent.getStringExtra("extra_position_from") ?: ""), TYPE_TOP_VIDEO_INFO)
        adapter!!.addItem(info, TYPE_INFO)
        adapter!!.addItem(info, TYPE_TAGS)
        tagsPosition = adapter!!.items.size - 1
        if (info.getSelfIntro() != null) {
            adapter!!.addItem(info, TYPE_SELF_INTRO)
        }
        if (info.hasCertImages()) {
            adapter!!.addItem(info, TYPE_CERTIFICATE)
        }
        adapter!!.addItem(info, TYPE_EXPERIENCE)
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val first = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                headerView?.updateTitleBar(first > 0, true)
            }
        })
    }

    /** A page of comments; the first page comes with the section title and the total count. */
    fun showComments(comments: List<Comment>, firstPage: Boolean, totalCount: Int) {
        if (firstPage) {
            // the header's "n人评价" counts the comments the comment list reports
            teacherInfo?.mCommentCount = totalCount
            adapter!!.notifyItemChanged(tagsPosition)
            adapter!!.addItem(totalCount, TYPE_COMMENT_HEADER)
        }
        adapter!!.addItems(comments, TYPE_COMMENT)
    }

    fun showNoMoreComments(firstPage: Boolean) {
        if (firstPage) {
            adapter!!.showEmptyFooter()
        } else {
            adapter!!.showNoMoreFooter()
        }
    }

    fun finishLoadMore() {
        adapter!!.finishLoadMore()
    }

    fun onCommentsError(firstPage: Boolean) {
        adapter!!.showLoadMoreFailed()
    }

    companion object {
        // view types of TeacherDetailViewHolderFactory
        const val TYPE_INFO = 2
        const val TYPE_COMMENT_HEADER = 16
        const val TYPE_COMMENT = 32
        const val TYPE_SELF_INTRO = 64
        const val TYPE_TOP_VIDEO_INFO = 512
        const val TYPE_TAGS = 1024
        const val TYPE_CERTIFICATE = 2048
        const val TYPE_EXPERIENCE = 4096
    }
}
