/*
 * Maps platform keys to share targets and sends a ShareInfo to WeChat or QQ. share resolves the
 * key through findTarget, then doShare checks that the client is installed and picks one path:
 * mini program, big image only, webpage with a fetched thumbnail, or plain webpage. QQ big-image
 * shares go through shareWithStoragePermission. That method either saves and shares at once or
 * hands off to SharePermissionCallback, which calls saveAndShare once access is granted. Results
 * reach the listener under the key that getPlatformKey recovers from the same map.
 */
package com.ss.android.ex.share

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.ss.android.ex.base.model.bean.ShareInfo
import com.ss.android.ex.base.moduleapis.share.ShareResultListener
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.framework.permission.PermissionManager
import com.ss.android.ex.framework.storage.CacheDirUtils
import com.ss.android.ex.share.base.OpShareTarget
import com.ss.android.ex.share.base.QqShareHelper
import com.ss.android.ex.share.base.WeChatShare
import com.ss.android.image.BitmapUtils
import com.ss.android.image.ImageCallback
import com.ss.android.image.ImageLoader
import java.io.File

/**
 * @desc 分享工具类
 */
object ShareHelper {
    /**
     * Two-way lookup table: findTarget reads it by key and getPlatformKey scans it by identity, so
     * a target added here works for both.
     */
    private val shareTargets: HashMap<String, OpShareTarget> = HashMap()

    init {
        shareTargets["weixin"] = OpShareTarget.WeChatFriends
        shareTargets["weixin_moments"] = OpShareTarget.WeChatFriendClub
        shareTargets["qq"] = OpShareTarget.QQ
        shareTargets["qzone"] = OpShareTarget.QQZone
    }

    /**
     * 分享信息
     *
     * @param info 需要分享的内容信息
     */
    fun share(activity: Activity, info: ShareInfo, callback: ShareResultListener?): Boolean {
        // An unknown or null platform gives a null target, which doShare reports as a failure with
        // an empty key.
        return doShare(activity, info, findTarget(info.platform), callback)
    }

    @JvmStatic
    fun doShare(activity: Activity, info: ShareInfo?, target: OpShareTarget?, callback: ShareResultListener?): Boolean {
        if (info == null) {
            callback?.onShareResult(false, getPlatformKey(target))
            return false
        }

        // The key is empty because there is no target to name.
        if (target == null) {
            callback?.onShareResult(false, "")
            return false
        }
        if (target.isWeChat()) {
            if (!isWeChatAvailable(activity)) {
                ToastUtils.showLongToast(activity, "请先安装微信客户端")
                callback?.onShareResult(false, getPlatformKey(target))
                return false
            }
            // 如果是小程序，做相应处理
            if (!info.miniProgramId.isNullOrEmpty()) {
                // A mini program share returns the WeChat result directly, without calling the
                // listener; a bigImage that fails to decode is passed on as an empty array.
                val wechat = WeChatShare.getOrCreate(activity) ?: return false
                val bigImage = try {
                    BitmapUtils.decodeBase64(info.bigImage)
                } catch (e: Throwable) {
                    // ignore throwable
                    ByteArray(0)
                }
                return wechat.shareMiniProgram(
                        info.title, info.desc, bigImage, info.miniProgramId, info.miniProgramPath, info.webPageUrl)
            }
        } else if (target.isQQ()) {
            if (!QqShareHelper.isReady(activity)) {
                ToastUtils.showLongToast(activity, "请先安装QQ客户端")
                callback?.onShareResult(false, getPlatformKey(target))
                return false
            }
        } else {
            // Any target that is neither WeChat nor QQ fails with an empty key.
            callback?.onShareResult(false, "")
            //有可能会分享不支持的平台
            return false
        }

        val title = info.title
        val desc = info.desc
        val url = info.url
        val icon = info.image

        // QQ big-image shares need a file on disk, so true here only means the share was started;
        // the listener is not called on this path.
        if (target.isQQ() && info.isBigImageOnly) {
            shareWithStoragePermission(activity, info, target)
            return true
        }

        // A WeChat webpage with an icon URL loads its thumbnail asynchronously: doShare returns
        // true at once, and the listener gets the result later from onLoaded or onError.
        if (target.isWeChat() && !info.isBigImageOnly && !TextUtils.isEmpty(icon)) {
            // 0 为好友会话，1 为朋友圈
            val iconScene = if (target === OpShareTarget.WeChatFriends) 0 else 1
            // If the dialog cannot be shown, the listener hears failure before the exception
            // propagates.
            val progressDialog = try {
                ProgressDialog(activity).apply {
                    setMessage(activity.getString(R.string.tip_prepare_image_for_share))
                    setCancelable(true)
                    show()
                }
            } catch (e: Throwable) {
                callback?.onShareResult(false, getPlatformKey(target))
                throw e
            }
            ImageLoader.fetchBitmap(icon, object : ImageCallback {
                override fun onLoaded(loadedBitmap: Bitmap, iconUrl: String) {
                    progressDialog.dismiss()
                    // 30 shl 10 is 30 × 1024 = 30720 bytes, so a 100×100 ARGB_8888 bitmap (40000
                    // bytes) is downscaled, while an 80×80 one (25600 bytes) is used as is.
                    val bitmap: Bitmap = if (loadedBitmap.byteCount > 30 shl 10) {
                        BitmapUtils.downscaleBitmap(loadedBitmap, 85f)
                    } else loadedBitmap
                    val isShared = WeChatShare.getOrCreate(activity)!!
                            .shareWebpage(url, title, bitmap, desc, iconScene)
                    callback?.onShareResult(isShared, getPlatformKey(target))
                }

                override fun onError(code: Int) {
                    progressDialog.dismiss()
                    // A failed image load still shares the page, just without a thumbnail.
                    val isShared = WeChatShare.getOrCreate(activity)!!
                            .shareWebpage(url, title, null, desc, iconScene)
                    callback?.onShareResult(isShared, getPlatformKey(target))
                }
            })
            return true
        }

        // Synchronous path for a QQ webpage, a WeChat big image, or a WeChat webpage without an
        // icon.
        var isShared = false
        try {
            when {
                target.isQQ() -> {
                    if (target === OpShareTarget.QQ) {
                        QqShareHelper.shareWebpage(activity, url, title, icon, desc)
                    } else {
                        QqShareHelper.shareWebpageToQZone(activity, url, title, icon, desc)
                    }
                    // The QQ calls return nothing, so reaching this line counts as shared.
                    isShared = true
                }
                target.isWeChat() -> {
                    // 0 为好友会话，1 为朋友圈
                    val iconScene = if (target === OpShareTarget.WeChatFriends) 0 else 1
                    if (info.isBigImageOnly) {
                        // A big image that fails to decode leaves isShared false, which is
                        // reported to the listener below.
                        val shareImage = BitmapUtils.decodeBase64Bitmap(info.bigImage)
                        if (shareImage != null) {
                            isShared = WeChatShare.getOrCreate(activity)!!.shareImage(shareImage, iconScene)
                        }
                    } else {
                        isShared = WeChatShare.getOrCreate(activity)!!
                                .shareWebpage(url, title, null, desc, iconScene)
                    }
                }
            }
        } catch (e: Throwable) {
            // Any exception is reported to the listener as failure and then rethrown, so callers
            // still see it.
            callback?.onShareResult(false, getPlatformKey(target))
            throw e
        }
        callback?.onShareResult(isShared, getPlatformKey(target))
        // True means a share path ran; the actual outcome arrives in the listener's isShared.
        return true
    }

    private fun shareWithStoragePermission(activity: Activity, info: ShareInfo, target: OpShareTarget) {
        // Runtime permission checks only exist from Android M; on older versions the permission is
        // granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveAndShare(activity, info, target)
                return
            }

            // The request returns at once, and SharePermissionCallback runs saveAndShare only if
            // the permission is granted.
            PermissionManager.getInstance().requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    SharePermissionCallback(activity, info, target))
        } else {
            saveAndShare(activity, info, target)
        }
    }

    /**
     * Internal so that SharePermissionCallback can call it. Writes the decoded big image under a
     * fixed name in the cache directory, so every share uses the same path, then passes that path
     * to QQ or QZone.
     */
    internal fun saveAndShare(activity: Activity, info: ShareInfo, target: OpShareTarget) {
        val imagePath = CacheDirUtils.resolveCacheDir(activity, true).toString() + "/share_temp_file.jpg"
        val shareImage = BitmapUtils.decodeBase64Bitmap(info.bigImage)
        if (shareImage != null) {
            BitmapUtils.saveBitmapAsPng(shareImage, imagePath)
            // A failed save leaves no file, so nothing is shared.
            if (!File(imagePath).exists()) {
                return
            }
            // Any target other than QQ goes to QZone.
            if (target === OpShareTarget.QQ) {
                QqShareHelper.shareImage(activity, imagePath)
            } else {
                QqShareHelper.shareImageToQZone(activity, imagePath)
            }
        }
    }

    fun findTarget(input: String?): OpShareTarget? {
        // A null input and an unknown key both give null.
        return input?.let { shareTargets[it] }
    }

    fun getPlatformKey(target: OpShareTarget?): String {
        // Linear scan comparing by reference; a null target, or one missing from the map, yields
        // an empty string.
        for (key in shareTargets.keys) {
            if (shareTargets[key] === target) {
                return key
            }
        }

        return ""
    }

    @JvmStatic
    fun isWeChatAvailable(context: Context): Boolean {
        // Delegates to the installed check in WeChatShare.
        return WeChatShare.getOrCreate(context)!!.isWeChatInstalled()
    }

}
