/*
 * Collects a feedback text of up to 140 characters and an optional picture, then sends them
 * through FeedbackUploadTask. Typing updates a counter and enables the title-bar submit button
 * once at least two non-blank characters exist. The picker dialog returns through onActivityResult
 * into setPicture, which stores imagePath and shows a preview. submit validates the input and
 * shows a progress dialog, then either uploads at once or first compresses the picture, with the
 * compression step posting message 10007 to weakHandler. handleMsg turns that message into an
 * upload and treats every other message as the upload result: it closes the dialog, shows a toast
 * and tracks the outcome.
 */
package com.ss.android.ex.business.mine

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.StringUtils
import com.bytedance.common.utility.b.e
import com.bytedance.common.utility.b_2
import com.bytedance.common.utility.collection.WeakHandler
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.legacy.PhotoPickUtils
import com.ss.android.ex.base.legacy.common.dialog.ImagePickerDialog
import com.ss.android.ex.base.legacy.theme.DialogHelper
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.ImageCompressor
import com.ss.android.ex.base.utils.KeyboardUtils
import com.ss.android.ex.business.mine.feedback.FeedbackUploadTask
import com.ss.android.ex.business.mine.feedback.PostFeedbackObject
import com.ss.android.ex.framework.storage.CacheDirUtils
import com.ss.android.ex.network.NetworkMonitor
import com.ss.android.ex.toolkit.utils.keyboard.KeyboardUtils as KeyboardHelper
import com.ss.android.ex.toolkit.utils.keyboard.KeyboardListener
import java.io.File
import java.lang.ref.WeakReference

/**
 * Implements WeakHandler.IHandler so that both the compression step and FeedbackUploadTask report
 * back through handleMsg via weakHandler.
 */
class FeedbackActivity : ExTitleBarActivity<BasePresenter<Any>>(), View.OnClickListener,
        WeakHandler.IHandler {

    /** 选择图片对话框  */
    private var pictureDialog: ImagePickerDialog? = null
    /** 选择图片来源对话框或view  */
    private var addPictureView: View? = null
    /** 提交按钮  */
    private var submitTextView: TextView? = null
    /** 输入字数  */
    private var countTextView: TextView? = null
    /** 收起/展开键盘按钮  */
    private var keyboardToggleView: ImageView? = null
    /** Loading对话框  */
    private var progressDialog: ProgressDialog? = null

    // Task
    private var uploadTaskRef: WeakReference<FeedbackUploadTask>? = null

    // Flag
    private var submitting = false
    /**
     * Mirrors the last state reported by the keyboard listener, so the toggle button knows whether
     * to hide or show the soft input.
     */
    private var keyboardShown = false
    /**
     * Generation counter for submissions. Cancelling from the progress dialog increments it, and
     * handleMsg drops any compression result whose arg1 holds an older value instead of starting
     * an upload.
     */
    private var submitId = 0

    // 数据
    private var content: String? = null
    /**
     * Set once in onCreate; both the camera capture file and the compressed upload file live in
     * this directory.
     */
    var cacheDir: String? = null
        private set
    var uploadFileName: String? = null
        private set
    private var cameraFileName: String? = null
    /**
     * Null or empty means no picture. When it equals cacheDir/uploadFileName, the picture is
     * already compressed and submit uploads it directly.
     */
    var imagePath: String? = null

    private var inputEditText: EditText? = null
    private var picImageView: ImageView? = null
    private var deleteView: View? = null

    /**
     * Passed to FeedbackUploadTask and used by the compression step, so all results arrive in
     * handleMsg.
     */
    private val weakHandler = WeakHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        setPage(ExPage.FeedbackActivity)
        super.onCreate(savedInstanceState)
        // ADJUST_RESIZE shrinks the layout when the keyboard opens, keeping the input and counter
        // visible above it.
        window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        setContentView(R.layout.mine_activity_feedback)

        cacheDir = CacheDirUtils.getExternalCacheSubDirPath(this, "feedback")
        // The picker dialog is given cacheDir and cameraFileName, and onActivityResult rebuilds
        // the same path for a camera result, so both must stay in step.
        cameraFileName = "camera.data"
        uploadFileName = "upload.data"
    }

    override fun onViewReady() {
        super.onViewReady()

        getTitleBar().setDefaultBackground()
        inputEditText = findView(R.id.input) as EditText
        picImageView = findView(R.id.pic) as ImageView
        addPictureView = findView(R.id.add_picture)
        deleteView = findView(R.id.delete)
        countTextView = findView(R.id.tv_count) as TextView?
        keyboardToggleView = findView(R.id.iv_keyboard) as ImageView?

        addPictureView?.setOnClickListener(this)
        // Removing the picture clears the preview and resets imagePath to empty, so the next
        // submit sends text only.
        deleteView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ClickAgent.onClick(v)
                picImageView!!.setImageDrawable(null)
                deleteView?.visibility = View.GONE
                imagePath = ""
            }
        })
        initSubmitButton()
        initTextWatcher()
        // Shows the untrimmed length against the 140 limit; for example, "ab " gives 3/140.
        countTextView?.text = countInputLength(false).toString() + "/" + 140
        // Keeps keyboardShown and the toggle icon in step with the keyboard's reported state.
        KeyboardHelper.registerKeyboardListener(getActivity(), object : KeyboardListener {
            override fun onKeyboardChanged(
                    changed: Boolean, oldHeight: Int, show: Boolean, height: Int
            ) {
                keyboardShown = show
                if (show) {
                    keyboardToggleView?.setImageResource(R.drawable.ex_feed_back_keyboard_down)
                } else {
                    keyboardToggleView?.setImageResource(R.drawable.ex_feed_back_keyboard_up)
                }
            }
        })
        keyboardToggleView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ClickAgent.onClick(v)
                if (keyboardShown) {
                    KeyboardUtils.hideSoftInput(getActivity())
                } else {
                    KeyboardUtils.showSoftInput2(getActivity(), inputEditText)
                }
            }
        })
    }

    /**
     * 统计输入长度
     * @param trim 统计之前是否要先trim，即去除头尾对空格
     * @return Int
     */
    private fun countInputLength(trim: Boolean): Int {
        // When trim is true, characters at or below ' ' count as blank at both ends, so "  a \n"
        // trims to length 1.
        var content = inputEditText!!.text.toString()
        if (trim) {
            content = content.trim { it <= ' ' }
        }
        return content.length
    }

    /**
     * 初始化提交按钮
     */
    private fun initSubmitButton() {
        submitTextView = mTitleBar.getRightTextView() as TextView
        submitTextView?.setText("发布")
        submitTextView?.setTextColor(
                getResources().getColorStateList(
                        R.color.ex_title_bar_feedback_submit
                )
        )
        submitTextView?.setSelected(false)
        // The selected state acts as the enabled flag, while submit still rechecks every condition
        // itself.
        submitTextView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ClickAgent.onClick(v)
                if (submitTextView?.isSelected() as Boolean) {
                    submit()
                }
            }
        })
    }

    private fun updateSubmitSelected() {
        // Two trimmed characters is the minimum, the same threshold submit checks; for example, "
        // a " leaves the button unselected.
        submitTextView!!.setSelected(countInputLength(true) >= 2)
    }

    private fun initTextWatcher() {
        inputEditText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
            }

            // Runs after every edit, so the counter and button state always reflect the current
            // text.
            override fun afterTextChanged(s: Editable) {
                countTextView!!.text = countInputLength(false).toString() + "/" + 140
                updateSubmitSelected()
            }
        })
    }

    override fun onClick(v: View) {
        ClickAgent.onClick(v)
        when (v.id) {
            R.id.add_picture -> {
                // The dialog is built lazily once and reused for later clicks.
                if (pictureDialog == null) {
                    pictureDialog = ImagePickerDialog(
                            this, null, REQUEST_GALLERY,
                            REQUEST_CAMERA, cacheDir, cameraFileName
                    )
                }
                pictureDialog!!.show()
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateTitle()
    }

    fun updateTitle() {
        getTitleBar().setTitle("用户反馈")
    }

    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        // A cancelled result or missing data leaves the current picture unchanged; otherwise the
        // returned Uri is turned into a file path.
        if (requestCode == REQUEST_GALLERY) {
            if (resultCode == RESULT_CANCELED) {
                return
            }
            if (data == null) {
                return
            }
            val select = data.getData()
            val p = PhotoPickUtils.getFilePathFromUri(this, select)
            setPicture(p)
        } else if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_CANCELED) {
                return
            }
            // The camera result carries no path, so the picture is read from the file the picker
            // dialog was told to write.
            val p = cacheDir + "/" + cameraFileName
            setPicture(p)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * imagePath is assigned before validation. An empty path or a missing file only shows a toast
     * and keeps the old preview.
     */
    private fun setPicture(p: String?) {
        imagePath = p
        if (StringUtils.isEmpty(p)) {
            AppUtils2.showToastRes(R.string.photo_error_no_photo)
            return
        } else if (!File(p).exists()) {
            AppUtils2.showToastRes(R.string.photo_error_no_photo)
            return
        }
        // The preview comes from b_2.a called with imagePath, 50 and 50. A non-zero value from
        // b_2.a(imagePath) leads to a second call with that value, and a null bitmap resets
        // imagePath to empty so no picture is sent.
        var bmp: Bitmap? = b_2.a(imagePath, 50, 50)
        val degree = b_2.a(imagePath)
        if (degree != 0) {
            // 有旋转角度，旋转
            bmp = b_2.a(bmp, degree)
        }
        if (bmp != null) {
            picImageView!!.setImageBitmap(bmp)
            deleteView!!.visibility = View.VISIBLE
        } else {
            imagePath = ""
        }
    }

    fun submit() {
        // Blocks a second submit while one is in progress. The flag is cleared only by the
        // dialog's cancel button or by a result in handleMsg.
        if (submitting) {
            return
        }
        if (!NetworkMonitor.isNetworkAvailable()) {
            AppUtils2.showToastRes(R.string.no_net_connected)
            return
        }
        // Applies the same rules as the button: at least 2 trimmed characters and at most 140
        // untrimmed ones.
        if (countInputLength(true) < 2) {
            AppUtils2.showToastRes(R.string.feedback_info_too_less)
            inputEditText!!.requestFocus()
            return
        }
        if (countInputLength(false) > 140) {
            AppUtils2.showToastRes(R.string.feedback_more_than_text_length)
            return
        }

        submitting = true
        // The dialog is non-cancelable, so its negative button is the only way to abort. handleMsg
        // dismisses it and sets it to null, so a later submit builds a fresh one.
        if (progressDialog == null) {
            progressDialog = DialogHelper.createProgressDialog(this)
            progressDialog?.setTitle(R.string.tip)
            progressDialog?.setCancelable(false)
            progressDialog?.setMessage(getString(R.string.toast_commit))
            progressDialog?.setButton(
                    DialogInterface.BUTTON_NEGATIVE, getString(R.string.ss_cancel),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            // Bumping submitId means a compression step still in progress posts a
                            // stale id, which handleMsg ignores.
                            submitting = false
                            submitId++
                            cancelUpload()
                        }
                    }
            )
            progressDialog?.show()
        } else {
            progressDialog!!.show()
        }

        val text = inputEditText!!.text.toString()
        content = "" + text
        // Example: with cacheDir "/c/feedback", an imagePath of "/c/feedback/upload.data" is the
        // output of an earlier compression and is uploaded as is.
        if (StringUtils.isEmpty(imagePath) || cacheDir + "/" + uploadFileName == imagePath) {
            val postObj = PostFeedbackObject()
            postObj.setAppKey("<feedback-app-key>")
            postObj.setContent(text)
            postObj.setImagePath(imagePath)
            startUpload(postObj)
        } else {
            // 图片尚未压缩，先在后台压缩再上传
            val id = submitId
            object : e() {
                override fun run() {
                    // The picture is rewritten to cacheDir/uploadFileName with a maximum width of
                    // 1000 and quality 100. imagePath then points to that file, so a retry skips
                    // this step.
                    val upload = File(cacheDir, uploadFileName)
                    val compressor = ImageCompressor.Builder()
                            .setSourceFile(File(imagePath))
                            .setTargetFile(upload)
                            .setMaxWidth(1000)
                            .setQuality(100).build()
                    compressor.save()
                    imagePath = upload.getAbsolutePath()
                    val postObj = PostFeedbackObject()
                    postObj.setAppKey("<feedback-app-key>")
                    postObj.setContent(text)
                    postObj.setImagePath(imagePath)
                    // 压缩完成，回到主线程开始上传
                    val msg = weakHandler.obtainMessage(10007)
                    msg.obj = postObj
                    msg.arg1 = id
                    weakHandler.sendMessage(msg)
                }
            }.start()
        }
    }

    private fun startUpload(postObj: PostFeedbackObject) {
        val task = FeedbackUploadTask(weakHandler, this, postObj)
        task.start()
        // Only the previous task's reference is dropped; that task is not cancelled, so only the
        // newest task can be cancelled later.
        if (uploadTaskRef != null) {
            uploadTaskRef!!.clear()
            uploadTaskRef = null
        }
        uploadTaskRef = WeakReference(task)
    }

    fun cancelUpload() {
        if (uploadTaskRef == null) {
            return
        }
        // get returns null once the task has been collected; nothing is cancelled then, but the
        // reference is still cleared.
        val uploadTask = uploadTaskRef!!.get()
        uploadTask?.cancel()
        uploadTaskRef!!.clear()
        uploadTaskRef = null
    }

    override fun handleMsg(msg: Message) {
        // Any message arriving while isVisible2 is false is dropped, including upload results, so
        // submitting and the dialog stay as they are.
        if (!isVisible2) {
            return
        }
        // 图片压缩完成
        if (msg.what == 10007) {
            // A payload that is not a PostFeedbackObject, or an id from a cancelled submission, is
            // ignored.
            if (msg.obj is PostFeedbackObject && msg.arg1 == submitId) {
                startUpload(msg.obj as PostFeedbackObject)
            }
            return
        }
        // Every message other than 10007 is taken as the end of the upload.
        submitting = false
        if (progressDialog != null) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
        // 10 表示提交成功
        if (msg.what == 10) {
            AppUtils2.showToastRes(R.string.feedback_send_success)
            finish()
        } else {
            // For failures, arg1 is mapped to a message through PhotoPickUtils.getErrorStringRes.
            AppUtils2.showToast(getString(PhotoPickUtils.getErrorStringRes(msg.arg1)))
        }
        trackSubmitResult(msg.what == 10)
    }

    /**
     * 统计意见反馈的结果
     * @param ok Boolean
     */
    private fun trackSubmitResult(ok: Boolean) {
        // content was copied in submit. hasImage is true whenever imagePath is non-empty, which
        // after compression is the upload file path.
        EventTracker.submitFeedbackResult()
                .setResult(if (ok) TrackingEvents.done else TrackingEvents.fail)
                .setContent(content)
                .setHasImage(!TextUtils.isEmpty(imagePath))
                .send()
    }

    companion object {
        /**
         * Request codes passed to the picker dialog and matched in onActivityResult.
         */
        private const val REQUEST_GALLERY = 1003
        private const val REQUEST_CAMERA = 1002
    }
}
