/*
 * Sends images, webpages and mini-program cards to WeChat through one IWXAPI held by a
 * process-wide instance. getOrCreate must run first: it creates the instance once, unregisters any
 * earlier api, stores the application context and registers again, and most share paths
 * dereference api with !!. shareImage and shareWebpage build a media object and go through
 * sendMessage, which fills title, description and a PNG thumbnail and sends with the caller's
 * scene. shareMiniProgram builds its own request. Each returns whatever sendReq returns.
 */
package com.ss.android.ex.share.base

import android.content.Context
import android.graphics.Bitmap
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChatShare
 */
class WeChatShare {

    /**
     * Null until registerApp runs; replaced on every getOrCreate call.
     */
    private var api: IWXAPI? = null

    private var appContext: Context? = null

    /**
     * register WeChat application
     */
    private fun registerApp() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25800).isSupported) {
            return
        }
        // appContext must be set first, as getOrCreate does just before calling this.
        api = WXAPIFactory.createWXAPI(appContext, WECHAT_APP_ID, false)
        api!!.registerApp(WECHAT_APP_ID)
    }

    /**
     * true if wechat is installed
     */
    fun isWeChatInstalled(): Boolean {
        val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25801)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        // Returns false instead of failing when the app was never registered.
        return api?.isWXAppInstalled ?: false
    }

    /**
     * send Image
     */
    fun shareImage(bmp: Bitmap, scene: Int): Boolean {
        val patchResult = PatchProxy.proxy(arrayOf(bmp, scene), this, changeQuickRedirect, false, 25802)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        //Initialize a new WXImageObject and set it bitmap
        val mediaObject = WXImageObject(bmp)
        var scale = 1.0f
        val width = bmp.width
        val height = bmp.height
        // A bitmap larger than THUMB_SIZE on either side is scaled by its longer side, keeping the
        // aspect ratio: 480x240 gives 120/480 = 0.25 and a 120x60 thumbnail, while 100x80 keeps
        // scale 1.
        if (width > THUMB_SIZE || height > THUMB_SIZE) {
            scale = if (width < height) {
                1.0f * THUMB_SIZE / height
            } else {
                1.0f * THUMB_SIZE / width
            }
        }

        val thumbBitmap = Bitmap.createScaledBitmap(bmp, (width * scale).toInt(), (height * scale).toInt(), true)
        // bmp is recycled here, so callers must not use it after shareImage; sendMessage later
        // recycles the thumbnail while converting it to bytes.
        bmp.recycle()
        return sendMessage(mediaObject, null, thumbBitmap, null, scene)
    }

    /**
     * send WebPage
     */
    fun shareWebpage(webpageUrl: String?, title: String?, bitmap: Bitmap?, description: String?, scene: Int): Boolean {
        val patchResult = PatchProxy.proxy(arrayOf(webpageUrl, title, bitmap, description, scene), this, changeQuickRedirect, false, 25803)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        val webpageObject = WXWebpageObject()
        webpageObject.webpageUrl = webpageUrl
        // The caller's bitmap becomes the thumbnail and is recycled by sendMessage.
        return sendMessage(webpageObject, title, bitmap, description, scene)
    }


    /**
     * send Mini Program
     */
    fun shareMiniProgram(
            title: String?, description: String?, thumbData: ByteArray?,
            miniProgramId: String, miniProgramPath: String, webpageUrl: String
    ): Boolean {
        val patchResult = PatchProxy.proxy(arrayOf(title, description, thumbData, miniProgramId, miniProgramPath, webpageUrl), this, changeQuickRedirect, false, 25805)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        val type = 0
        val mp = WXMiniProgramObject()
        mp.userName = miniProgramId//小程序官方原始ID
        mp.path = miniProgramPath
        mp.webpageUrl = webpageUrl
        mp.miniprogramType = type// 正式版:0，测试版:1，体验版:2
        val msg = WXMediaMessage(mp)
        msg.title = title
        msg.description = description
        msg.thumbData = thumbData

        val req = SendMessageToWX.Req()
        // The transaction is a millisecond timestamp, the same scheme sendMessage uses.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        // The scene is fixed to a chat session; unlike the other share methods, there is no scene
        // parameter.
        req.scene = SendMessageToWX.Req.WXSceneSession
        return api!!.sendReq(req)

    }

    /**
     * send message and return result
     */
    private fun sendMessage(imageObject: WXMediaMessage.IMediaObject, title: String?, bitmap: Bitmap?, description: String?, scene: Int): Boolean {
        val patchResult = PatchProxy.proxy(arrayOf(imageObject, title, bitmap, description, scene), this, changeQuickRedirect, false, 25804)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }

        val msg = WXMediaMessage(imageObject)
        // set message params
        if (title != null) {
            msg.title = title
        }

        if (description != null) {
            msg.description = description
        }

        //判空bitmap

        if (bitmap != null && !bitmap.isRecycled) {
            msg.thumbData = BitmapUtils.bitmapToPngBytes(bitmap, true)
        }

        //构造Req
        val req = SendMessageToWX.Req()
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        req.scene = scene
        return api!!.sendReq(req)

    }

    fun isWeChatAvailable(): Boolean {
        val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25806)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        // Same check as isWeChatInstalled, but throws when getOrCreate has not run, since api is
        // dereferenced with !!.
        return api!!.isWXAppInstalled
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

        /**
         * Longest side, in pixels, of the thumbnail built by shareImage.
         */
        private const val THUMB_SIZE = 120

        /**
         * 确保WeChatShare是单例模式，即在进程中只有一份实例
         */
        private var instance: WeChatShare? = null

        /**
         * Every call re-registers, even when an instance exists: the old api is unregistered, the
         * application context rather than the passed context is kept, and registerApp creates a
         * new api.
         */
        fun getOrCreate(context: Context): WeChatShare? {
            val patchResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 25809)
            if (patchResult.isSupported) {
                return patchResult.result as WeChatShare?
            }

            if (instance == null) {
                instance = WeChatShare()
            }

            //防止重复注册
            if (instance!!.api != null) {
                instance!!.api!!.unregisterApp()
            }

            instance!!.appContext = context.applicationContext
            instance!!.registerApp()
            return instance

        }
    }

}
