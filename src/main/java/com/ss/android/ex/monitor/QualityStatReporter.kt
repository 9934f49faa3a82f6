/*
 * Wraps the QualityStat library in static calls for configuration, flag events, durations, scene
 * timing, errors and cold start. Each call catches Exception and drops it, so a monitoring failure
 * is never passed back to the caller. startQualityStat sets up the library. The other calls take
 * an ExUserScene constant or another Scene, and the last four methods are alias names that only
 * delegate to the earlier calls.
 */
package com.ss.android.ex.monitor

import android.text.TextUtils
import com.tt.android.qualitystat.QualityStat
import com.tt.android.qualitystat.config.StatConfig
import com.tt.android.qualitystat.constants.Scene
import org.json.JSONException
import org.json.JSONObject

object QualityStatReporter {

    /**
     * Holds the cold-start timestamp. Zero means it is unset, and reportColdStart clears it back
     * to zero after it reports once.
     */
    @JvmStatic
    var coldStartTime: Long = 0

    /**
     * If extra is non-null and has at least one key, the config is read from it with sending to
     * Slardar forced on. Otherwise defaults are used with a flush duration of 10 * 60 * 1000 =
     * 600000 ms.
     */
    @JvmStatic
    fun startQualityStat(extra: JSONObject?) {
        try {
            QualityStat.setDebug(false)
            QualityStat.init(
                if (extra != null && extra.length() > 0) {
                    StatConfig.Builder()
                        .fromJson(extra)
                        .setSendToSlardar(true)
                        .build()
                } else {
                    StatConfig.Builder()
                        .setEnable(true)
                        .setErrorStatEnable(true)
                        .setTimingStatEnable(true)
                        .setSendToSlardar(true)
                        .setFlushDuration(10 * 60 * 1000)
                        .build()
                }
            )
        } catch (e: Exception) {

        }
    }

    @JvmStatic
    fun recordWithFlag(scene: Scene, event: String, success: Boolean, message: String? = null,
                       extra: JSONObject? = null) {
        try {
            QualityStat.reportEventWithFlag(scene, event, success, message, extra)
        } catch (e: Exception) {

        }
    }

    @JvmStatic
    fun recordWithDescription(scene: Scene, duration: Int,
                                           extra: JSONObject? = null, description: String? = null) {
        try {
            // When description is null or empty, extra is passed on unchanged, even if it is null.
            if (TextUtils.isEmpty(description)) {
                QualityStat.reportDuration(scene, duration, extra)
            } else {
                (extra ?: JSONObject()).also {
                    try {
                        it.putOpt("up_description", description)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    QualityStat.reportDuration(scene, duration, it)
                }
            }
        } catch (e: Exception) {

        }
    }

    @JvmStatic
    fun startScene(scene: Scene, extra: JSONObject? = null) {
        try {
            // Starts timing for the scene, and finishScene with the same scene ends it.
            QualityStat.reportTimeStart(scene, extra)
        } catch (e: Exception) {

        }
    }

    @JvmStatic
    fun finishScene(scene: Scene, extra: JSONObject? = null) {
        try {
            QualityStat.reportTimeEnd(scene, extra)
        } catch (e: Exception) {

        }
    }

    @JvmStatic
    fun finishWithError(scene: Scene,
                        process: String, success: Boolean,
                        errorReason: String, extra: JSONObject? = null) {
        try {
            QualityStat.reportError(scene, process, success, errorReason, extra)
        } catch (e: Exception) {
            
        }
    }

    @JvmStatic
    fun reportColdStart(initTime: Long) {
        try {
            // If the time is unset or zero, nothing is reported. For example, coldStartTime 1000
            // and initTime 3500 report 2500. The difference is cut to Int, so gaps beyond the Int
            // range wrap around.
            if (coldStartTime > 0) {
                recordWithDescription(ExUserScene.Boot.ColdStart,
                    (initTime - coldStartTime).toInt(), null, null)
                // The reset means that later calls report nothing until coldStartTime is set
                // again.
                coldStartTime = 0L
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Names the screens call the methods above by.
     */
    @JvmStatic
    fun recordScene(scene: Scene, event: String, success: Boolean, message: String? = null,
                    extra: JSONObject? = null) = recordWithFlag(scene, event, success, message, extra)

    /**
     * Starts timing through startScene, despite its name.
     */
    @JvmStatic
    fun recordSceneObject(scene: Scene, extra: JSONObject? = null) = startScene(scene, extra)

    @JvmStatic
    fun finish(scene: Scene, extra: JSONObject? = null) = finishScene(scene, extra)

    /**
     * Passes no description, so extra reaches reportDuration without an up_description key.
     */
    @JvmStatic
    fun reportSceneDuration(scene: Scene, duration: Int, extra: JSONObject? = null) =
        recordWithDescription(scene, duration, extra)
}
