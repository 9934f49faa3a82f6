/*
 * Provides one-call logging helpers that build a message, often with a fixed text prefix, and hand
 * it to LogDispatcher. Most helpers first ask PatchProxy.proxy, through the shared patchRedirect
 * field, whether to skip their body, and then delegate. The topic helpers call log, which sends
 * the text under the "ex_log" tag at error priority; logTag and logTagInfo send it under the
 * caller's tag instead. For example, logViewPager("page 2") becomes log("viewpager :page 2"),
 * which then calls LogDispatcher.error("ex_log", "viewpager :page 2").
 */
package com.ss.android.ex.base.log

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object ExLog {

    /**
     * Shared by every proxied helper in this object, static or not.
     */
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun logTag(tag: String, msg: String?) {
        // Static helpers pass null as the instance and true as the static flag. The helpers
        // further down that lack @JvmStatic pass this and false.
        if (PatchProxy.proxy(arrayOf<Any?>(tag, msg), null, patchRedirect, true, 13285).isSupported) {
            return
        }
        LogDispatcher.error(tag, msg)
    }

    @JvmStatic
    fun log(msg: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg), null, patchRedirect, true, 13287).isSupported) {
            return
        }
        LogDispatcher.error("ex_log", msg)
    }

    /**
     * Neither this method nor debug has a proxy check, so both always reach LogDispatcher, at info
     * and debug priority under "ex_log".
     */
    @JvmStatic
    fun info(msg: String?) {
        LogDispatcher.info("ex_log", msg)
    }

    @JvmStatic
    fun debug(msg: String?) {
        LogDispatcher.debug("ex_log", msg)
    }

    @JvmStatic
    fun logTagInfo(tag: String, msg: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(tag, msg), null, patchRedirect, true, 13288).isSupported) {
            return
        }
        LogDispatcher.error(tag, msg)
    }

    /**
     * Each topic helper below returns early if its own proxy check is supported. Otherwise it
     * prefixes the text and passes it to log, which runs one more proxy check, and LogDispatcher
     * then adds its own checks before printing.
     */
    @JvmStatic
    fun logViewPager(message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), null, patchRedirect, true, 13289).isSupported) {
            return
        }
        log("viewpager :" + message)
    }

    @JvmStatic
    fun logGoPoints(message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), null, patchRedirect, true, 13291).isSupported) {
            return
        }
        log("goPoints :" + message)
    }

    @JvmStatic
    fun logVideoPlayer(message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), null, patchRedirect, true, 13292).isSupported) {
            return
        }
        log("video_player :" + message)
    }

    @JvmStatic
    fun logIndex(message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), null, patchRedirect, true, 13293).isSupported) {
            return
        }
        log("_index_ : " + message)
    }

    @JvmStatic
    fun logImage(message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), null, patchRedirect, true, 13295).isSupported) {
            return
        }
        log("_image_" + message)
    }

    @JvmStatic
    fun logFragmentShowHide(message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), null, patchRedirect, true, 13296).isSupported) {
            return
        }
        log("_fragment_show_hide_ : " + message)
    }

    fun logAnalysis(message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), this, patchRedirect, false, 13302).isSupported) {
            return
        }
        log("_anaylysis_ " + message)
    }

    @JvmStatic
    fun logVideoList(message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), null, patchRedirect, true, 13303).isSupported) {
            return
        }
        log("video_list:  " + message)
    }

    fun logResponse(response: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(response), this, patchRedirect, false, 13305).isSupported) {
            return
        }
    }

    fun logPay(message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), this, patchRedirect, false, 13306).isSupported) {
            return
        }
        log("_pay_:" + message)
    }

    fun logWebView(message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), this, patchRedirect, false, 13308).isSupported) {
            return
        }
        log("_web_view_:" + message)
    }

    @JvmStatic
    fun logCourse(message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), null, patchRedirect, true, 13310).isSupported) {
            return
        }
        log("_course_:" + message)
    }

    @JvmStatic
    fun logCalendar(message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), null, patchRedirect, true, 13312).isSupported) {
            return
        }
        log("_calender_:" + message)
    }

    /**
     * Goes through logTagInfo, so the message goes out under the "recycle_view" tag rather than
     * "ex_log".
     */
    @JvmStatic
    fun logRecycleView(msg: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg), null, patchRedirect, true, 13314).isSupported) {
            return
        }
        logTagInfo("recycle_view", msg)
    }

    fun logAddress(message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), this, patchRedirect, false, 13316).isSupported) {
            return
        }
        log("_address_:" + message)
    }

    fun logComment(message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), this, patchRedirect, false, 13317).isSupported) {
            return
        }
        log("_comment_:" + message)
    }

    fun logLottie(message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), this, patchRedirect, false, 13318).isSupported) {
            return
        }
        log("_lottie_:" + message)
    }

    /**
     * Goes through logTag, so "_public_course_" becomes the tag and the message text is sent
     * without a prefix.
     */
    fun logPublicCourse(message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), this, patchRedirect, false, 13319).isSupported) {
            return
        }
        logTag("_public_course_", message)
    }

    /**
     * Each of the last three helpers passes its own fixed tag to logTagInfo with the message
     * unchanged.
     */
    fun logTagMarker(message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), this, patchRedirect, false, 13320).isSupported) {
            return
        }
        logTagInfo("_tag_", message)
    }

    fun logRedDot(message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), this, patchRedirect, false, 13322).isSupported) {
            return
        }
        logTagInfo("_red_dot", message)
    }

    fun logH5(message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(message), this, patchRedirect, false, 13323).isSupported) {
            return
        }
        logTagInfo("_h5_", message)
    }
}
