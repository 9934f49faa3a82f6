/*
 * Converts a ParentTeacherV1CommentListStruct into a flat CommentPage: total count and more-pages
 * flag from its page info, and one Comment per list entry.
 */
package com.ss.android.ex.base.model.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.classwrapper.ParentTeacherV1CommentListStruct;
import com.ss.android.ex.base.model.bean.cls.ParentTeacherV1CommentStruct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentPage implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    public List<Comment> mCommentList;
    public boolean mHasMore;
    public int mTotalCount;

    /**
     * struct must not be null, because its fields are read without a check. Each entry is copied
     * field by field into a new Comment.
     */
    public static CommentPage getCommentPage(ParentTeacherV1CommentListStruct struct) {
        CommentPage commentPage;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{struct}, null, changeQuickRedirect, true, 13437);
        if (result.isSupported) {
            return (CommentPage) result.result;
        }
        commentPage = new CommentPage();
        // Without page info, mTotalCount stays 0 and mHasMore stays false.
        if (struct.mPageInfo != null) {
            commentPage.mTotalCount = struct.mPageInfo.totalCount;
            commentPage.mHasMore = struct.mPageInfo.hasMore;
        }
        // Without list data, mCommentList stays null rather than empty, so readers must allow for
        // null.
        if (struct.mListData != null) {
            List<Comment> commentList = new ArrayList<>();
            for (ParentTeacherV1CommentStruct commentStruct : struct.mListData) {
                Comment comment = new Comment();
                comment.mAvatarUrl = commentStruct.mStudentAvatarUrl;
                comment.mComment = commentStruct.mComment;
                comment.mCommentTimestamp = commentStruct.mCommentTime;
                comment.mParentName = commentStruct.mParentName;
                comment.mStarNum = commentStruct.mStarNum;
                // Each entry's mLesson is dereferenced here, so every entry needs a lesson object.
                comment.mLevelInfo = commentStruct.mLesson.getShowPhaseTitle();
                commentList.add(comment);
            }
            commentPage.mCommentList = commentList;
        }
        return commentPage;
    }
}
