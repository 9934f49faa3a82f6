/*
 * Runs standalone device checks: a network probe through a native engine, a camera preview drawn
 * into a caller's view, and microphone and playback tests through an audio device manager, with
 * results forwarded to an engine handler proxy. Each test has its own start flag. A start method
 * does nothing while its flag is set, and a stop method clears the flag and releases what the
 * start created, so a test can be run again after it is stopped. One EGL context is created in the
 * constructor and shared by camera capture and the preview renderer. The audio device manager is
 * created by whichever audio test starts first and is then shared by both audio tests and the
 * speakerphone setting.
 */
package com.ss.video.rtc.oner.utils;

import android.content.Context;

import com.bytedance.bae.base.ContextUtils;
import com.ss.video.rtc.engine.AudioDeviceManager;
import com.ss.video.rtc.engine.RtcEngine;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.handler.OnerEngineHandlerProxy;
import com.ss.video.rtc.oner.nativeEngine.NativeEngineEventHandler;
import com.ss.video.rtc.oner.nativeEngine.NativeFunctions;
import com.ss.video.rtc.oner.video.OnerHandDetectResult;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.camera.CameraEventHandler;
import com.ss.video.rtc.oner.video.camera.VideoCapture;
import com.ss.video.rtc.oner.video.render.EglBase;
import com.ss.video.rtc.oner.video.render.MediaIO;
import com.ss.video.rtc.oner.video.render.RendererCommon;
import com.ss.video.rtc.oner.video.render.VideoRenderTool;
import com.ss.video.rtc.oner.video.render.VideoRenderWrapper;
import com.ss.video.rtc.render.RtcTextureVideoFrame;

/**
 * Equipment testing
 */
public class DeviceTestManager {

    private static final String TAG = DeviceTestManager.class.getSimpleName();

    /**
     * Three-valued speakerphone choice: INIT means the caller has not chosen, so playback tests
     * leave the device's routing as it is, while ENABLE and DISABLE record the last call to
     * setEnableSpeakerphone.
     */
    static class SpeakerphoneState {
        public static int INIT = 0;
        public static int ENABLE = 1;
        public static int DISABLE = -1;
    }

    private OnerEngineHandlerProxy mHandler = null;
    private Context mContext = null;

    /**
     * Handle of the native engine, used only by the network test; -1 means no engine exists, and
     * stopNetworkTest sets it back to -1 after destroying the engine.
     */
    private long mNativeEngine = -1;
    private VideoCapture mVideoCapture = null;
    /**
     * Created once in the constructor; its base context is given both to the camera capture and to
     * the preview renderer, so that captured textures can be drawn by the renderer.
     */
    private EglBase mShareEglContext = null;

    private VideoRenderWrapper mExtSourceRender = null;
    private VideoRenderTool mVideoRenderTool = null;
    private AudioDeviceManager mByteRtcAudioDeviceManager = null;

    /**
     * Capture size and rate for startVideoDeviceTest, 360x240 at 15 fps until
     * setVideoTestResulation changes them; a change applies only to the next start.
     */
    private int mVideoWidth = 360;
    private int mVideoHigh = 240;
    private int mVideoFps = 15;

    private boolean mNetworkStart = false;
    private boolean mVideoStart = false;
    private boolean mAudioRecordStart = false;
    private boolean mAudioPlayStart = false;

    private int mEnableSpeakerphone = SpeakerphoneState.INIT;

    /**
     * Of the native engine events, only network test results are forwarded, and only when a
     * handler was supplied.
     */
    private NativeEngineEventHandler mNativeEngineEventHandler = new NativeEngineEventHandler() {

        @Override
        public void onEffectStateChanged(int error, int state) {
        }

        @Override
        public void onHandDetectResult(OnerHandDetectResult handDetectResult) {

        }

        @Override
        public void onNetworkTestResult(int quality, int rtt, float lostRate) {
            if (mHandler != null) {
                OnerLogUtil.i(TAG, "onNetworkTestResult, quality: " + quality + " ,rtt: " + rtt + " ,lostRate: " + lostRate);
                mHandler.onNetworkTestResult(quality, rtt, lostRate);
            }
        }

        @Override
        public void onVideoFrameUpdate(RtcTextureVideoFrame videoFrame) {
        }
    };


    private AudioDeviceManager.AudioDeviceEventHandler mAudioDeviceEventHandler = new AudioDeviceManager.AudioDeviceEventHandler() {
        @Override
        public void onRecordingAudioVolumeIndication(int volume) {
            if (mHandler != null) {
                // The recording test reports one local volume, so it is wrapped as a single entry
                // with an empty uid and is also passed as the total volume.
                AudioVolumeInfo[] audioInfo = new AudioVolumeInfo[1];
                audioInfo[0] = new AudioVolumeInfo("", volume);
                mHandler.onAudioVolumeIndication(audioInfo, volume);
            }
        }
    };

    private CameraEventHandler mCameraEventHandler = new CameraEventHandler() {
        @Override
        public void onCameraConfig(int fpsMin, int fpsMax, int facing, int degrees) {

        }

        @Override
        public void onCameraStarted() {
            OnerLogUtil.i(TAG, "onCameraStarted");
        }

        @Override
        public void onCameraStopped() {
            OnerLogUtil.i(TAG, "onCameraStopped");
        }

        @Override
        public void onCameraCaptured(RtcTextureVideoFrame videoFrame) {
            // Frames can arrive before the render wrapper exists or after the test has stopped;
            // this check drops them instead of drawing into a missing or released wrapper.
            if ( mVideoStart && mExtSourceRender != null) {
                OnerVideoFrame frame = new OnerVideoFrame();
                frame.textureID = videoFrame.textureId;
                frame.eglContext14 = videoFrame.androidEglContext;
                frame.transform = RendererCommon.convertMatrixFromAndroidGraphicsMatrix(videoFrame.transformMatrix);
                frame.rotation = videoFrame.rotation;
                // The frame width is passed as the stride.
                frame.stride = videoFrame.width;
                frame.height = videoFrame.height;
                frame.format = 11;

                mExtSourceRender.renderVideoFrame(frame);
            }
        }

        @Override
        public void onCameraError(String errorText) {
            OnerLogUtil.i(TAG, "onCameraError: "+errorText);
        }

        @Override
        public void onCameraDisconnected() {
            OnerLogUtil.i(TAG, "onCameraDisconnected ");
        }

        @Override
        public void onCameraClosed() {
            OnerLogUtil.i(TAG, "onCameraClosed ");
        }

        @Override
        public void onCameraSwitchDone(boolean isFrontCamera) {
        }

        @Override
        public void onCameraSwitchError(String errorText) {
            OnerLogUtil.i(TAG, "onCameraSwitchError  "+ errorText);
        }
    };

    /**
     * Construction
     * @param handler Event callback
     * @param context application context
     */
    public DeviceTestManager(OnerEngineHandlerProxy handler, Context context) {
        // The handler may be null; every callback that forwards to it checks for null first.
        mHandler = handler;
        mShareEglContext = EglBase.createEgl14(EglBase.CONFIG_PLAIN);
        mContext = context;
    }

    public void init() {

    }

    /**
     * Stops all running tests and releases the resources held by this manager
     */
    public void destroy() {
        OnerLogUtil.i(TAG, "destroy");
        // Each stop runs only for a test that is still running. The shared EGL context is released
        // after these stops because capture and rendering both use it.
        if (mNetworkStart) {
            stopNetworkTest();
        }

        if (mVideoStart) {
            stopVideoDeviceTest();
        }

        if (mAudioRecordStart) {
            stopAudioRecordingDeviceTest();
        }

        if (mAudioPlayStart) {
            stopPlaybackDeviceTest();
        }

        if (mByteRtcAudioDeviceManager != null) {
            mByteRtcAudioDeviceManager = null;
        }

        if (mShareEglContext != null) {
            mShareEglContext.release();
            mShareEglContext = null;
        }
    }

    /**
     * Test network
     * @param userType Role
     */
    public void startNetworkTest(int userType) {
        OnerLogUtil.i(TAG,"startNetworkTest : "+userType);
        // loadLib only logs failures, so the native engine is still created even if loading
        // failed.
        loadLib();
        // A call while an engine exists or the test is running does nothing, so repeated starts
        // never create a second engine.
        if(mNativeEngine == -1 && !mNetworkStart) {
            OnerLogUtil.i(TAG,"startNetworkTest crea "+userType);
            mNativeEngine = NativeFunctions.nativeCreateOnerEngine(mNativeEngineEventHandler, 0);
            NativeFunctions.nativeStartNetworkTest(mNativeEngine, userType);
            mNetworkStart = true;
        }
    }

    /**
     * Stop testing the network
     */
    public void stopNetworkTest() {
        OnerLogUtil.i(TAG,"stopNetworkTest ");
        // The test is stopped before its engine is destroyed. The flag and handle are reset either
        // way, so state stays consistent even when no test was running.
        if (mNativeEngine != -1 && mNetworkStart) {
            NativeFunctions.nativeStopNetworkTest(mNativeEngine);
            NativeFunctions.nativeDestroyOnerEngine(mNativeEngine);
            OnerLogUtil.i(TAG, "stopNetworkTest nativeDestroyOnerEngine");
        }
        mNetworkStart = false;
        mNativeEngine = -1;
    }

    /**
     * Set the resolution of the video acquisition for equipment testing
     */
    public void setVideoTestResulation(int width, int height, int fps) {
        // Values are only stored, with no range check.
        mVideoWidth = width;
        mVideoHigh = height;
        mVideoFps = fps;
    }

    /**
     * Start video device testing
     * @param camera camera id
     * @param videoCanvas Render's view
     */
    public void startVideoDeviceTest(int camera, final OnerVideoCanvas videoCanvas) {
        OnerLogUtil.i(TAG,"startVideoDeviceTest ");
        // The flag is set before capture starts, but until createTestRender builds the wrapper,
        // onCameraCaptured drops each frame because of its null check.
        if (mVideoCapture == null && !mVideoStart) {
            mVideoStart = true;
            mVideoCapture = new VideoCapture(mShareEglContext.getEglBaseContext(), mCameraEventHandler);
            mVideoCapture.startCapture(camera, mVideoWidth, mVideoHigh, mVideoFps);
            createTestRender(camera, videoCanvas);
        }
    }

    /**
     * Stop video device testing
     */
    public void stopVideoDeviceTest() {
        OnerLogUtil.i(TAG,"stopVideoDeviceTest ");
        // Capture is stopped and released, then the render tool and the wrapper are released.
        // Renderer cleanup runs whether or not a test was running.
        if (mVideoStart && mVideoCapture != null) {
            mVideoCapture.stopCapture();
            mVideoCapture.release();
        }
        mVideoStart = false;
        mVideoCapture = null;

        if (mVideoRenderTool != null) {
            mVideoRenderTool.release();
            mVideoRenderTool = null;
        }

        if (mExtSourceRender != null) {
            mExtSourceRender.release();
            mExtSourceRender = null;
        }
    }

    /**
     * Start audio recording device testing
     */
    public void startAudioRecordingDeviceTest(int value) {
        OnerLogUtil.i(TAG,"startAudioRecordingDeviceTest ");
        // A repeated start returns at once; value is passed to the device manager unchanged.
        if(mAudioRecordStart) {
            return;
        }

        if (mByteRtcAudioDeviceManager == null) {
            // The platform context is initialised before the audio device manager is created; both
            // audio starts do this, so either test may start first.
            ContextUtils.initialize(mContext);
            mByteRtcAudioDeviceManager = RtcEngine.createAudioDeviceManager(mAudioDeviceEventHandler);
        }
        mByteRtcAudioDeviceManager.startRecordingDeviceTest(value);
        mAudioRecordStart = true;
    }

    /**
     * Stop audio recording device testing
     */
    public void stopAudioRecordingDeviceTest() {
        OnerLogUtil.i(TAG,"stopAudioRecordingDeviceTest ");
        if (mAudioRecordStart && mByteRtcAudioDeviceManager != null) {
            mByteRtcAudioDeviceManager.stopRecordingDeviceTest();
        }
        // The flag is cleared even when no manager exists.
        mAudioRecordStart = false;
    }

    /**
     * Start audio playback device testing
     * @param path Played path
     */
    public void startPlaybackDeviceTest(String path) {
        OnerLogUtil.i(TAG,"startPlaybackDeviceTest ");
        if(mAudioPlayStart) {
            return;
        }

        if (mByteRtcAudioDeviceManager == null) {
            ContextUtils.initialize(mContext);
            mByteRtcAudioDeviceManager = RtcEngine.createAudioDeviceManager(mAudioDeviceEventHandler);
        }

        // Applies a speakerphone choice made before playback started; with no choice, the device
        // default is left as it is.
        if (mEnableSpeakerphone != SpeakerphoneState.INIT) {
            mByteRtcAudioDeviceManager.setEnableSpeakerphone(mEnableSpeakerphone == SpeakerphoneState.ENABLE);
        }
        mByteRtcAudioDeviceManager.startPlaybackDeviceTest(path);

        mAudioPlayStart = true;
    }

    /**
     * Stop audio playback device testing
     */
    public void stopPlaybackDeviceTest() {
        OnerLogUtil.i(TAG,"stopPlaybackDeviceTest ");
        if (mAudioPlayStart && mByteRtcAudioDeviceManager != null) {
            mByteRtcAudioDeviceManager.stopPlaybackDeviceTest();
        }

        mAudioPlayStart = false;
    }

    /**
     * Set whether to enable an external speaker
     * @param enableSpeakerphone Whether to enable an external speaker
     */
    public void setEnableSpeakerphone(boolean enableSpeakerphone) {
        // The choice is stored even when no manager exists, so a later playback test applies it;
        // with a manager present it is also applied at once.
        mEnableSpeakerphone = enableSpeakerphone ? SpeakerphoneState.ENABLE : SpeakerphoneState.DISABLE;
        OnerLogUtil.i(TAG,"setEnableSpeakerphone : "+ mEnableSpeakerphone);
        if (mByteRtcAudioDeviceManager != null) {
            mByteRtcAudioDeviceManager.setEnableSpeakerphone(enableSpeakerphone);
        }
    }

    private void loadLib() {
        // Each library is loaded in its own try block and any Throwable is logged, so a load
        // failure never reaches the caller.
        String[] mLibNames = {
                "onerrtc",
        };
        for (int i = 0; i < mLibNames.length; ++i){
            try {
                LibraryLoaderHelper.loadLibrary(mLibNames[i]);
            } catch (Throwable e) {
                OnerLogUtil.e(TAG, "Load library failed: " + mLibNames[i]);
                OnerLogUtil.e(TAG, e.getMessage());
            }
        }
    }

    private void createTestRender(int camera, final OnerVideoCanvas videoCanvas){

        mExtSourceRender = new VideoRenderWrapper();
        // The surface view is used when present, otherwise the texture view; videoCanvas itself
        // must not be null.
        if (videoCanvas.surfaceView != null){
            mVideoRenderTool = new VideoRenderTool(videoCanvas.surfaceView,
                    "","",null);
        }
        else{
            mVideoRenderTool = new VideoRenderTool(videoCanvas.textureView,
                    "","",null);
        }

        // The wrapper has no renderer while the render tool is set up with the shared EGL context
        // and texture buffers; the tool is attached only after it is configured.
        mExtSourceRender.setVideoRender(null);
        mVideoRenderTool.init(mShareEglContext.getEglBaseContext());
        mVideoRenderTool.setBufferType(MediaIO.BufferType.TEXTURE);

        // camera 1 is rendered mirrored
        if (camera == 1){
            mVideoRenderTool.setMirror(true);
        }
        mExtSourceRender.setVideoRender(mVideoRenderTool);
    }
}
