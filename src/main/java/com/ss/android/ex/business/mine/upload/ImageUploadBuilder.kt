/*
 * Collects the host, request codes, temp directory, callback and a queue of AvatarAction steps,
 * then hands itself to ImageUploadHelper, whose constructor copies these values. Setters return
 * the builder so calls chain. The add*Action methods append to the queue in call order, which is
 * the order the helper later runs them. Request codes default to 1002 for camera, 1003 for pick
 * and 1004 for crop, and the helper matches them in onActivityResult. Methods that begin with
 * PatchProxy.proxy return the proxy's result and skip their own body when that result reports
 * itself supported.
 */
package com.ss.android.ex.business.mine.upload

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.Fragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import java.io.File
import java.util.LinkedList
import java.util.Queue

/**
 * Build the ImageUploadHelper
 */
class ImageUploadBuilder {
  var activity: Activity? = null
    private set
  var fragment: Fragment? = null
    private set
  var cameraRequestCode: Int = 1002
    private set
  var pickRequestCode: Int = 1003
    private set
  var cropRequestCode: Int = 1004
    private set
  var tempFile: File? = null
    private set
  var callback: UploadCallback? = null
    private set
  /**
   * The helper's constructor reads this once and copies it, so actions added after build() never
   * reach that helper.
   */
  val pendingActions: Queue<AvatarAction> = LinkedList()

  fun setActivity(activity: Activity): ImageUploadBuilder {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, 19700)
    if (result.isSupported) {
      return result.result as ImageUploadBuilder
    }
    this.activity = activity
    return this
  }

  fun setTempFile(file: File?): ImageUploadBuilder {
    tempFile = file
    return this
  }

  fun setCallback(callback: UploadCallback?): ImageUploadBuilder {
    this.callback = callback
    return this
  }

  fun addAction(action: AvatarAction): ImageUploadBuilder {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(action), this, changeQuickRedirect, false, 19707)
    if (result.isSupported) {
      return result.result as ImageUploadBuilder
    }
    pendingActions.offer(action)
    return this
  }

  fun addCameraAction(): ImageUploadBuilder {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19704)
    if (result.isSupported) {
      return result.result as ImageUploadBuilder
    }
    return addAction(CropAction())
  }

  fun addPickAction(): ImageUploadBuilder {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19705)
    if (result.isSupported) {
      return result.result as ImageUploadBuilder
    }
    return addAction(ChooserAction())
  }

  fun addCropAction(): ImageUploadBuilder {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19706)
    if (result.isSupported) {
      return result.result as ImageUploadBuilder
    }
    return addAction(AvatarUploadAction())
  }

  fun build(): ImageUploadHelper {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19708)
    if (result.isSupported) {
      return result.result as ImageUploadHelper
    }
    val helper = ImageUploadHelper(this)
    // This starts the chain. On the main thread it runs at once, so the first queued action
    // performs before build() returns; on any other thread it is posted to the main looper.
    helper.dispatchCallback(null)
    return helper
  }

  interface UploadCallback {
    fun onImageSelected(uri: Uri?)

    fun onError(error: Throwable?, errorMsgRes: Int)
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
