/*
 * Runs a queue of AvatarAction steps against a host activity or fragment to obtain an image, then
 * reports it through an UploadCallback. dispatchCallback takes the next action on the main thread
 * and calls its perform. Pick, camera and crop results arriving in onActivityResult become
 * AvatarParams and go back into dispatchCallback, so each result advances the queue one step until
 * it is empty and notifyCallback hands over the uri. Camera and crop output use fixed file names
 * in tempDir, which onDestroy empties before detaching the callback and destroying presenters made
 * by getPresenter. Errors reach the callback's onError.
 */
package com.ss.android.ex.business.mine.upload

import android.app.Activity
import android.app.Application
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.bytedance.common.utility.StringUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.DelegateProxy
import com.ss.android.ex.base.destructible.BaseDestructible
import com.ss.android.ex.base.destructible.DestructibleFactory
import com.ss.android.ex.base.legacy.PhotoPickUtils
import com.ss.android.ex.base.legacy.newmedia.MediaUtils
import com.ss.android.ex.base.mvp.model.Model
import com.ss.android.ex.base.mvp.model.ModelFactory
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.context.AppContextImpl
import com.ss.android.ex.framework.storage.CacheDirUtils
import com.ss.android.ex.framework.storage.FileUtils
import java.io.File
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.Queue

/**
 * Upload helper for profile avatar
 */
class ImageUploadHelper(helper: ImageUploadBuilder) : BaseDestructible() {
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private val destructibleManager: DestructibleFactory = ModelFactory.createDestroyHandler()
    private val presenters: MutableMap<Class<*>, Model>
    /**
     * Forwards UploadCallback calls to the delegate taken from the builder, until onDestroy sets
     * that delegate to null.
     */
    private val callbackHolder: DelegateProxy<ImageUploadBuilder.UploadCallback>
    /**
     * This is the helper's own copy of the builder's queue; each dispatchCallback call consumes
     * one action from it.
     */
    private val pendingActions: Queue<AvatarAction>
    /**
     * Weak references let the host activity and fragment be collected while the helper lives;
     * getHostContext checks them before each step.
     */
    private val activityRef: WeakReference<Activity?>
    private val fragmentRef: WeakReference<Fragment?>
    /**
     * Records whether a fragment was supplied at construction, so getHostContext can tell a
     * collected fragment apart from one that was never given.
     */
    private val hasFragment: Boolean
    private val application: Application
    val cameraRequestCode: Int
    val pickRequestCode: Int
    val cropRequestCode: Int
    val tempDir: File

    init {
        callbackHolder = DelegateProxy(ImageUploadBuilder.UploadCallback::class.java)
        presenters = HashMap()
        pendingActions = LinkedList(helper.pendingActions)
        // Prefers the builder's activity and falls back to the fragment's activity, which is null
        // if the fragment is not attached.
        val hostActivity = with(helper) { activity ?: if (fragment != null) fragment!!.activity else null }
        val hostFragment = helper.fragment
        activityRef = WeakReference<Activity?>(hostActivity)
        fragmentRef = WeakReference<Fragment?>(hostFragment)
        hasFragment = hostFragment != null
        // Only an activity set directly on the builder supplies the Application; a fragment-only
        // setup falls back to AppContextImpl's application.
        application = if (helper.activity != null) helper.activity!!.application else AppContextImpl.getInstance().application
        cameraRequestCode = helper.cameraRequestCode
        pickRequestCode = helper.pickRequestCode
        cropRequestCode = helper.cropRequestCode
        // With no temp file from the builder, the files go under the cache subdirectory named
        // upload-image-helper.
        tempDir = helper.tempFile
                ?: CacheDirUtils.getCacheSubDir(AppContextImpl.getInstance().context, "upload-image-helper")
        callbackHolder.setDelegate(helper.callback)
    }

    /**
     * Returns null once the host activity is gone or the fragment no longer matches the original setup.
     */
    fun getHostContext(): HostContext? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19683)
        if (result.isSupported) {
            return result.result as HostContext?
        }
        val activity = activityRef.get()
        val fragment = fragmentRef.get()
        // Example: if the helper was built with a fragment that has since been collected, the test
        // is (false) != true, so null is returned even while the activity is alive.
        return if (activity == null || (fragment != null) != hasFragment) {
            null
        } else HostContext(activity, fragment)
    }

    fun reportError(e: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any?>(e), this, changeQuickRedirect, false, 19684).isSupported) {
            return
        }
        reportError(e, 0)
    }

    fun reportError(e: Throwable, rid: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(e, rid), this, changeQuickRedirect, false, 19685).isSupported) {
            return
        }
        callbackHolder.proxy!!.onError(e, rid)
    }

    fun dispatchCallback(params: AvatarParams?) {
        if (PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, 19686).isSupported) {
            return
        }
        runOnMainThread(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19698).isSupported) {
                    return
                }
                // The host is checked first; if it is gone, the error is reported and the next
                // action stays in the queue unpolled.
                val ctx: HostContext? = getHostContext()
                if (ctx == null) {
                    reportError(RuntimeException("system context is recycled"))
                    return
                }
                // Each call removes exactly one action; an empty queue means the chain is done and
                // the result goes to the callback.
                val action: AvatarAction? = pendingActions.poll()
                if (action == null) {
                    notifyCallback(params)
                } else {
                    action.perform(this@ImageUploadHelper, params)
                }
            }
        })
    }

    private fun notifyCallback(params: AvatarParams?) {
        if (PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, 19687).isSupported) {
            return
        }
        callbackHolder.proxy!!.onImageSelected(params!!.uri)
    }

    fun onActivityResult(requestCode: Int,
                         resultCode: Int,
                         data: Intent?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(requestCode, resultCode, data), this, changeQuickRedirect, false, 19688)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Set true only when the pick or crop branch passes params on; unknown request codes
        // return false.
        var handled = false
        if (requestCode == pickRequestCode) {
            if (resultCode == Activity.RESULT_CANCELED) {
                return false
            }
            if (data == null) {
                return false
            }
            var selectedImage = data.data
            // The uri must resolve to an existing local file path; otherwise the no-photo error is
            // reported and the chain stops here.
            val path = PhotoPickUtils.getFilePathFromUri(application, selectedImage)
            if (StringUtils.isEmpty(path)) {
                reportError(RuntimeException("picture not exists"), R.string.photo_error_no_photo)
                return false
            }
            val fileExists = File(path).exists()
            if (!fileExists) {
                reportError(RuntimeException("picture not exists"), R.string.photo_error_no_photo)
                return false
            }
            if ("file" == selectedImage.scheme) {
                selectedImage = MediaUtils.getImageUri(application, path)
            }
            handleImageUri(selectedImage, false)
            handled = true
        } else if (requestCode == cameraRequestCode) {
            if (resultCode == Activity.RESULT_CANCELED) {
                return false
            } else {
                try {
                    // The camera is expected to have written its photo to this fixed file in
                    // tempDir.
                    val tmpFile = File(tempDir, cameraFileName)
                    val uri: Uri
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val name = application.packageName + ".fileprovider"
                        uri = FileProvider.getUriForFile(application, name, tmpFile)
                    } else {
                        uri = Uri.fromFile(tmpFile)
                    }
                    handleImageUri(uri, true)
                } catch (e: Exception) {
                    reportError(e)
                }
            }
        } else if (requestCode == cropRequestCode) {
            // A cancelled crop is ignored; a successful one must have left a non-empty file in
            // tempDir.
            if (resultCode == Activity.RESULT_OK) {
                val temp = File(tempDir, cropFileName)
                if (temp.exists() && temp.length() > 0) {
                    val params = AvatarParams(temp, null, null)
                    dispatchCallback(params)
                    handled = true
                } else {
                    reportError(RuntimeException("picture not exists"), R.string.photo_error_no_photo)
                }
            }
        }
        return handled
    }

    private fun handleImageUri(uri: Uri, fromCamera: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(uri, (if (fromCamera) 1 else 0).toByte()), this, changeQuickRedirect, false, 19689).isSupported) {
            return
        }
        try {
            if (fromCamera) {
                val params = AvatarParams(null, uri, null)
                dispatchCallback(params)
            } else {
                // A picked uri is turned into a MediaStore image uri built from its last path
                // segment when that segment is numeric.
                var id = uri.lastPathSegment
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                        && !StringUtils.isEmpty(id)) {
                    // document ids look like "image:123"; keep only the numeric part
                    if (id.contains(":")) {
                        id = id.split(":").toTypedArray()[1]
                    }
                }
                // Example: segment "123" becomes EXTERNAL_CONTENT_URI with id 123 appended, while
                // a non-numeric segment such as "photo.jpg" fails parseLong and the picked uri is
                // kept.
                val imageUri: Uri = try {
                    val idlong = java.lang.Long.parseLong(id)
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, idlong)
                } catch (t: Throwable) {
                    uri
                }
                val params = AvatarParams(null, imageUri, null)
                dispatchCallback(params)
            }
        } catch (e: Exception) {
            reportError(e)
        }

    }

    fun runOnMainThread(task: Runnable) {
        if (PatchProxy.proxy(arrayOf<Any?>(task), this, changeQuickRedirect, false, 19690).isSupported) {
            return
        }
        // On the main thread the task runs synchronously before this returns; elsewhere it is
        // queued, so callers must not rely on it having run yet.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run()
        } else
            mainHandler.post(task)
    }

    fun <T : Model?> getPresenter(clazz: Class<T>): T {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(clazz), this, changeQuickRedirect, false, 19691)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as T
        }
        // A cached presenter is returned directly; otherwise ModelFactory creates one tied to
        // destructibleManager, and only a non-null result is cached.
        var p: Model = presenters[clazz] ?: return ModelFactory.createProxy(clazz, destructibleManager).also { if (it != null) presenters[clazz] = it }
        @Suppress("UNCHECKED_CAST")
        return p as T
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19692).isSupported) {
            return
        }
        try {
            // Empties tempDir, which is the caller's own directory when one was given to the
            // builder; failures are swallowed so the rest of teardown still runs.
            FileUtils.cleanDirectory(tempDir)
        } catch (ignore: Throwable) {
        }

        callbackHolder.setDelegate(null)
        runOnMainThread(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19697).isSupported) {
                    return
                }
                destructibleManager.destroy()
            }
        })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Because these names are fixed, every helper sharing one tempDir reads and overwrites the
         * same camera and crop files.
         */
        val cameraFileName: String
            get() {
                val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19694)
                if (result.isSupported) {
                    return result.result as String
                }
                return "upload-image-helper-temp-camera.data"
            }

        val cropFileName: String
            get() {
                val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19695)
                if (result.isSupported) {
                    return result.result as String
                }
                return "upload-image-helper-temp-crop-image.data"
            }

        val avatarFileName: String
            get() {
                val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19696)
                if (result.isSupported) {
                    return result.result as String
                }
                return ".upload-image-helper-upload-avatar-image.jpg"
            }
    }
}
