/*
 * Holds one page of comments with paging flags; the defaults describe an empty first page.
 */
package com.ss.android.ex.business.teacher.bean

import com.ss.android.ex.base.model.bean.Comment

data class CommentInfo(
        val commentList: List<Comment> = ArrayList(),
        val isFirstPage: Boolean = true,
        val totalCount: Int = 0,
        val hasMore: Boolean = false
)
