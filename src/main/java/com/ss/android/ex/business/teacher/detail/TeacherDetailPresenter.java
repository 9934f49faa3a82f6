/*
 * Loads a teacher's detail page in two chained steps: onCreate reads the teacher id and calls
 * loadTeacherDetail, whose success converts the response, shows it and then calls loadComments.
 * Comments are therefore fetched only after the details arrive. loadComments pages through
 * comments with pageNum, which starts at 1 and advances only when a page reports more. A
 * monitoring scene opened in onCreate is closed by the outcome of the detail request.
 */
package com.ss.android.ex.business.teacher.detail;

import android.os.Bundle;

import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.destructible.RequestCallback;
import com.ss.android.ex.base.model.BookModel;
import com.ss.android.ex.base.model.bean.CommentPage;
import com.ss.android.ex.base.model.bean.TeacherInfo;
import com.ss.android.ex.base.model.bean.classwrapper.ParentTeacherV1CommentListStruct;
import com.ss.android.ex.base.model.bean.cls.TeacherDetailsStruct;
import com.ss.android.ex.base.mvp.presenter.BasePresenter;
import com.ss.android.ex.base.utils.ModelConverter;
import com.ss.android.ex.monitor.ExUserScene;
import com.ss.android.ex.monitor.SceneMonitor;
import com.ss.android.ex.toolkit.utils.CollectionUtils;

public class TeacherDetailPresenter extends BasePresenter<TeacherDetailActivity> {
  private long teacherId;
  private int pageNum = 1;
  //请求教师接口返回信息
  private TeacherInfo teacherInfo;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    SceneMonitor.startScene(ExUserScene.Detail.Teacher);

    // The id is -1 when the extra is absent, and the request is still sent with that value.
    teacherId = getView().getIntent().getLongExtra("extra_teacher_id", -1);
    loadTeacherDetail();
  }

  private BookModel getTeacherModel() {
    return getModelManager().getModel(BookModel.class);
  }

  public void loadTeacherDetail() {
    getView().showLoading();
    getTeacherModel().queryTeacherDetails(teacherId, new RequestCallback<TeacherDetailsStruct>() {
      @Override
      public void onSuccess(TeacherDetailsStruct data) {
        super.onSuccess(data);
        if (data != null) {
          teacherInfo = ModelConverter.toTeacherInfo(data);
          getView().showTeacherInfo(teacherInfo);
          loadComments();
        } else {
          getView().showEmpty();
        }

        // The scene ends normally for both a non-null and a null response; only network errors in
        // onError end it with an error.
        SceneMonitor.endScene(ExUserScene.Detail.Teacher);
      }

      @Override
      public void onError(IExCallback.ERROR error, int errorCode, String errorMsg) {
        getView().showError();

        if (error.isNet()) {
          SceneMonitor.endSceneWithError(ExUserScene.Detail.Teacher, "Display", true, errorMsg);
        } else {
          SceneMonitor.endScene(ExUserScene.Detail.Teacher);
        }
      }
    });
  }

  void loadComments() {
    getTeacherModel().queryCommentList(teacherId, pageNum, new RequestCallback<ParentTeacherV1CommentListStruct>() {
      @Override
      public void onSuccess(ParentTeacherV1CommentListStruct response) {
        super.onSuccess(response);
        if ((response == null) || CollectionUtils.isEmpty(response.mListData)) {
          getView().finishLoadMore();
          // The flag passed is true only when pageNum is 1, so the view can treat an empty first
          // page differently from an empty later one.
          getView().showNoMoreComments(pageNum == 1);
        } else {
          CommentPage commentPage = ModelConverter.toCommentPage(response);
          getView().showComments(commentPage.mCommentList, pageNum == 1, commentPage.mTotalCount);
          if (!commentPage.mHasMore) {
            getView().showNoMoreComments(false);
          } else {
            // pageNum advances only here: after page 1 reports more, the next call asks for page 2
            // and shows it with the first-page flag false, while a final page leaves pageNum
            // unchanged.
            ++pageNum;
          }
        }
      }

      @Override
      public void onError(IExCallback.ERROR error, int errorCode, String errorMsg) {
        // pageNum is left unchanged on error, so the next loadComments call requests the same page
        // again.
        getView().onCommentsError(pageNum == 1);
      }
    });
  }
}
