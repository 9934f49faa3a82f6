/*
 * Collects feedback text and an optional picture and submits them. The picture dialog returns
 * through onActivityResult with request code 1003 or 1002, which sets picturePath and shows a
 * small preview. submitFeedback checks the input, shows a progress dialog, and either sends a
 * FeedbackRequest directly or first runs UploadPictureTask. Results come back to handleMsg through
 * weakHandler: what 10007 carries a request to send, and any other what ends the submission, with
 * 10 counting as success.
 */
package com.ss.android.ex.parent.module.mine;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.utils.ToastUtils;
import com.ss.android.ex.parent.base.view.BaseActivity2;
import com.ss.android.ex.parent.module.mine.feedback.FeedbackRequest;
import com.ss.android.ex.parent.module.mine.feedback.FeedbackTask;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * <p/>
 * 个人中心-意见反馈
 */
public class FeedbackActivity extends BaseActivity2 implements View.OnClickListener,
        com.bytedance.common.utility.collection.WeakHandler.IHandler {

    /**
     * Created on the first submit and set to null after each final result, so a later submit
     * builds a new one.
     */
    private ProgressDialog progressDialog;
    /**
     * Lets cancelFeedbackTask reach the running FeedbackTask without the activity holding the task
     * strongly.
     */
    private WeakReference<FeedbackTask> feedbackTaskRef;
    String feedbackDir;
    String uploadFileName;
    /**
     * An empty string or null means no picture. It is cleared by the delete button or when no
     * preview bitmap can be made.
     */
    String picturePath;
    private String cameraFileName;

    private EditText inputView;
    private ImageView picView;
    private ImageView deleteView;
    private View addPictureView;
    private TextView submitView;

    private com.ss.android.common.ui.view.c pictureDialog;

    /**
     * Handed to each FeedbackTask; handleMsg processes the messages it delivers.
     */
    com.bytedance.common.utility.collection.WeakHandler weakHandler = new com.bytedance.common.utility.collection.WeakHandler(this);
    /**
     * Blocks double submission: set to true before sending and reset only when handleMsg gets a
     * final result.
     */
    boolean submitting = false;
    /**
     * Text longer than 140 characters is refused; textLength holds the last measured length.
     */
    private int maxTextLength = 140;
    int textLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_feedback);

        feedbackDir = com.ixigua.storage.a.a_2.a(this)+"feedback";
        cameraFileName = "camera.data";
        uploadFileName = "upload.data";

    }

    @Override
    public void initView() {
        super.initView();
        inputView = (EditText) findView(R.id.input);
        picView = (ImageView) findView(R.id.pic);
        addPictureView = findView(R.id.add_picture);
        submitView = (TextView) findView(R.id.submit);
        deleteView = (ImageView)findView(R.id.delete);

        addPictureView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.add_picture:
                if(null == pictureDialog) {
                    // Built once with request codes 1003 and 1002, which onActivityResult checks,
                    // and with the directory and file name that the 1002 branch later reads back.
                    pictureDialog = new com.ss.android.common.ui.view.c(this, null,
                            1003, 1002,
                            feedbackDir, cameraFileName);
                }
                pictureDialog.show();
                break;
            case R.id.submit:
                submitFeedback();
                break;
            case R.id.delete:
                picView.setImageDrawable(null);
                deleteView.setVisibility(View.GONE);
                // The empty path makes the next submit go out without a picture.
                picturePath = "";
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1003) {

            // resultCode 0 is Activity.RESULT_CANCELED, so a cancelled pick leaves the current
            // picture as it was.
            if (resultCode != 0) {
                //相册获得的结果
                if (data == null)
                    return;
                String path = com.bytedance.article.common.c.b_2.a(this, data.getData());
                // The resolved path must name an existing file; otherwise a toast is shown and
                // picturePath keeps its earlier value.
                if (StringUtils.isEmpty(path) || !(new File(path).exists())) {
                    ToastUtils.show(R.string.add_picture_failed);
                } else {
                    picturePath = path;
                    Bitmap bitmap = com.bytedance.common.utility.a_2.a(picturePath, 50, 50);
                    int degree = com.bytedance.common.utility.a_2.a(picturePath);
                    // A non-zero degree replaces the preview with the bitmap returned for that
                    // degree.
                    if (degree != 0) {
                        bitmap = com.bytedance.common.utility.a_2.a(bitmap, degree);
                    }

                    if (bitmap != null) {
                        picView.setImageBitmap(bitmap);
                        deleteView.setVisibility(View.VISIBLE);
                    } else {
                        // When no bitmap could be made, the path is dropped so a picture without a
                        // preview is never submitted.
                        picturePath = "";
                    }
                }
            }
        } else if (requestCode == 1002) {//结果图片

            if (resultCode != 0) {
                // 相机获得的结果
                picturePath = feedbackDir + "/" + cameraFileName;
                Bitmap bitmap = com.bytedance.common.utility.a_2.a(picturePath, 50, 50);
                int degree = com.bytedance.common.utility.a_2.a(picturePath);
                if (degree != 0) {
                    bitmap = com.bytedance.common.utility.a_2.a(bitmap, degree);
                }

                if (bitmap != null) {
                    picView.setImageBitmap(bitmap);
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    picturePath = "";
                }
            }

        }else{
            // Request codes other than 1003 and 1002 are left to the base activity.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 提交意见反馈
    void submitFeedback() {

        // Ignored while a submission is in progress.
        if(submitting) return;

        textLength = inputView.getText().length();
        // The checks run in order: length limit, network, then minimum content. For example, 150
        // characters shows the limit toast even when offline.
        if(textLength > maxTextLength){//提交的字数超出限制
            ToastUtils.show(R.string.feedback_more_than_text_length);
        }else if (!com.bytedance.article.common.b.c.b()) {//没有网络
            ToastUtils.show(R.string.no_net_connected);
        }else{
            String input = inputView.getText().toString();
            // Fewer than 2 characters, such as a single '好', is refused, and focus returns to the
            // input.
            if(StringUtils.isEmpty(input) || input.length() < 2){//输入的意见反馈太少
                ToastUtils.show(R.string.feedback_info_too_less);
                inputView.requestFocus();
            }else{//真的可以提交意见反馈了
                submitting = true;
                if (progressDialog == null) {
                    progressDialog = com.ss.android.d.b_2.a(this);
                    progressDialog.setTitle(R.string.feedback);
                    // The progress dialog cannot be dismissed with back; only the negative button,
                    // handled by CancelSubmitListener, stops the submission.
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(getString(R.string.toast_commit));
                    progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.feedback_refuse_submit),
                            new CancelSubmitListener(this));
                    progressDialog.show();
                } else {
                    progressDialog.show();
                }

                // With no picture, or a picture that is already feedbackDir/upload.data, the
                // request is sent directly. Any other path goes through UploadPictureTask first.
                if(StringUtils.isEmpty(picturePath) || (feedbackDir + "/" + uploadFileName).equals(picturePath)){
                    FeedbackRequest request = new FeedbackRequest();
                    request.platform = "ex-parent-android";
                    request.content = input;
                    request.picturePath = picturePath;
                    sendFeedback(request);
                }else{//图片没上传，则需要上传
                    // 上传图片
                    new UploadPictureTask(this, input).execute();
                }
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {//handler接受消息

        // Messages that arrive after the activity is gone are dropped, and submitting is left
        // unchanged.
        if(isActivityAlive()){
            if(msg.what == 10007){//接收到上传图片的消息
                if(msg.obj instanceof FeedbackRequest){
                    FeedbackRequest request = (FeedbackRequest)msg.obj;
                    sendFeedback(request);
                }
            }else{
                // 发送意见反馈的结果返回
                submitting = false;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (msg.what == 10) {//发送成功
                    ToastUtils.show(R.string.feedback_send_success);
                    finish();
                } else {
                    // On failure, msg.arg1 is turned into a string resource id for the error
                    // toast.
                    ToastUtils.show(getString(com.bytedance.article.common.c.b_2.a(msg.arg1)));
                }

                logSubmitResult(msg.what == 10);
            }
        }
    }

    // 发送意见反馈
    private void sendFeedback(FeedbackRequest request) {
        // The new task starts before the old reference is cleared, so only the newest task can be
        // cancelled.
        FeedbackTask task = new FeedbackTask(weakHandler, this, request);
        task.execute();
        if(feedbackTaskRef != null){
            feedbackTaskRef.clear();
            feedbackTaskRef = null;
        }
        feedbackTaskRef = new WeakReference<>(task);
    }

    /**
     * Cancels the task held by feedbackTaskRef if it is still reachable, then forgets the
     * reference; with no task it does nothing.
     */
    void cancelFeedbackTask(){
        if(feedbackTaskRef != null){
            FeedbackTask task = feedbackTaskRef.get();
            if(task != null) task.cancel();
            feedbackTaskRef.clear();
            feedbackTaskRef = null;
        }
    }

    private void logSubmitResult(boolean success) {
        com.ss.android.common.applog.AppLogger.onEvent("feedback_submit", "os", "android", "submit_result",
                success ? "done" : "fail");
    }
}
