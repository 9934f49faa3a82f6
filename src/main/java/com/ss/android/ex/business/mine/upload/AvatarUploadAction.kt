/*
 * Turns a chosen image file into the saved avatar in three steps. perform checks that the params
 * hold a file. It then compresses the image off the caller in an anonymous e() subclass, writing
 * it to a fixed file in the helper's temp directory. Next it hops to the main thread to upload the
 * result through the ServiceModel presenter. A successful upload is saved as the student's avatar
 * through MineModelImpl. AvatarSaveCallback then hands a thumbnail URI back through
 * dispatchCallback. Each failure along the way ends in helper.reportError and stops the chain.
 */
package com.ss.android.ex.business.mine.upload

import android.net.Uri
import androidx.annotation.MainThread
import com.bytedance.common.utility.b.e
import com.bytedance.retrofit2.d.f
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.ServiceModel
import com.ss.android.ex.base.model.bean.ImageInfo
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.network.ExCallFailedException
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.ImageCompressor
import java.io.File

class AvatarUploadAction: AvatarAction {

    override fun perform(context: ImageUploadHelper, params: AvatarParams?) {
        if (params == null) {
            context.reportError(RuntimeException("params not complete"))
            return
        }
        val file = params.file
        if (file == null) {
            context.reportError(RuntimeException("avatar upload action only support file"))
            return
        }
        object : e() {
            override fun run() {
                // Fixed name in tempDir, so each upload reuses the same target path.
                val target = File(context.tempDir, ImageUploadHelper.avatarFileName)
                // The width is capped at 300 pixels and quality is kept at 100, so the main size
                // cut comes from downscaling.
                val successful = ImageCompressor.Builder()
                    .setSourceFile(file)
                    .setTargetFile(target)
                    .setMaxWidth(300)
                    .setQuality(100)
                    .build()
                    .save()
                if (!successful) {
                    context.reportError(RuntimeException("transform avatar image failed"))
                    return
                }
                // uploadFile is marked @MainThread, so it is posted back rather than called from
                // run().
                context.runOnMainThread(Runnable { uploadFile(context, target) })
            }
        }.start()
    }

    @MainThread
    private fun uploadFile(helper: ImageUploadHelper, file: File) {
        val typedFile = f("image/jpeg", file)
        helper.getPresenter(ServiceModel::class.java)!!.uploadImage(typedFile, object : SimpleCallback<ImageInfo>() {
            override fun onSuccess(imageInfo: ImageInfo) {
                val mineModel = helper.getPresenter<IMineModel>(IMineModel::class.java)
                val studentInfo = mineModel!!.studentInfo
                // An upload that returns the same URI as the current avatar is treated as a
                // failure, and nothing is saved.
                if (studentInfo != null &&
                    studentInfo.mAvatar != null &&
                    studentInfo.mAvatar.mUri != null &&
                    studentInfo.mAvatar.mUri == imageInfo.mUri) {
                    helper.reportError(RuntimeException("upload avatar image fail: unknown"))
                    return
                }
                saveAvatar(helper, imageInfo)
            }

            override fun onError(type: IExCallback.ERROR, errCode: Int, errTips: String) {
                helper.reportError(ExCallFailedException(type, errCode, errTips))
            }
        })
    }

    @MainThread
    private fun saveAvatar(helper: ImageUploadHelper, info: ImageInfo) {
        // Saving goes through the MineModelImpl singleton rather than the helper's presenter
        // lookup used for the upload.
        val mineModel = MineModelImpl.getInstance()
        mineModel.uploadImage(info, AvatarSaveCallback(mineModel, info, helper))
    }

    private class AvatarSaveCallback(private val model: IMineModel,
                                     private val info: ImageInfo,
                                     private val helper: ImageUploadHelper):
            SimpleCallback<Any?>() {
        override fun onSuccess(o: Any?) {
            super.onSuccess(o)
            // For a new user, the cached student info is also given the new avatar directly.
            if (model.isNewUser()) {
                model.getStudentInfo().mAvatar = info
            }
            val avatarPath = AppUtils2.getThumbnailUrl(info.mUrl)
            // The result carries only a URI, the thumbnail URL of the uploaded image; file and
            // bitmap are null.
            helper.dispatchCallback(AvatarParams(null, Uri.parse(avatarPath), null))
        }

        override fun onError(type: IExCallback.ERROR, errCode: Int, errTips: String) {
            helper.reportError(ExCallFailedException(type, errCode, errTips))
        }
    }

}
