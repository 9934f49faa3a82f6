package com.ss.android.ex.monitor

import android.text.TextUtils
import com.tt.android.qualitystat.constants.a
import org.json.JSONException
import org.json.JSONObject

object QualityStatReporter {

    /**
     * Zero means no pending cold start. reportColdStart acts only when this is positive.
     */
    @JvmStatic
    var coldStartTime: Long = 0

    @JvmStatic
    fun startQualityStat(extra: JSONObject?) {
        // Exceptions are swallowed here and in every method below, so callers never see them.
        try {
            com.tt.android.qualitystat.a_2.a(false)
            com.tt.android.qualitystat.a_2.a(
                if (extra != null && extra.length() > 0) {
                    com.tt.android.qualitystat.a.b.a()
                        .a(extra)
                        .d(true)
                        .o()
                } else {
                    com.tt.android.qualitystat.a.b.a()
                        .a(true)
                        .c(true)
                        .b(true)
                        .d(true)
                        .a(10 * 60 * 1000)
                        .o()
                }
            )
        } catch (e: Exception) {

        }
    }

    @JvmStatic
    fun recordWithFlag(scene: a, event: String, success: Boolean, message: String? = null,
                       extra: JSONObject? = null) {
        try {
            com.tt.android.qualitystat.a_2.a(scene, event, success, message, extra)
        } catch (e: Exception) {

        }
    }

    @JvmStatic
    fun recordWithDescription(scene: a, duration: Int,
                                           extra: JSONObject? = null, description: String? = null) {
        try {
            // A null or empty description reports extra as given. Otherwise a new object is
            // created for a null extra, and a passed-in extra is modified.
            if (TextUtils.isEmpty(description)) {
                com.tt.android.qualitystat.a_2.a(scene, duration, extra)
            } else {
                (extra ?: JSONObject()).also {
                    try {
                        it.putOpt("up_description", description)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    com.tt.android.qualitystat.a_2.a(scene, duration, it)
                }
            }
        } catch (e: Exception) {

        }
    }

    @JvmStatic
    fun startScene(scene: a, extra: JSONObject? = null) {
        try {
            com.tt.android.qualitystat.a_2.a(scene, extra)
        } catch (e: Exception) {

        }
    }

    @JvmStatic
    fun finishScene(scene: a, extra: JSONObject? = null) {
        try {
            com.tt.android.qualitystat.a_2.b(scene, extra)
        } catch (e: Exception) {

        }
    }

    @JvmStatic
    fun finishWithError(scene: a,
                        process: String, success: Boolean,
                        errorReason: String, extra: JSONObject? = null) {
        try {
            com.tt.android.qualitystat.a_2.b(scene, process, success, errorReason, extra)
        } catch (e: Exception) {
            
        }
    }

    @JvmStatic
    fun reportColdStart(initTime: Long) {
        try {
            if (coldStartTime > 0) {
                recordWithDescription(ExUserScene.Boot.ColdStart,
                    (initTime - coldStartTime).toInt(), null, null)
                // The reset keeps later calls from reporting again until coldStartTime is set
                // anew.
                coldStartTime = 0L
            }
        } catch (e: Exception) {

        }
    }


}
