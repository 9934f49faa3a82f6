package com.ss.android.ex.business.teacher.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ex.base.model.bean.Comment
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.impl.BookModelImpl
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.business.teacher.R
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.adapter.ItemBinder
import android.view.ViewGroup
import com.ss.android.ex.component.widget.adapter.AdapterCallback
import com.ss.android.ex.component.widget.adapter.CustomMultiTypeAdapter

/**
 * A teacher's page (route //teacher/teacher_details, extra "extra_teacher_id"): basic info, own
 * words, tags, certificates, the experience entry and parents' comments, paged as the list
 * reaches its end; the follow button in the top bar follows or unfollows the teacher.
 * TeacherDetailPresenter loads the teacher, then the comment pages.
 */
@BindPresenter(TeacherDetailPresenter::class)
class TeacherDetailActivity : ExSuperActivity<TeacherDetailPresenter>() {

    private var recyclerView: RecyclerView? = null
    private var adapter: CustomMultiTypeAdapter? = null
    private var followView: ExFollowView? = null
    private var titleView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusPageLayout(R.layout.ex_teacher_detail_activity)
    }

    override fun initViews() {
        super.initViews()
        findViewById<View>(R.id.iv_go_back).setOnClickListener { finish() }
        titleView = findViewById(R.id.tv_teacher_title)
        followView = findViewById(R.id.v_follow)
        followView?.setBookModel(BookModelImpl.getInstance())
        followView?.setPosition(intent.getStringExtra("extra_position_from"))
        followView?.visibility = View.INVISIBLE
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        adapter = CustomMultiTypeAdapter(this).apply {
            registerItemBinder(SectionBinder())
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
        titleView?.text = info.mName
        followView?.setTeacherInfo(info)
        followView?.visibility = View.VISIBLE
        adapter!!.addItem(info, TYPE_INFO)
        adapter!!.addItem(info, TYPE_TAGS)
        adapter!!.addItem(info, TYPE_EXPERIENCE)
    }

    /** A page of comments; the first page comes with the section title and the total count. */
    fun showComments(comments: List<Comment>, firstPage: Boolean, totalCount: Int) {
        if (firstPage) {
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

    /**
     * The sections this page shows, under the view types of the detail view holder factory (whose
     * picture, video and certificate sections are not built yet).
     */
    private class SectionBinder : ItemBinder {
        @Suppress("UNCHECKED_CAST")
        override fun <V : BaseViewHolder<*>> createViewHolder(group: ViewGroup, viewType: Int): V {
            return when (viewType) {
                TYPE_INFO -> InfoViewHolder(group)
                TYPE_COMMENT_HEADER -> CommentHeaderViewHolder(group)
                TYPE_COMMENT -> CommentViewHolder(group)
                TYPE_TAGS -> TeacherTagViewHolder(group)
                TYPE_EXPERIENCE -> TeacherExperienceViewHolder(group)
                else -> BaseViewHolder<Any>(group)
            } as V
        }
    }

    companion object {
        const val TYPE_INFO = 2
        const val TYPE_COMMENT_HEADER = 16
        const val TYPE_COMMENT = 32
        const val TYPE_TAGS = 1024
        const val TYPE_EXPERIENCE = 4096
    }
}
