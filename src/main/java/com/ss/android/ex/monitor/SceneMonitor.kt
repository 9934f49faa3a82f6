package com.ss.android.ex.monitor

import com.tt.android.qualitystat.constants.Scene

/**
 * Scene timing for the presenters: a scene is started when its page starts loading and ended
 * when the content shows or fails. Everything goes through QualityStatReporter.
 */
object SceneMonitor {

    @JvmStatic
    fun startScene(scene: Scene) = QualityStatReporter.startScene(scene)

    @JvmStatic
    fun endScene(scene: Scene) = QualityStatReporter.finishScene(scene)

    /**
     * Ends the scene with an error; [isNetError] tells a network failure from any other.
     */
    @JvmStatic
    fun endSceneWithError(scene: Scene, process: String, isNetError: Boolean, errorReason: String?) =
        QualityStatReporter.finishWithError(scene, process, isNetError, errorReason ?: "")

    /**
     * Reports an error of a scene that was never started (a reaction to a click).
     */
    @JvmStatic
    fun reportSceneError(scene: Scene, process: String, isNetError: Boolean, errorReason: String?) =
        QualityStatReporter.recordWithFlag(scene, process, isNetError, errorReason)

    @JvmStatic
    fun start(scene: Scene) = startScene(scene)

    @JvmStatic
    fun end(scene: Scene) = endScene(scene)

    @JvmStatic
    fun endWithError(scene: Scene, process: String, isNetError: Boolean, errorReason: String?) =
        endSceneWithError(scene, process, isNetError, errorReason)

    @JvmStatic
    fun reportFailure(scene: Scene, process: String, isNetError: Boolean, errorReason: String?) =
        reportSceneError(scene, process, isNetError, errorReason)
}
