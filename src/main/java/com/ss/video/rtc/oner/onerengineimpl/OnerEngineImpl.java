/*
 * Implements the engine facade that sits in front of several interchangeable real-time
 * communication providers. Settings from the app are cached in the shared OnerEngineData so they
 * can be replayed onto whichever RtcEngineWrapper is created later, while configuration asks the
 * signaling service, with an HTTP request in parallel, which provider, room, user and token to
 * use. Nearly every public call is queued onto the OnerThreadpool worker, where mState moves from
 * IDLE to CONFIGURE on configure, to IN_ROOM on joinChannel, and back to IDLE on leaveChannel or
 * destroy. Service responses reach onGetRtcServiceSuccess, which creates, reuses or swaps the
 * provider engine and joins once the state is IN_ROOM. When video effects or a sized preview are
 * requested, the engine runs its own capture pipeline through VideoProcessManager and pushes the
 * resulting textures to the provider as external video.
 */
package com.ss.video.rtc.oner.onerengineimpl;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.TextureView;

import com.bytedance.bae.base.ContextUtils;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.OnerEngine;
import com.ss.video.rtc.oner.audio.IOnerAudioFrameObserver;
import com.ss.video.rtc.oner.configure.ConfigParameters;
import com.ss.video.rtc.oner.configure.OnerConfigureManager;
import com.ss.video.rtc.oner.data.AudioMixSettings;
import com.ss.video.rtc.oner.data.OnerEffectData;
import com.ss.video.rtc.oner.data.OnerEngineData;
import com.ss.video.rtc.oner.data.ProviderInfo;
import com.ss.video.rtc.oner.engine.OnerEngineContext;
import com.ss.video.rtc.oner.engine.RtcEngineFactory;
import com.ss.video.rtc.oner.engine.RtcEngineWrapper;
import com.ss.video.rtc.oner.engine.RtcProvider;
import com.ss.video.rtc.oner.engine.StateEnum;
import com.ss.video.rtc.oner.engine.TransCodingState;
import com.ss.video.rtc.oner.event.AIResultEvent;
import com.ss.video.rtc.oner.event.LogReportEvent;
import com.ss.video.rtc.oner.event.OnUpdateProviderEvent;
import com.ss.video.rtc.oner.event.OnerEventDispatcher;
import com.ss.video.rtc.oner.event.SdkErrorEvent;
import com.ss.video.rtc.oner.event.SignalingRequest;
import com.ss.video.rtc.oner.event.UpdateRtcProviderResultEvent;
import com.ss.video.rtc.oner.event.WebSocketEvent;
import com.ss.video.rtc.oner.handler.OnerEngineHandler;
import com.ss.video.rtc.oner.handler.OnerEngineHandlerProxy;
import com.ss.video.rtc.oner.handler.OnerEngineInternalEventHandler;
import com.ss.video.rtc.oner.handler.OnerEngineInternalEventHandlerProxy;
import com.ss.video.rtc.oner.nativeEngine.NativeEngineEventHandler;
import com.ss.video.rtc.oner.report.FeedbackClient;
import com.ss.video.rtc.oner.report.OnerOneClickHelpOption;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.report.OnerReportObserver;
import com.ss.video.rtc.oner.rtcvendor.RtcVendor;
import com.ss.video.rtc.oner.scene.cohost.LiveEventObserver;
import com.ss.video.rtc.oner.signaling.HttpRequestController;
import com.ss.video.rtc.oner.signaling.OnerSignalingController;
import com.ss.video.rtc.oner.utils.AppUtils;
import com.ss.video.rtc.oner.utils.DeviceTestManager;
import com.ss.video.rtc.oner.utils.LibraryLoaderHelper;
import com.ss.video.rtc.oner.utils.OnerContextManager;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.OnerThreadpool;
import com.ss.video.rtc.oner.utils.RtcPhoneStateListener;
import com.ss.video.rtc.oner.utils.TokenUtils;
import com.ss.video.rtc.oner.utils.TransformUtils;
import com.ss.video.rtc.oner.video.IOnerMetadataObserver;
import com.ss.video.rtc.oner.video.IOnerVideoSink;
import com.ss.video.rtc.oner.video.OnerHandDetectResult;
import com.ss.video.rtc.oner.video.OnerInfoStickerData;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoEffectInfo;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.OnerVideoPreset;
import com.ss.video.rtc.oner.video.OnerVideoProfile;
import com.ss.video.rtc.oner.video.effect.VideoProcessManager;
import com.ss.video.rtc.oner.video.render.EglBase;
import com.ss.video.rtc.oner.video.render.RendererCommon;
import com.ss.video.rtc.render.RtcTextureVideoFrame;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The expected call order is: construct, configure (through configureEngine or
 * configureEngineWithProviderSDKParameters), set options, joinChannel, leaveChannel, then
 * doDestroy. Public methods mostly return at once, and their effects land later on the worker. As
 * a result, a return value of 0 usually means only that the call was queued.
 */
public class OnerEngineImpl extends OnerEngine {
    private static final String TAG = "OnerEngineImpl";

    /**
     * These two values are static, so every instance shares them. createEngine hands both to each
     * new provider engine through setExternalVideoRender, so a change only affects engines created
     * after it.
     */
    public static int externalVideoRenderType = 2;
    public static boolean useExternalVideoRender = true;

    /**
     * Set inside the worker task that the constructors queue, and cleared by doDestroy and
     * destroyEngine. createEngine and the sticker coordinate transforms read it, so they need the
     * constructor task to have run first.
     */
    protected Context mContext;
    /**
     * The caller-supplied EGL14 context. createEngine passes it to the provider when the engine's
     * own capture pipeline is off; otherwise the root EglBase context is used instead.
     */
    private EGLContext mEglContext;
    protected String mAppId;
    /**
     * Wraps the app's handler and receives the provider engine's callbacks. It is created on the
     * worker, so it stays null until the constructor task has run, and that is why most paths
     * null-check it before reporting errors.
     */
    protected OnerEngineHandlerProxy mOnerEngineHandlerProxy;
    /**
     * Replaced on each setEngineInternalEventHandler call. createEngine reattaches it to every new
     * provider engine, so a handler set before configuration still takes effect.
     */
    private OnerEngineInternalEventHandlerProxy mOnerEngineInternalEventHandlerProxy;
    /**
     * Records role, profile and enable/mute choices for reporting, and is cleared by leaveChannel.
     * Several setters dereference it without a check, so they rely on the constructor task having
     * created it.
     */
    private OnerReportObserver mOnerReportObserver;
    /** phone calling status */
    private RtcPhoneStateListener mPhoneStateListener;
    /**
     * Only the constructors that take an app id create this; with the EGL-only constructor it
     * stays null, and doDestroy skips it.
     */
    private OnerSignalingController mSignalingController;

    /**
     * These identity fields come from the app's configure call. leaveChannel resets the channel,
     * user and sub-SDK to empty strings, which getRoomId and getUserId then return.
     */
    protected String mToken;
    private String mChannel;
    private String mUserId;
    private String mSubSdk;
    /**
     * Must pass isValidId before it is stored. It is sent in every join, leave and service request
     * and is also pushed to each new provider engine in createEngine.
     */
    protected String mBusinessId = "";

    /**
     * Server overrides stored by setApiServer. createEngine applies them to the next provider
     * engine only when at least one of the two values is non-null.
     */
    private String mSignalingHost;
    private String[] mApiServers;
    /**
     * A value of -1 means no service level: getRtcService then leaves the serviceLevel key out of
     * its request.
     */
    private int mServiceLevel = -1;

    /**
     * The provider engine currently in use. It is null until a service response or provider
     * parameters create one, and during a provider swap it is set to null before the old engine
     * has finished tearing down.
     */
    protected RtcEngineWrapper mRtcEngine = null;
    /**
     * Holds the credentials the provider engine actually joins with: name, app id, sign, token,
     * room, user, trace id. These can differ from mChannel/mUserId because the service response
     * may assign its own room and user ids.
     */
    protected Provider mProvider;

    protected StateEnum mState = StateEnum.IDLE;
    /**
     * The same singleton that getRtcService reads through OnerEngineData.instance(), so values
     * cached here before configure, such as the channel profile, are included in the service
     * request.
     */
    protected OnerEngineData mOnerEngineData = OnerEngineData.instance();
    /**
     * Limits the delayed retries after 5xx service responses; the check is retryTimes <= 10, which
     * allows eleven retries after the first request.
     */
    private static final int GET_RTC_SERVICE_RETRY_TIMES = 10;
    /**
     * Makes sure the join_getRTCService state is reported only once per configuration.
     * configureEngineInternal and leaveChannel reset it.
     */
    private boolean mIsReportGetRtcServiceState = false;
    /**
     * Maps each sub-SDK name to the provider app id it was configured with. This lets an app id
     * change be detected in configureEngineWithProviderSDKParameters, and lets doDestroy tear down
     * the other sub engines.
     */
    private ConcurrentHashMap<String, ProviderInfo> mProviderInfoMap;
    /**
     * True for the constructors that take an app id. When false, isSameChannel always reports a
     * match, because provider parameters then come straight from the caller.
     */
    private boolean mIsUseOnerSigning = true;

    /**
     * The engine's own camera-and-effects pipeline. It exists only after initVideoEffectInternal
     * and is released and rebuilt on resolution or provider changes.
     */
    private VideoProcessManager mVideoProcessManager = null;
    /**
     * Receives pipeline callbacks. It is kept across pipeline rebuilds so the new
     * VideoProcessManager reports to the same listener, and it is dropped by leaveChannel.
     */
    private NativeEngineEventHandler mFrameListener = null;
    /**
     * Root EGL base; its context is shared by the capture pipeline, the provider engine under own
     * capture, and every converted frame.
     */
    private EglBase mRootEglBase = null;
    private boolean mUseEffect = false;
    /**
     * Effect settings recorded so they can be reapplied when the pipeline is rebuilt; these
     * include model path or handle, effect paths, parameters, stickers and hand detection.
     */
    private OnerEffectData mOnerEffectData = null;
    /**
     * Volatile because the delayed timeout task reads it. A value of 0 means no join is pending,
     * and any pending warning is then suppressed.
     */
    private volatile long joinChannelTime = 0;
    private DeviceTestManager mDeviceTestManager = null;
    /**
     * Set once own capture starts and cleared only by leaveChannel. While true, app-pushed video
     * frames are ignored and the external video source is forced on.
     */
    private boolean mOnerCapture = false;
    /**
     * Marks a pipeline rebuild whose effect settings still need reapplying. It is cleared by
     * checkVideoReset once the new pipeline reports a ready effect state.
     */
    private boolean mIsVideoReset = false;
    private boolean mIsEffectInit = false;
    private Looper phoneSatelooper;

    /**
     * The synchronous part only registers the context and engine with OnerEngineContext; all other
     * setup runs later on the worker. Fields such as the handler proxy and signaling controller
     * are therefore null until that task runs.
     */
    public OnerEngineImpl(Context context, String appId, OnerEngineHandler handler) {
        mProvider = new Provider();
        mProviderInfoMap = new ConcurrentHashMap<>();
        // Runs on the calling thread so OnerEngineContext already knows the context and engine
        // before any queued work looks them up.
        initOnerContext(context);
        OnerThreadpool.postToWorker(() -> {
            mContext = context;
            OnerContextManager.instance().setContext(context);
            LibraryLoaderHelper.setsContext(context);
            mAppId = appId;
            mIsUseOnerSigning = true;
            //set app id
            OnerConfigureManager.instance().setAppId(appId);
            // The global-API state and environment mode are pushed into the configure manager
            // before the signaling controller is created and connected.
            OnerConfigureManager.instance().setForceGlobalAPIServer(mGlobalApiState);
            OnerConfigureManager.instance().setEnv(envMode);
            mSignalingController = new OnerSignalingController(OnerEngineImpl.this);
            mSignalingController.connect();
            // Registering the controller with the dispatcher is what lets the SignalingRequest
            // objects posted elsewhere in this class reach it.
            OnerEventDispatcher.register(mSignalingController);
            mOnerEngineHandlerProxy = new OnerEngineHandlerProxy(this, appId, handler);
            mOnerReportObserver = new OnerReportObserver();
            mOnerEngineHandlerProxy.setOnerReportObserver(mOnerReportObserver);
            AppUtils.synIsDebug(context.getApplicationContext());
            // The sink forwards log lines to the handler proxy. It is installed only after the
            // proxy exists; the sink null-checks the proxy in any case.
            OnerLogUtil.setLoggerSink(mLoggerSink);
            // No EGL context was supplied, so a standalone root EglBase is created.
            initEglContext(null);
            // The runnable runs on the looper that register returns. The phone listener is built
            // there and the looper is kept for unregistering later.
            phoneSatelooper = RtcPhoneStateListener.register(() -> {
                mPhoneStateListener = new RtcPhoneStateListener(context ,OnerEngineImpl.this);
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null){
                    tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
                // Speakerphone choices made before the listener existed are cached as Boolean
                // values; null means never set, so nothing is replayed.
                if (mOnerEngineData != null && mOnerEngineData.routeToSpeakerphone != null){
                    if (mPhoneStateListener != null){
                        mPhoneStateListener.setDefaultRouter2Speaker(
                                mOnerEngineData.routeToSpeakerphone);
                    }
                }
                if (mOnerEngineData != null && mOnerEngineData.enableSpeakerphone != null) {
                    if (mPhoneStateListener != null){
                        mPhoneStateListener.setSpeakerphoneOn(
                                mOnerEngineData.enableSpeakerphone);
                    }
                }
            });
            // The device-test manager reports through the same handler proxy as the engine.
            mDeviceTestManager = new DeviceTestManager(mOnerEngineHandlerProxy, context);
            // Registering this instance for dispatched events comes last, so the @Subscribe
            // handlers only run once the fields above are populated.
            OnerEventDispatcher.register(OnerEngineImpl.this);
            OnerReport.init();
            OnerEngineContext.instance().setAppId(mAppId);
        });
    }

    /**
     * Builds an engine with no app id. It creates no signaling controller, no phone listener, no
     * device-test manager and no root EglBase, so getEglContext returns null and isSameChannel
     * always matches. Provider parameters must come from configureEngineWithProviderSDKParameters.
     */
    public OnerEngineImpl(Context context, OnerEngineHandler handler, EGLContext eglContext) {
        mProvider = new Provider();
        mProviderInfoMap = new ConcurrentHashMap<>();
        initOnerContext(context);
        OnerThreadpool.postToWorker(() -> {
            mContext = context;
            mEglContext = eglContext;
            OnerContextManager.instance().setContext(context);
            mIsUseOnerSigning = false;
            mOnerEngineHandlerProxy = new OnerEngineHandlerProxy(this, "", handler);
            mOnerReportObserver = new OnerReportObserver();
            mOnerEngineHandlerProxy.setOnerReportObserver(mOnerReportObserver);
            AppUtils.synIsDebug(context.getApplicationContext());
            OnerLogUtil.setLoggerSink(mLoggerSink);
            OnerEventDispatcher.register(OnerEngineImpl.this);
            OnerReport.init();
        });
    }

    /**
     * Same setup as the app-id constructor, except that the caller's EGL context becomes the
     * shared root for the EglBase and is also passed to the provider engine.
     */
    public OnerEngineImpl(Context context, String appId, OnerEngineHandler handler, EGLContext eglContext) {
        mProvider = new Provider();
        mProviderInfoMap = new ConcurrentHashMap<>();
        initOnerContext(context);
        OnerThreadpool.postToWorker(() -> {
            mContext = context;
            OnerContextManager.instance().setContext(context);
            LibraryLoaderHelper.setsContext(context);
            mAppId = appId;
            mIsUseOnerSigning = true;
            //set app id
            OnerConfigureManager.instance().setAppId(appId);
            OnerConfigureManager.instance().setForceGlobalAPIServer(mGlobalApiState);
            OnerConfigureManager.instance().setEnv(envMode);
            mEglContext = eglContext;
            mSignalingController = new OnerSignalingController(OnerEngineImpl.this);
            mSignalingController.connect();
            OnerEventDispatcher.register(mSignalingController);
            mOnerEngineHandlerProxy = new OnerEngineHandlerProxy(this, appId, handler);
            mOnerReportObserver = new OnerReportObserver();
            mOnerEngineHandlerProxy.setOnerReportObserver(mOnerReportObserver);
            AppUtils.synIsDebug(context.getApplicationContext());
            OnerLogUtil.setLoggerSink(mLoggerSink);
            initEglContext(eglContext);
            phoneSatelooper = RtcPhoneStateListener.register(() -> {
                mPhoneStateListener = new RtcPhoneStateListener(context ,OnerEngineImpl.this);
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null){
                    tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
                if (mOnerEngineData != null && mOnerEngineData.routeToSpeakerphone != null){
                    if (mPhoneStateListener != null){
                        mPhoneStateListener.setDefaultRouter2Speaker(
                                mOnerEngineData.routeToSpeakerphone);
                    }
                }
                if (mOnerEngineData != null && mOnerEngineData.enableSpeakerphone != null) {
                    if (mPhoneStateListener != null){
                        mPhoneStateListener.setSpeakerphoneOn(
                                mOnerEngineData.enableSpeakerphone);
                    }
                }
            });
            mDeviceTestManager = new DeviceTestManager(mOnerEngineHandlerProxy, context);
            OnerEventDispatcher.register(OnerEngineImpl.this);
            OnerReport.init();
            OnerEngineContext.instance().setAppId(mAppId);
        });
    }

    /**
     * Uses the application context so the stored reference is not the activity or service that
     * built the engine.
     */
    private void initOnerContext(Context context) {
        OnerEngineContext.instance().setContext(context.getApplicationContext());
        OnerEngineContext.instance().setEngine(this);
    }

    /**
     * Tears everything down on the worker. The phone listener is unregistered while mContext is
     * still set, because unregistering needs it to look up the telephony service.
     */
    public void doDestroy() {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "engine destroy");
            OnerReport.sdkOnerAPICall(0, "", "destroy", mChannel, mUserId);
            unregisterPhoneStateListener(mContext);
            // Setting the state to IDLE first makes pending retry, report and timeout tasks return
            // early.
            mState = StateEnum.IDLE;
            mGlobalApiState =0;
            joinChannelTime = 0;
            HttpRequestController.clear();
            if (mSignalingController != null){
                mSignalingController.disconnect();
                OnerEventDispatcher.unregister(mSignalingController);
                mSignalingController = null;
            }
            if (mDeviceTestManager != null){
                mDeviceTestManager.destroy();
                mDeviceTestManager = null;
            }
            OnerLogUtil.setLoggerSink(null);
            OnerReport.setSessionId("");
            OnerReport.setOnerProvider("unset");
            OnerEventDispatcher.unregister(OnerEngineImpl.this);
            OnerEngineContext.instance().destroy();

            // The current provider engine is destroyed before the per-provider sub engines below.
            if (mRtcEngine != null) {
                mRtcEngine.destroy(true);
                mRtcEngine = null;
            }
            // The current sub-SDK is removed from the map before the loop, so destroySubEngine is
            // called only for the other recorded providers.
            if (mSubSdk != null) {
                if (mProviderInfoMap.containsKey(mSubSdk)) {
                    mProviderInfoMap.remove(mSubSdk);
                }
            }

            for (String providerName : mProviderInfoMap.keySet()) {
                destroySubEngine(providerName);
            }
            // The EGL base is released only after the engines that may share its context are gone.
            destroyEglContext();
            mProviderInfoMap.clear();
            // The settings singleton is reset so a later engine instance does not inherit this
            // one's cached options.
            mOnerEngineData.reset();
            mContext = null;
            mAppId = null;
        });
    }

    /**
     * The parameter is an Object so that both EGL10 and EGL14 contexts can be accepted; each type
     * picks the matching EglBase factory. Null or any other type gets a standalone base.
     */
    private void initEglContext(Object eglContext) {
        if (eglContext == null) {
            mRootEglBase = EglBase.create();
            return;
        }

        if (eglContext instanceof javax.microedition.khronos.egl.EGLContext) {
            mRootEglBase = EglBase.createEgl10((javax.microedition.khronos.egl.EGLContext) eglContext, EglBase.CONFIG_PLAIN);
        } else if (eglContext instanceof EGLContext) {
            mRootEglBase = EglBase.createEgl14((EGLContext) eglContext, EglBase.CONFIG_PLAIN);
        } else {
            mRootEglBase = EglBase.create();
        }
    }

    private void destroyEglContext() {
        if (mRootEglBase != null) {
            mRootEglBase.release();
            mRootEglBase = null;
        }
    }

    /**
     * Returns null when there is no root base, which happens with the EGL-only constructor or
     * after destroy. VideoProcessManager receives whatever this returns.
     */
    EglBase.Context getEglContext() {
        if (mRootEglBase != null) {
            return mRootEglBase.getEglBaseContext();
        }
        return null;
    }

    @Override
    public int configureEngine(String token, String channel, String userId, String subSdk) {
        // A service level of -1 means none, so the level is omitted from the service request.
        return configureEngineInternal(token, channel, userId, subSdk, -1);
    }

    @Override
    public int configureEngine(String token, String channel, String userId, int servicelevel) {
        return configureEngineInternal(token, channel, userId, null, servicelevel);
    }

    @Override
    public int configureEngine(String token, String channel, String userId) {
        return configureEngineInternal(token, channel, userId, null, -1);
    }

    /**
     * Skips service discovery: it builds the provider engine directly from the caller's provider
     * credentials, on the worker. The method always returns 0, and any rejection is reported
     * through the handler's onError instead. It does not check mState, so it may be called again
     * to replace an existing engine.
     */
    public int configureEngineWithProviderSDKParameters(ConfigParameters configParameters, OnerEngineHandler engHandler, LiveEventObserver liveEngObserver) {
        OnerThreadpool.postToWorker(() -> {
            // A null parameter set is reported as 1211 and nothing else changes.
            if (configParameters == null) {
                mOnerEngineHandlerProxy.onError(1211);
                return;
            }
            OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(),
                    "{token:%s, channel:%s, useId:%s, serviceLevel:%d}", configParameters.providerToken,
                    configParameters.providerChannel, configParameters.providerUserId, -1), "configureEngineWithProviderSDKParameters", configParameters.providerChannel, configParameters.providerUserId);
            // The old engine is destroyed before anything is validated. The flag passed to destroy
            // depends on whether the engine's name matches the name tested here.
            if (mRtcEngine != null) { // destroy old engine

                if (mRtcEngine.getName().equals("agora")) {
                    mRtcEngine.destroy(true);
                } else {
                    mRtcEngine.destroy(false);
                }
                // If the same sub-SDK comes back with a different provider app id, its sub engine
                // is destroyed and forgotten, so the new app id starts fresh. With the same app id
                // the sub engine is left in place.
                if (mProviderInfoMap != null && configParameters.providerAppId != null && configParameters.subSdk != null){
                    if (mProviderInfoMap.containsKey(configParameters.subSdk)) {
                        ProviderInfo providerInfo = mProviderInfoMap.get(configParameters.subSdk);
                        if (!providerInfo.appId.equals(configParameters.providerAppId)) {
                            OnerLogUtil.i(TAG, String.format("provider: %s appID change %s to %s",
                                    providerInfo.providerName, providerInfo.appId, configParameters.providerAppId));
                            destroySubEngine(providerInfo.providerName);
                            mProviderInfoMap.remove(configParameters.subSdk);
                        }
                    }
                }
                mRtcEngine = null;
            }

            // Channel and user must be non-null and the channel must be at most 64 characters. For
            // example, a 65-character channel gets 1210 and the method stops without configuring.
            if (configParameters.providerChannel != null &&
                    configParameters.providerUserId  != null &&
                    ( configParameters.providerChannel == null ||
                            configParameters.providerChannel.length() <= 64
                    ) ) {
            } else {
                if(mOnerEngineHandlerProxy != null) {
                    mOnerEngineHandlerProxy.onError(1210);
                }
                return;
            }

            if (configParameters.subSdk != null && RtcProvider.isValidProvider(configParameters.subSdk)) {
                if (mOnerEngineHandlerProxy != null) {
                    mOnerEngineHandlerProxy.onError(1207);
                }
            }
            // A new handler or live observer replaces the current one only when supplied; null
            // keeps the existing one.
            if (engHandler != null && mOnerEngineHandlerProxy != null) {
                mOnerEngineHandlerProxy.setHandler(engHandler);
            }
            if (liveEngObserver != null && mOnerEngineHandlerProxy != null) {
                mOnerEngineHandlerProxy.setLiveEventObserver(liveEngObserver);
            }

            // Without a provider app id the engine cannot be created, so 1202 is reported and the
            // state is left unchanged.
            if (configParameters.providerAppId == null) {
                mOnerEngineHandlerProxy.onError(1202);
                return;
            }

            ProviderInfo providerInfo = new ProviderInfo(configParameters.subSdk, configParameters.providerAppId);
            // Only a named sub-SDK is recorded, because ConcurrentHashMap rejects null keys.
            if (configParameters.subSdk != null) {
                mProviderInfoMap.put(configParameters.subSdk, providerInfo);
            }

            mState = StateEnum.CONFIGURE;
            mToken = configParameters.providerToken;
            mChannel = configParameters.providerChannel;
            mUserId = configParameters.providerUserId;
            mSubSdk = configParameters.subSdk;
            mAppId = configParameters.providerAppId;
            mServiceLevel = -1;

            mState = StateEnum.CONFIGURE;
            // mProvider is filled directly from the caller's values, because createEngine reads
            // the provider name, app id and sign from it, and joinChannel reads the token, room,
            // user and trace id.
            mProvider.appId = configParameters.providerAppId;
            mProvider.userId = configParameters.providerUserId;
            mProvider.name = configParameters.subSdk;
            mProvider.token = configParameters.providerToken;
            mProvider.sign = configParameters.providerSign;
            mProvider.roomId = configParameters.providerChannel;
            mProvider.traceId = configParameters.traceId;
            mProvider.enableInteractIntIdMode = configParameters.enableInteractIntIdMode;

            OnerReport.setUserId(configParameters.providerUserId);
            OnerReport.setRoomId(configParameters.providerChannel);
            OnerReport.setOnerAppId(mAppId);
            OnerReport.setOnerUserId(configParameters.providerUserId);
            OnerReport.setOnerRoomId(configParameters.providerChannel);
            OnerReport.setRtcAppId(mAppId);
            OnerReport.setOnerProvider(mSubSdk);
            // setUseTestEnvironment queues its own worker task, which caches the flag and applies
            // it to whichever engine exists when that task runs.
            if (configParameters.useTestEnvironment) {
                OnerEngineImpl.this.setUseTestEnvironment(true);
            }

            // A value of 2 makes createEngine call setForceGlobalAPIServer(true) on the engine it
            // builds just below.
            if (configParameters.useGlobalServer) {
                mGlobalApiState = 2;
            }

            if (configParameters.apiHost != null || configParameters.signalHost != null) {
                OnerEngineImpl.this.setApiServer(configParameters.apiHost,
                        configParameters.signalHost);
            }

            // Creates the engine, then replays every cached setting onto it before any join. The
            // app id is also handed to OnerEngineContext.
            this.createEngine();
            RtcEngineFactory.setEngineBeforeJoinChannel(mRtcEngine, mOnerEngineData);
            OnerEngineContext.instance().setAppId(mAppId);
        });
        return 0;
    }

    /**
     * Validates on the caller's thread, then queues the state change and service request. A
     * 65-character channel, for example, returns -1 after reporting 1210. A 64-character one
     * passes and the method returns 0 before the worker has run.
     */
    private int configureEngineInternal(String token, String channel, String userId, String subSdk, int servicelevel) {
        int ret = -1;
        if (channel.length() <= 64) {
        } else {
            if(mOnerEngineHandlerProxy != null) {
                mOnerEngineHandlerProxy.onError(1210);
            }
            return ret;
        }

        if (subSdk != null && RtcProvider.isValidProvider(subSdk)) {
            if (mOnerEngineHandlerProxy != null) {
                mOnerEngineHandlerProxy.onError(1207);
            }
            return ret;
        }
        OnerThreadpool.postToWorker(() -> {
            OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{token:%s, channel:%s, useId:%s, serviceLevel:%d}", token, channel, userId, servicelevel), "configureEngine", channel, userId);
            // Configuration only starts from IDLE. A second configure without leaveChannel is
            // logged and dropped, although the caller has already received 0.
            if (mState != StateEnum.IDLE) {
                OnerLogUtil.w(TAG, "configure only allowed in IDLE state");
                return;
            }

            mState = StateEnum.CONFIGURE;

            mToken = token;
            mChannel = channel;
            mUserId = userId;
            mSubSdk = subSdk;
            mServiceLevel = servicelevel;
            OnerReport.setUserId(userId);
            OnerReport.setRoomId(channel);
            OnerReport.setOnerAppId(mAppId);
            OnerReport.setOnerUserId(userId);
            OnerReport.setOnerRoomId(channel);
            OnerReport.setRtcAppId(mAppId);
            // Clearing this flag lets the next successful service response report
            // join_getRTCService again for this configuration.
            mIsReportGetRtcServiceState = false;
            // Sends the service request and returns at once. onConfigureEngineSuccess therefore
            // fires after the request is sent, not after the provider engine exists.
            this.getRtcService();
            if (mOnerEngineHandlerProxy != null) {
                mOnerEngineHandlerProxy.onConfigureEngineSuccess();
            }
        });
        ret = 0;
        return ret;
    }

    @Override
    public String getEngineName() {
        // Returns an empty string when no provider engine exists yet.
        if (mRtcEngine != null) {
            return mRtcEngine.getName();
        } else {
            return "";
        }
    }

    public String getProviderSdkVersion() {
        if (mRtcEngine != null) {
            return mRtcEngine.getProviderSdkVersion();
        } else {
            return "";
        }
    }

    /**
     * Runs synchronously on the caller's thread. It returns 1213 while in a room and 1212 for an
     * invalid id. For example, "biz-01" is accepted and stored, while "biz 01" fails on the space.
     */
    @Override
    public int setBusinessId(String businessId) {
        if (mState == StateEnum.IN_ROOM) {
            return 1213;
        }

        if (!isValidId(businessId)) {
            return 1212;
        }

        mBusinessId = businessId;
        // The id is pushed to reporting, to HTTP service requests and to the live engine.
        // createEngine also pushes it to later engines.
        OnerReport.setRtcBusinessId(businessId);
        HttpRequestController.setBusinessId(businessId);

        if (mRtcEngine != null) {
            mRtcEngine.setBusinessId(businessId);
        }
        return 0;
    }

    @Override
    public String getBusinessId() {
        return mBusinessId;
    }

    /**
     * Device tests only run in IDLE; in any other state the call is silently dropped. The same
     * rule applies to every start and stop test method below.
     */
    @Override
    public void startNetworkTest(int expectedDownlinkBitrateBps) {
        OnerThreadpool.postToWorker(() -> {
            if (StateEnum.IDLE != mState) {
                return;
            }
            OnerReport.sdkOnerAPICall(0, "", "startNetworkTest", mChannel, mUserId);
            if (mDeviceTestManager != null) {
                mDeviceTestManager.startNetworkTest(expectedDownlinkBitrateBps);
            }
        });
    }

    @Override
    public void stopNetworkTest(){
        OnerThreadpool.postToWorker(() -> {
            if (StateEnum.IDLE != mState) {
                return;
            }
            OnerReport.sdkOnerAPICall(0, "", "stopNetworkTest", mChannel, mUserId);
            if (mDeviceTestManager != null) {
                mDeviceTestManager.stopNetworkTest();
            }
        });
    }

    @Override
    public void startVideoDeviceTest(int CamId, OnerVideoCanvas videoCanvas) {
        OnerThreadpool.postToWorker(() -> {
            if (StateEnum.IDLE != mState) {
                return;
            }
            OnerReport.sdkOnerAPICall(0, String.format("{cameraID:%d}", CamId), "startVideoDeviceTest", mChannel, mUserId);
            if (mDeviceTestManager != null) {
                // When a video profile or resolution has been set, the camera test uses that size
                // and frame rate.
                if (mOnerEngineData.videoPreset != null) {
                    mDeviceTestManager.setVideoTestResulation(mOnerEngineData.videoPreset.getWidth(),
                            mOnerEngineData.videoPreset.getHeight(), mOnerEngineData.videoPreset.getFps());
                }
                mDeviceTestManager.startVideoDeviceTest(CamId, videoCanvas);
            }
        });
    }

    @Override
    public void stopVideoDeviceTest() {
        OnerThreadpool.postToWorker(() -> {
            if (StateEnum.IDLE != mState) {
                return;
            }
            OnerReport.sdkOnerAPICall(0, "", "stopVideoDeviceTest", mChannel, mUserId);
            if (mDeviceTestManager != null) {
                mDeviceTestManager.stopVideoDeviceTest();
            }
        });
    }

    @Override
    public void startAudioRecordingDeviceTest(int indicationInterval) {
        OnerThreadpool.postToWorker(() -> {
            if (StateEnum.IDLE != mState) {
                return;
            }
            OnerReport.sdkOnerAPICall(0, "", "startAudioRecordingDeviceTest", mChannel, mUserId);
            if (mDeviceTestManager != null) {
                mDeviceTestManager.startAudioRecordingDeviceTest(indicationInterval);
            }
        });
    }

    @Override
    public void stopAudioRecordingDeviceTest() {
        OnerThreadpool.postToWorker(() -> {
            if (StateEnum.IDLE != mState) {
                return;
            }
            OnerReport.sdkOnerAPICall(0, "", "stopAudioRecordingDeviceTest", mChannel, mUserId);
            if (mDeviceTestManager != null) {
                mDeviceTestManager.stopAudioRecordingDeviceTest();
            }
        });
    }

    @Override
    public void startPlaybackDeviceTest(String testAudioFilePath) {
        OnerThreadpool.postToWorker(() -> {
            if (StateEnum.IDLE != mState) {
                return;
            }
            OnerReport.sdkOnerAPICall(0, "", "startPlaybackDeviceTest", mChannel, mUserId);
            if (mDeviceTestManager != null) {
                mDeviceTestManager.startPlaybackDeviceTest(testAudioFilePath);
            }
        });
    }

    @Override
    public void stopPlaybackDeviceTest() {
        OnerThreadpool.postToWorker(() -> {
            if (StateEnum.IDLE != mState) {
                return;
            }
            OnerReport.sdkOnerAPICall(0, "", "stopPlaybackDeviceTest", mChannel, mUserId);
            if (mDeviceTestManager != null) {
                mDeviceTestManager.stopPlaybackDeviceTest();
            }
        });
    }

    /**
     * Returns false for null or for more than 128 characters, and otherwise checks every
     * character. An empty string passes because the loop has nothing to reject.
     */
    private boolean isValidId(String id) {
        if (id == null) {
            return false;
        }

        if (id.length() > 128) {
            return false;
        }

        for (int i = 0; i < id.length(); i++) {
            if (!isValidIdChar(id.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Accepts ASCII letters, digits and the four punctuation marks '@', '.', '_' and '-'; any
     * other character, including a space or a non-ASCII letter, is rejected.
     */
    private boolean isValidIdChar(char c) {
        if (c >= 'a' && c <= 'z') {
            return true;
        }

        if (c >= 'A' && c <= 'Z') {
            return true;
        }

        if (c >= '0' && c <= '9') {
            return true;
        }

        if ('@' == c || '.' == c || '_' == c || '-' == c) {
            return true;
        }

        return false;
    }


    /**
     * Wraps the handler in a new proxy on each call. createEngine attaches the current proxy to
     * every engine created afterwards.
     */
    @Override
    public void setEngineInternalEventHandler(OnerEngineInternalEventHandler eventHandler) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("set engine internal event handler"));
            OnerReport.sdkOnerAPICall(0, "", "setEngineInternalEventHandler", mChannel, mUserId);
            mOnerEngineInternalEventHandlerProxy = new OnerEngineInternalEventHandlerProxy(eventHandler);
            if (mRtcEngine != null) {
                mRtcEngine.setByteEngineInternalEventHandler(mOnerEngineInternalEventHandlerProxy);
            }
        });
    }

    /**
     * The profile is cached in the settings singleton that getRtcService reads, so a profile set
     * before configure is part of the service request.
     */
    @Override
    public int setChannelProfile(OnerDefines.ChannelProfile profile) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("set channel profile:%s", profile));
            OnerReport.sdkOnerAPICall(0, String.format("{channelProfile:%s}", profile.name()), "setChannelProfile", mChannel, mUserId);
            mOnerEngineData.channelProfile = profile;
            mOnerReportObserver.setChannelProfile(profile);
            if (mRtcEngine != null) {
                mRtcEngine.setChannelProfile(profile);
            }
        });
        return 0;
    }

    /**
     * Maps the profile to a preset, caches it, and applies it with MAINTAIN_QUALITY. The cached
     * preset is also the fallback capture size for the own-capture pipeline and the size used by
     * camera tests.
     */
    @Override
    public int setVideoProfile(OnerVideoProfile.VideoProfile profile, boolean swapWidthAndHeight) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("set video profile:%s swapWidthAndHeight:%b", profile, swapWidthAndHeight));
            OnerReport.sdkOnerAPICall(0, String.format("{videolProfile:%s,swapWH:%b}", profile.name(), swapWidthAndHeight), "setVideoProfile", mChannel, mUserId);
            mOnerEngineData.videoPreset = OnerVideoProfile.getVideoOnerVideoPresetById(profile);
            if (mRtcEngine != null) {
                mRtcEngine.setVideoResolution(
                        mOnerEngineData.videoPreset.getWidth(),
                        mOnerEngineData.videoPreset.getHeight(),
                        mOnerEngineData.videoPreset.getFps(),
                        mOnerEngineData.videoPreset.getBandwidth(),
                        OnerDefines.OnerDegradationPrefer.MAINTAIN_QUALITY);
            }
        });

        return 0;
    }

    /**
     * Caches the new preset and applies it to the provider engine. When own capture runs without
     * an explicit capture size (captureWidth 0), the pipeline is rebuilt so it can capture at the
     * new size.
     */
    @Override
    public int setVideoResolution(int width, int height, int frameRate, int bitrate, OnerDefines.OnerDegradationPrefer prefer) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format(Locale.getDefault(),"set video resolution, width:%d, height:%d, frameRate:%d, bitrate:%d, prefer:%s", width, height, frameRate, bitrate, prefer));
            OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{width:%d, height:%d, frameRate:%d, bitrate:%d, prefer:%s}", width, height, frameRate, bitrate, prefer), "setVideoResolution", mChannel, mUserId);
            mOnerEngineData.videoPreset = new OnerVideoPreset(width, height, frameRate, bitrate, prefer);
            if (mOnerCapture && mVideoProcessManager != null && mOnerEngineData.captureWidth == 0) {
                // The old pipeline is stopped and released before the replacement is built with
                // the same frame listener.
                mVideoProcessManager.stopCapture();
                mVideoProcessManager.release();
                // Marks that effect settings must be reapplied; the listener does this through
                // checkVideoReset when the new pipeline reports state 0 with error 0.
                mIsVideoReset = true;
                mVideoProcessManager = new VideoProcessManager(getEglContext(),mFrameListener);
                if (mUseEffect){
                    // The recorded effect data re-initializes effects on the new pipeline, and
                    // enableEffectVideoCapture then restarts capture if video is meant to be on.
                    mOnerEffectData.initEffect(mVideoProcessManager);
                }
                enableEffectVideoCapture();
            }
            if (mRtcEngine != null) {
                mRtcEngine.setVideoResolution(width, height, frameRate, bitrate, prefer);
            }
        });
        return 0;
    }

    @Override
    public void enableSendDualStream(boolean enable) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format(Locale.getDefault(), String.format(Locale.getDefault(),
                            "{enable:%b}", enable)));
            OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(),
                    "{enable:%b}", enable), "enableSendDualStream", mChannel, mUserId);
            // Cached so the setting survives into engines created later; the same pattern holds
            // for the other cached stream settings below.
            mOnerEngineData.enableSendDualStream = enable;
            if (mRtcEngine != null) {
                mRtcEngine.enableSendDualStream(enable);
            }
        });
    }

    @Override
    public void enableRecvDualStream(boolean enable) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format(Locale.getDefault(), String.format(Locale.getDefault(),
                    "{enable:%b}", enable)));
            OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(),
                    "{enable:%b}", enable), "enableRecvDualStream", mChannel, mUserId);
            mOnerEngineData.enableRecvDualStream = enable;
            if (mRtcEngine != null) {
                mRtcEngine.enableRecvDualStream(enable);
            }
        });
    }

    @Override
    public int setRemoteDefaultVideoStreamType(int type) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format(Locale.getDefault()
                    , String.format(Locale.getDefault(),
                            "setRemoteDefaultVideoStreamType type:%d", type)));
            OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{type:%d}", type),
                    "setRemoteDefaultVideoStreamType", mChannel, mUserId);
            // The default stream type is cached for later engines, while setRemoteVideoStream
            // below is not cached and only reaches the current engine.
            mOnerEngineData.remoteDefaultVideoStreamType = type;
            if (mRtcEngine != null) {
                mRtcEngine.setRemoteDefaultVideoStreamType(type);
            }
        });
        return 0;
    }

    @Override
    public int setRemoteVideoStream(String uid, int type) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format(Locale.getDefault()
                    , String.format(Locale.getDefault(), "setRemoteVideoStream, uid:%s , type:%d", uid, type)));
            OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{uid:%s,type:%d}", uid, type),
                    "setRemoteVideoStream", mChannel, mUserId);
            if (mRtcEngine != null) {
                mRtcEngine.setRemoteVideoStream(uid, type);
            }

        });
        return 0;
    }

    @Override
    public void setVideoLowStreamResolution(int width, int height, int frameRate, int bitrate) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format(Locale.getDefault(), String.format(Locale.getDefault(),
                            "setVideoLowStreamResolution  width:%d, height:%d, frameRate:%d, bitrate:%d", width, height, frameRate, bitrate)));
            OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{width:%d,height:%d,frameRate:%d,bitrate:%d}", width, height, frameRate, bitrate),
                            "setVideoLowStreamResolution", mChannel, mUserId);
            // Builds the low-stream preset without a degradation preference, unlike
            // setVideoResolution.
            mOnerEngineData.videoLowStreamVideoPreset = new OnerVideoPreset(width, height, frameRate, bitrate);
            if (mRtcEngine != null) {
                mRtcEngine.setVideoLowStreamResolution(width, height, frameRate, bitrate);
            }
        });
    }

    /**
     * Besides caching the role, this re-evaluates own capture, so the pipeline starts or stops to
     * match the current video flags.
     */
    @Override
    public int setClientRole(OnerDefines.ClientRole role) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("set client role %s", role));
            OnerReport.sdkOnerAPICall(0, String.format("{clientRole:%s}", role.name()), "setClientRole", mChannel, mUserId);
            mOnerReportObserver.setClientRole(role);
            mOnerEngineData.clientRole = role;
            enableEffectVideoCapture();
            if (mRtcEngine != null) {
                mRtcEngine.setClientRole(role);
            }
        });
        return 0;
    }

    /**
     * Records the join start time and rejects a second join while IN_ROOM by reporting joinRoom
     * with -1. Otherwise the state becomes IN_ROOM. If the existing engine matches the configured
     * channel it joins now; if not, the join waits until onGetRtcServiceSuccess sees IN_ROOM.
     */
    @Override
    public int joinChannel(String optionalInfo) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("join channel optionalInfo:%s", optionalInfo));
            long joinRoomStartTime = System.currentTimeMillis();
            OnerReport.setJoinRoomStartTime(joinRoomStartTime);
            OnerReport.sdkOnerAPICall(0, String.format("{channelName:%s,userId:%s}", mChannel, mUserId), "joinChannel", mChannel, mUserId);
            if (mState == StateEnum.IN_ROOM) {
                OnerReport.joinRoom(-1, getRoomId(), getUserId());
                OnerLogUtil.i(TAG, "join channel when state is IN_ROOM");
                reportSubEngineCreateState("error", "join channel when state is IN_ROOM");
                return;
            }

            OnerReport.joinRoom(0, getRoomId(), getUserId());
            mState = StateEnum.IN_ROOM;
            mOnerEngineData.optionalInfo = optionalInfo;
            if (mOnerEngineHandlerProxy != null) {
                mOnerEngineHandlerProxy.setJoinChannelTime(joinRoomStartTime);
            }
            if (mRtcEngine != null) {
                // Only an engine built for the app's channel, user and provider is reused.
                // Otherwise joining waits for a fresh service response.
                if (isSameChannel()) {
                    // Re-applies cached settings before rejoining with the credentials stored in
                    // mProvider.
                    RtcEngineFactory.setEngineBeforeRejoinChannel(mRtcEngine, mOnerEngineData);
                    sendJoinRoomSignaling();
                    mRtcEngine.joinChannel(mProvider.token, mProvider.roomId,
                            mOnerEngineData.optionalInfo, mProvider.userId, mProvider.traceId);
                }
            }
            // Armed whether or not the join happened immediately, so a join still pending after
            // about 5 seconds produces a warning.
            setupTimeoutTimer();
        });
        return 0;
    }

    @Override
    public void leaveChannel() {
        // Leaves the room and tears down the capture pipeline. The provider engine itself is kept,
        // so a later configure and join can reuse it.
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "oner engine leave channel");
            OnerReport.sdkOnerAPICall(0, "", "leaveChannel", mChannel, mUserId);

            // Setting IDLE first stops pending service retries and the join timeout task, since
            // both check for IDLE.
            mState = StateEnum.IDLE;
            joinChannelTime = 0;
            if (mRtcEngine != null) {
                mRtcEngine.leaveChannel();
            }
            // The pipeline and effect data are dropped entirely; effects must be initialized again
            // after the next join.
            if (mVideoProcessManager != null){
                mVideoProcessManager.stopCapture();
                mFrameListener = null;
                mVideoProcessManager.release();
                mVideoProcessManager = null;
                mOnerEffectData = null;
            }
            mUseEffect = false;
            mOnerCapture = false;
            HttpRequestController.clear();
            // The leave signaling reads mChannel, mUserId and mBusinessId, so it must be sent
            // before those fields are cleared below.
            this.sendLeaveRoomSignaling();
            mIsReportGetRtcServiceState = false;
            mOnerReportObserver.reset();
            mBusinessId = "";
            mChannel = "";
            mUserId = "";
            mSubSdk = "";
            OnerReport.setSessionId("");
            HttpRequestController.setBusinessId("");
            OnerReport.setRtcBusinessId("");
        });
    }

    /**
     * If the JSON cannot be built, nothing is sent. The ack is only logged, so a failed leave is
     * not retried.
     */
    private void sendLeaveRoomSignaling() {
        JSONObject json = new JSONObject();
        try {
            json.put("appID", mAppId);
            json.put("businessID", mBusinessId);
            json.put("roomID", mChannel);
            json.put("userID", mUserId);
        } catch (JSONException ignore) {
            return;
        }
        SignalingRequest req = SignalingRequest.builder().
                setSignaling("leaveRoom").setMessage(json).
                setAck((Object[] args) -> {
                    OnerLogUtil.i(TAG, "leave room response:" + Arrays.toString(args));
                }).
                build();
        OnerEventDispatcher.post(req);
    }

    /**
     * With signaling, it compares the provider's assigned room and user, and also the provider
     * name when a sub-SDK was requested, with the app's channel and user. For example,
     * configure("r1","u1") with a response assigning roomID "r1" and userID "u1" returns true; an
     * assigned roomID "r1x" returns false.
     */
    private boolean isSameChannel() {
        if (mIsUseOnerSigning) {
            if (mProvider != null && mChannel != null && mUserId != null) {
                if (!TextUtils.isEmpty(mSubSdk)) {
                    return mProvider.roomId.equals(mChannel) && mProvider.userId.equals(mUserId)
                            && mProvider.name.equals(mSubSdk);
                } else {
                    if (mProvider.roomId.equals(mChannel) && mProvider.userId.equals(mUserId)) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Same fields as the leave message plus the provider name; a JSON failure drops the message.
     */
    private void sendJoinRoomSignaling() {
        JSONObject json = new JSONObject();
        try {
            json.put("appID", mAppId);
            json.put("businessID", mBusinessId);
            json.put("roomID", mChannel);
            json.put("userID", mUserId);
            json.put("provider", mProvider.name);
        } catch (JSONException ignore) {
            return;
        }
        SignalingRequest req = SignalingRequest.builder().
                setSignaling("joinRoom").setMessage(json).
                setAck((Object[] args) -> {
                    OnerLogUtil.i(TAG, "join room response:" + Arrays.toString(args));
                }).
                build();
        OnerEventDispatcher.post(req);
    }

    @Override
    public String getSdkVersion() {
        // Reports the call and returns a fixed version string; no engine is needed.
        OnerReport.sdkOnerAPICall(0, "", "getSdkVersion", mChannel, mUserId);
        return "3.14.1702";
    }

    @Override
    public void setLogFile(String path) {
        // The log directory is changed immediately on the worker, and the path is cached for later
        // engines.
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.setLogDir(path);
            OnerReport.sdkOnerAPICall(0, String.format("{logFile:%s}", path),
                    "setLogFile", mChannel, mUserId);

            mOnerEngineData.logFile = path;

            if (mRtcEngine != null) {
                mRtcEngine.setLogFile(path);
            }
        });
    }

    @Override
    public void setLogFilter(OnerDefines.LogFilter filter) {
        OnerThreadpool.postToWorker(() -> {
            OnerReport.sdkOnerAPICall(0, String.format("{logFilter:%s}", filter.name()),
                    "setLogFilter", mChannel, mUserId);
            mOnerEngineData.logFilter = filter;

            if (mRtcEngine != null) {
                mRtcEngine.setLogFilter(filter);
            }
        });
    }

    @Override
    public void enableVideo() {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "enableVideo");
            OnerReport.sdkOnerAPICall(0, "", "enableVideo", mChannel, mUserId);
            // enableVideo, startPreview and enableLocalVideo together decide whether own capture
            // runs. That is why each of them, and disableVideo, calls enableEffectVideoCapture.
            mOnerReportObserver.enableVideo(true);
            mOnerEngineData.enableVideo = true;
            enableEffectVideoCapture();
            if (mRtcEngine != null) {
                mRtcEngine.enableVideo(true);
            }
        });
    }

    @Override
    public void disableVideo() {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "disableVideo");
            OnerReport.sdkOnerAPICall(0, "", "disableVideo", mChannel, mUserId);
            mOnerReportObserver.enableVideo(false);
            mOnerEngineData.enableVideo = false;
            enableEffectVideoCapture();
            if (mRtcEngine != null) {
                mRtcEngine.enableVideo(false);
            }
        });
    }

    @Override
    public int setupLocalVideo(OnerVideoCanvas videoCanvas) {
        // Null is rejected on the caller's thread with -1 and a failed report; a non-null canvas
        // is queued and 0 returned.
        if (videoCanvas == null) {
            OnerReport.sdkOnerAPICall(-1, "input videoCanvas is null", "setupLocalVideo", mChannel, mUserId);
            return -1;
        }
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("setup local video videoCanvas:%s", videoCanvas == null ? "null" : videoCanvas.toString()));
            OnerReport.sdkOnerAPICall(0, String.format("{videoCanvas:%s}", videoCanvas.toString()), "setupLocalVideo", mChannel, mUserId);
            // The local canvas is cached so a later engine can render to it; remote canvases are
            // not cached.
            mOnerEngineData.localVideoCanvas = videoCanvas;
            if (mRtcEngine != null) {
                mRtcEngine.setupLocalVideo(videoCanvas);
            }
        });
        return 0;
    }

    @Override
    public int setupRemoteVideo(OnerVideoCanvas videoCanvas) {
        if (videoCanvas == null) {
            OnerReport.sdkOnerAPICall(-1, "input videoCanvas is null", "setupRemoteVideo", mChannel, mUserId);
            return -1;
        }
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("setup remote video videoCanvas:%s", videoCanvas == null ? "null" : videoCanvas.toString()));
            OnerReport.sdkOnerAPICall(0, String.format("{videoCanvas:%s}", videoCanvas.toString()), "setupRemoteVideo", mChannel, mUserId);
            if (mRtcEngine != null) {
                mRtcEngine.setupRemoteVideo(videoCanvas);
            }
        });
        return 0;
    }

    @Override
    public int setupLocalVideoRender(IOnerVideoSink localVideoSink, String uid) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "setup local video video sink");
            OnerReport.sdkOnerAPICall(0, "", "setupLocalVideoRender", mChannel, mUserId);
            // The sink and its uid are cached together for later engines.
            mOnerEngineData.localVideoSink = localVideoSink;
            mOnerEngineData.localVideoSinkUid = uid;
            if (mRtcEngine != null) {
                mRtcEngine.setupLocalVideoRender(localVideoSink, uid);
            }
        });
        return 0;
    }

    @Override
    public int setupRemoteVideoRender(IOnerVideoSink videoSink, String uid) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "setup local video video sink");
            OnerReport.sdkOnerAPICall(0, "uid:" + uid, "setupRemoteVideoRender", mChannel, mUserId);
            if (mRtcEngine != null) {
                mRtcEngine.setupRemoteVideoRender(videoSink, uid);
            }
        });
        return 0;
    }

    @Override
    public TextureView createTextureRenderView(Context context) {
        // Creates a plain TextureView on the caller's thread; nothing is bound to it until it is
        // used in a canvas or sink.
        OnerLogUtil.i(TAG, String.format("create texture render view context:%s", context == null ? "null" : context.toString()));
        OnerReport.sdkOnerAPICall(0, "", "createTextureRenderView", mChannel, mUserId);
        return new TextureView(context);
    }

    @Override
    public void enableAudio() {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "enableAudio");
            OnerReport.sdkOnerAPICall(0, "", "enableAudio", mChannel, mUserId);
            mOnerReportObserver.enableAudio(true);
            mOnerEngineData.enableAudio = true;
            if (mRtcEngine != null) {
                mRtcEngine.enableAudio(true);
            }
        });
    }

    @Override
    public void disableAudio() {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "disableAudio");
            OnerReport.sdkOnerAPICall(0, "", "disableAudio", mChannel, mUserId);
            mOnerReportObserver.enableAudio(false);
            mOnerEngineData.enableAudio = false;
            if (mRtcEngine != null) {
                mRtcEngine.enableAudio(false);
            }
        });
    }

    @Override
    public void setExternalAudioSource(boolean enable, int sampleRate, int channels) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("setExternalAudioSource enable:%b sampleRate:%d channels:%d", enable, sampleRate, channels));
            OnerReport.sdkOnerAPICall(0, String.format("{enable:%b,sampleRate:%d,channels:%d}", enable, sampleRate, channels), "setExternalAudioSource", mChannel, mUserId);
            // The whole configuration is cached, but createEngine only replays the enable flag
            // through enableExternalAudioDevice.
            mOnerEngineData.externalAudioSource = new OnerEngineData.ExternalAudioSource(enable, sampleRate, channels);
            if (mRtcEngine != null) {
                mRtcEngine.setExternalAudioSource(enable, sampleRate, channels);
            }
        });
    }

    /**
     * Runs on the caller's thread with no logging, since it sits on the audio path. It returns -1
     * when no engine exists, otherwise the engine's result.
     */
    @Override
    public int pushExternalAudioFrame(byte[] data, long timestamp, int sampleRate) {
        int ret = -1;
        if (mRtcEngine != null) {
            ret = mRtcEngine.pushExternalAudioFrame(data, timestamp, sampleRate);
        }
        return ret;
    }

    @Override
    public void setExternalAudioSink(boolean enable, int sampleRate, int channels) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("setExternalAudioSink enable:%b sampleRate:%d channels:%d", enable, sampleRate, channels));
            OnerReport.sdkOnerAPICall(0, String.format("{enable:%b,sampleRate:%d,channels:%d}", enable, sampleRate, channels), "setExternalAudioSink", mChannel, mUserId);
            // Cached for later engines, like the audio source.
            mOnerEngineData.externalAudioSink = new OnerEngineData.ExternalAudioSink(enable, sampleRate, channels);
            if (mRtcEngine != null) {
                mRtcEngine.setExternalAudioSink(enable, sampleRate, channels);
            }
        });
    }

    /**
     * Returns -1 when there is no engine; otherwise the engine fills data and returns its own
     * result.
     */
    @Override
    public int pullPlaybackAudioFrame(byte[] data, int length) {
        int ret = -1;
        if (mRtcEngine != null) {
            ret = mRtcEngine.pullPlaybackAudioFrame(data, length);
        }
        return ret;
    }

    @Override
    public void enableLocalAudio(boolean enable) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("enable local audio enableLocalAudio:%b", enable));
            OnerReport.sdkOnerAPICall(0, String.format("{enable:%b}", enable), "enableLocalAudio", mChannel, mUserId);
            // The reporting observer, the cache and the live engine are all updated, so reports
            // and later engines see the same value.
            mOnerReportObserver.enableLocalAudio(enable);
            mOnerEngineData.enableLocalAudio = enable;
            if (mRtcEngine != null) {
                mRtcEngine.enableLocalAudio(enable);
            }
        });
    }

    @Override
    public void muteLocalAudioStream(boolean mute) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("mute local audio stream mute:%b", mute));
            OnerReport.sdkOnerAPICall(0, String.format("{mute:%b}", mute), "muteLocalAudioStream", mChannel, mUserId);
            mOnerReportObserver.muteLocalAudioStream(mute);
            mOnerEngineData.muteLocalAudio = mute;
            if (mRtcEngine != null) {
                mRtcEngine.muteLocalAudioStream(mute);
            }
        });
    }

    @Override
    public void muteRemoteAudioStream(String uid, boolean muted) {
        OnerThreadpool.postToWorker(() -> {
            // Per-user mute is not cached; it reaches only the engine present at the time.
            OnerLogUtil.i(TAG, String.format("mute remote audio stream uid:%s muted:%b", uid, muted));
            OnerReport.sdkOnerAPICall(0, String.format("{uid:%s,muted:%b}", uid, muted), "muteRemoteAudioStream", mChannel, mUserId);
            if (mRtcEngine != null) {
                mRtcEngine.muteRemoteAudioStream(uid, muted);
            }
        });
    }

    @Override
    public void muteAllRemoteAudioStreams(boolean mute) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("mute all remote audio streams mute:%b", mute));
            OnerReport.sdkOnerAPICall(0, String.format("{mute:%b}", mute), "muteAllRemoteAudioStreams", mChannel, mUserId);
            // The all-users mute and the default mute below are cached, unlike the per-user mute.
            mOnerEngineData.muteAllRemoteAudio = mute;
            if (mRtcEngine != null) {
                mRtcEngine.muteAllRemoteAudioStreams(mute);
            }
        });
    }

    @Override
    public void setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("setDefaultMuteAllRemoteAudioStreams muted:%b", mute));
            OnerReport.sdkOnerAPICall(0, String.format("{mute:%b}", mute), "setDefaultMuteAllRemoteAudioStreams", mChannel, mUserId);
            mOnerEngineData.defaultMuteAllRemoteAudio = mute;
            if (mRtcEngine != null) {
                mRtcEngine.setDefaultMuteAllRemoteAudioStreams(mute);
            }
        });
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("enableAudioVolumeIndication interval:%d smooth:%d", interval, smooth));
            OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{interval:%d,smooth:%d}", interval, smooth), "enableAudioVolumeIndication", mChannel, mUserId);
            // Interval and smoothing are cached together as one VolumeIndication.
            mOnerEngineData.volumeIndication = new OnerEngineData.VolumeIndication(interval, smooth);
            if (mRtcEngine != null) {
                mRtcEngine.enableAudioVolumeIndication(interval, smooth);
            }
        });
        return 0;
    }

    @Override
    public void startPreview() {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "startPreview");
            OnerReport.sdkOnerAPICall(0, "", "startPreview", mChannel, mUserId);
            // Only the preview flag changes here; a capture size from an earlier startPreview(w,
            // h, frame) stays in effect.
            mOnerEngineData.startPreview = true;
            enableEffectVideoCapture();
            if (mRtcEngine != null) {
                mRtcEngine.startPreview();
            }
        });
    }

    /**
     * Setting an explicit capture size switches the engine to its own capture pipeline even
     * without effects. For example, startPreview(1280, 720, 30) makes the pipeline capture at
     * 1280x720 and 30 fps regardless of the video preset.
     */
    @Override
    public void startPreview(int w, int h, int frame) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "startPreview");
            OnerReport.sdkOnerAPICall(0, "w :" + w + ", h: " + h,
                    "startPreview", mChannel, mUserId);
            mOnerEngineData.startPreview = true;
            mOnerEngineData.captureWidth = w;
            mOnerEngineData.captureHeight = h;
            mOnerEngineData.captureFrameRate = frame;
            initVideoEffectInternal();
            enableEffectVideoCapture();
            if (mRtcEngine != null) {
                mRtcEngine.startPreview();
            }
        });
    }

    @Override
    public void stopPreview() {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "stopPreview");
            OnerReport.sdkOnerAPICall(0, "", "stopPreview", mChannel, mUserId);
            // Clearing the preview flag makes enableEffectVideoCapture stop own capture.
            mOnerEngineData.startPreview = false;
            enableEffectVideoCapture();
            if (mRtcEngine != null) {
                mRtcEngine.stopPreview();
            }
        });
    }

    @Override
    public int enableLocalVideo(boolean enable) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("enableLocalVideo enable:%b", enable));
            OnerReport.sdkOnerAPICall(0, String.format("{enable:%b}", enable), "enableLocalVideo", mChannel, mUserId);
            mOnerReportObserver.enableLocalVideo(enable);
            // Turning local video off also stops own capture through enableEffectVideoCapture.
            mOnerEngineData.enableLocalVideo = enable;
            enableEffectVideoCapture();
            if (mRtcEngine != null) {
                mRtcEngine.enableLocalVideo(enable);
            }
        });
        return 0;
    }

    @Override
    public int muteLocalVideoStream(boolean mute) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("muteLocalVideoStream muted:%b", mute));
            OnerReport.sdkOnerAPICall(0, String.format("{mute:%b}", mute), "muteLocalVideoStream", mChannel, mUserId);
            mOnerReportObserver.muteLocalVideoStream(mute);
            // The mute is cached and applied to the engine; it does not stop own capture.
            mOnerEngineData.muteLocalVideo = mute;
            if (mRtcEngine != null) {
                mRtcEngine.muteLocalVideoStream(mute);
            }
        });
        return 0;
    }

    @Override
    public int muteRemoteVideoStream(String uid, boolean muted) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("muteRemoteVideoStream uid:%s muted:%b", uid, muted));
            OnerReport.sdkOnerAPICall(0, String.format("{uid:%s, mute:%b}", uid, muted), "muteRemoteVideoStream", mChannel, mUserId);
            // Per-user video mute is not cached.
            if (mRtcEngine != null) {
                mRtcEngine.muteRemoteVideoStream(uid, muted);
            }
        });
        return 0;
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean mute) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("muteAllRemoteVideoStreams mute:%b", mute));
            OnerReport.sdkOnerAPICall(0, String.format("{mute:%b}", mute), "muteAllRemoteVideoStreams", mChannel, mUserId);
            mOnerEngineData.muteAllRemoteVideo = mute;
            if (mRtcEngine != null) {
                mRtcEngine.muteAllRemoteVideoStreams(mute);
            }
        });
        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("setDefaultMuteAllRemoteVideoStreams mute:%b", mute));
            OnerReport.sdkOnerAPICall(0, String.format("{mute:%b}", mute), "setDefaultMuteAllRemoteVideoStreams", mChannel, mUserId);
            mOnerEngineData.defaultMuteAllRemoteVideo = mute;
            if (mRtcEngine != null) {
                mRtcEngine.setDefaultMuteAllRemoteVideoStreams(mute);
            }
        });
        return 0;
    }

    /**
     * Applied to the phone listener, the device-test manager and the engine. The value is also
     * cached so the phone listener, if created later in the constructor task, can replay it.
     */
    @Override
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("setDefaultAudioRoutetoSpeakerphone routeToSpeakerphone:%b", defaultToSpeaker));
            OnerReport.sdkOnerAPICall(0, String.format("{routeToSpeakerphone:%b}", defaultToSpeaker), "setDefaultAudioRoutetoSpeakerphone", mChannel, mUserId);
            mOnerEngineData.routeToSpeakerphone = defaultToSpeaker;
            if (mPhoneStateListener != null){
                mPhoneStateListener.setDefaultRouter2Speaker(defaultToSpeaker);
            }
            if (mDeviceTestManager != null){
                mDeviceTestManager.setEnableSpeakerphone(defaultToSpeaker);
            }
            if (mRtcEngine != null) {
                mRtcEngine.setDefaultAudioRouteToSpeakerphone(defaultToSpeaker);
            }
        });
        return 0;
    }

    /**
     * Follows the same three-way application and caching as the default route.
     */
    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("setEnableSpeakerphone enable:%b", enabled));
            OnerReport.sdkOnerAPICall(0, String.format("{enable:%b}", enabled), "setEnableSpeakerphone", mChannel, mUserId);
            mOnerEngineData.enableSpeakerphone = enabled;
            if (mPhoneStateListener != null){
                mPhoneStateListener.setSpeakerphoneOn(enabled);
            }
            if (mDeviceTestManager != null){
                mDeviceTestManager.setEnableSpeakerphone(enabled);
            }
            if (mRtcEngine != null) {
                mRtcEngine.setEnableSpeakerphone(enabled);
            }
        });
        return 0;
    }

    /**
     * Runs on the caller's thread and asks the live engine; it returns false when no engine
     * exists, even if a value has been cached.
     */
    @Override
    public boolean isSpeakerphoneEnabled() {
        OnerReport.sdkOnerAPICall(0, "", "isSpeakerphoneEnabled", mChannel, mUserId);
        boolean enable = false;
        if (mRtcEngine != null) {
            enable = mRtcEngine.isSpeakerphoneEnabled();
        }
        return enable;
    }

    @Override
    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode, boolean syncWithCapturedTimestamp) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("setExternalVideoSource enable:%b useTexture:%b pushMode:%b needRender:%b", enable, useTexture, pushMode, syncWithCapturedTimestamp));
            OnerReport.sdkOnerAPICall(0, String.format("{enable:%b,useTexture:%b,pushMode:%b,needRender:%b}", enable, useTexture, pushMode, syncWithCapturedTimestamp), "setExternalVideoSource", mChannel, mUserId);

            // While own capture runs, the caller's values are overridden with all true, because
            // the pipeline pushes texture frames itself.
            if (mOnerCapture){
                mOnerEngineData.externalVideoSource = new OnerEngineData.ExternalVideoSource(true, true, true, true);
                if (mRtcEngine != null) {
                    mRtcEngine.setExternalVideoSource(true, true, true, true);
                }
            } else {
                mOnerEngineData.externalVideoSource = new OnerEngineData.ExternalVideoSource(enable, useTexture, pushMode, syncWithCapturedTimestamp);
                if (mRtcEngine != null) {
                    mRtcEngine.setExternalVideoSource(enable, useTexture, pushMode, syncWithCapturedTimestamp);
                }
            }

        });
    }

    /**
     * Runs on the caller's thread and returns false while own capture is active, so app frames are
     * not mixed with pipeline frames. It also returns false for a null frame or when no engine
     * exists.
     */
    @Override
    public boolean pushExternalVideoFrame(OnerVideoFrame frame) {
        boolean ret = false;
        if (mRtcEngine != null && frame != null && !mOnerCapture) {
            ret = mRtcEngine.pushExternalVideoFrame(frame);
        }
        return ret;
    }

    @Override
    public void enableLiveTranscoding(final OnerLiveTranscoding transcoding) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("enableLiveTranscoding transcoding:%s", transcoding.toString()));
            OnerReport.sdkOnerAPICall(0, String.format("{OnerLiveTranscoding:%s}", transcoding.toString()),
                    "enableLiveTranscoding", mChannel, mUserId);
            // The transcoding config is stored only when updateTransCodingState accepts the
            // transition, but the engine is called either way.
            if (mOnerEngineData.transCodingState.updateTransCodingState(TransCodingState.State.ENABLE)) {
                mOnerEngineData.onerLiveTranscoding = transcoding;
            }
            if (mRtcEngine != null) {
                mRtcEngine.enableLiveTranscoding(transcoding);
            }
        });
    }

    @Override
    public void disableLiveTranscoding() {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("disableLiveTranscoding ") );
            OnerReport.sdkOnerAPICall(0, "", "disableLiveTranscoding", mChannel, mUserId);
            // Resets the cached transcoding state to IDLE.
            mOnerEngineData.transCodingState.updateTransCodingState(TransCodingState.State.IDLE);
            if (mRtcEngine != null) {
                mRtcEngine.disableLiveTranscoding();
            }
        });
    }

    @Override
    public void setVideoCompositingLayout(OnerLiveTranscoding transcoding) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("setVideoCompositingLayout  transcoding",transcoding.toString()));
            OnerReport.sdkOnerAPICall(0, "transcoding:" + transcoding.toString(),
                    "setVideoCompositingLayout", mChannel, mUserId);
            // The layout replaces the stored transcoding only if the UPDATE_LAYOUT transition is
            // accepted.
            if (mOnerEngineData.transCodingState.updateTransCodingState(TransCodingState.State.UPDATE_LAYOUT)) {
                mOnerEngineData.onerLiveTranscoding = transcoding;
            }
            if (mRtcEngine != null) {
                mRtcEngine.setVideoCompositingLayout(transcoding);
            }
        });
    }

    @Override
    public int setLocalVideoMirrorMode(final OnerDefines.MirrorMode mode) {
        OnerThreadpool.postToWorker(() -> {
            // Cached every time, but reported only when an engine exists.
            mOnerEngineData.mirrorMode = mode;
            if (mRtcEngine != null) {
                OnerReport.sdkOnerAPICall(0, String.format("{MirrorMode:%s}", mode.name()),
                        "setLocalVideoMirrorMode", mChannel, mUserId);
                mRtcEngine.setLocalVideoMirrorMode(mode);
            }
        });
        return 0;
    }

    @Override
    public int switchCamera() {
        OnerThreadpool.postToWorker(() -> {
            OnerReport.sdkOnerAPICall(0, "switch camera", "switchCamera", mChannel, mUserId);
            // With own capture the pipeline owns the camera, so the switch goes there and the
            // engine is not called.
            if (mOnerCapture) {
                if (mVideoProcessManager != null){
                    mVideoProcessManager.switchCamera();
                }
            }else if (mRtcEngine != null) {
                mRtcEngine.switchCamera();
            }
        });
        return 0;
    }

    @Override
    public int enableInEarMonitoring(boolean enabled) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("enableInEarMonitoring enabled:%b", enabled));
            OnerReport.sdkOnerAPICall(0, String.format("{enabled:%b}", enabled),
                    "enableInEarMonitoring", mChannel, mUserId);
            mOnerEngineData.enableInEarMonitoring = enabled;
            if (mRtcEngine != null) {
                mRtcEngine.enableInEarMonitoring(enabled);
            }
        });
        return 0;
    }

    @Override
    public int setParameters(String parameters) {
        // Null is rejected on the caller's thread with -1.
        if (parameters == null) {
            OnerLogUtil.i(TAG, "setParameters: parameters is null. ");
            return -1;
        }
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "setParameters : " + parameters);
            OnerReport.sdkOnerAPICall(0, String.format("{parameters:%s}", parameters), "setParameters",
                    mChannel, mUserId);
            if (mOnerEngineData.parameters != null &&
                    !mOnerEngineData.parameters.equals(parameters)) {
                mOnerEngineData.parameters = parameters;
                if (mRtcEngine != null) {
                    mRtcEngine.setParameters(parameters);
                }
            }
        });
        return 0;
    }

    /**
     * Runs on the worker. It builds the provider engine named by mProvider.name, configures it and
     * returns whether its create call succeeded. If the factory returns null, the state falls back
     * to IDLE and false is returned.
     */
    protected boolean createEngine() {
        boolean ret = false;
        // Context utilities are initialized before the factory builds any provider engine.
        ContextUtils.initialize(mContext);

        mRtcEngine = RtcEngineFactory.createEngine(mProvider.name);
        if (mRtcEngine != null) {
            mRtcEngine.setEnvMode(envMode);
            // The engine is first given the app's own channel and user ids; the provider
            // credentials are used when joining.
            mRtcEngine.setRoomId(mChannel);
            mRtcEngine.setUserId(mUserId);

            if (mApiServers != null || mSignalingHost != null) {
                mRtcEngine.setApiServerHost(mApiServers, mSignalingHost);
            }

            // For example, a state of 2 forces the global server on, a state of 1 forces it off,
            // and 0 leaves the engine's default alone.
            if (mGlobalApiState != 0) {
                mRtcEngine.setForceGlobalAPIServer(mGlobalApiState == 2 ? true : false);
            }

            mOnerReportObserver.setProvider(mProvider.name);

            if (OnerEngineData.instance().deviceId != null) {
                mRtcEngine.setDeviceId(OnerEngineData.instance().deviceId);
            }

            // The static render settings and the cached external video source must be set before
            // create is called.
            mRtcEngine.setExternalVideoRender(useExternalVideoRender, externalVideoRenderType);

            if (mOnerEngineData.externalVideoSource != null ) {
                mRtcEngine.setExternalVideoSource(
                        mOnerEngineData.externalVideoSource.enable,
                        mOnerEngineData.externalVideoSource.useTexture,
                        mOnerEngineData.externalVideoSource.pushMode,
                        mOnerEngineData.externalVideoSource.needRender);
            }

            if (mOnerEngineData.logLevel != null) {
                mRtcEngine.setLoggerMessageLevel(mOnerEngineData.logLevel);
            }

            if (mOnerEngineData.externalAudioSource != null) {
                mRtcEngine.enableExternalAudioDevice(mOnerEngineData.externalAudioSource.enable);
            }
            mRtcEngine.setUseTestEnvironment(mOnerEngineData.isUseTestEnvironment);

            // Under own capture the engine is created on the root EGL context, so the pipeline's
            // textures can be used by the provider. This branch relies on mRootEglBase having been
            // created.
            if (mOnerCapture) {
                ret = mRtcEngine.create(mProvider.appId, mProvider.sign,
                        mContext, mOnerEngineHandlerProxy, (EGLContext) mRootEglBase.getEGlContext());
            } else {
                ret = mRtcEngine.create(mProvider.appId, mProvider.sign,
                        mContext, mOnerEngineHandlerProxy, mEglContext);
            }
            // A failed create is reported as 1504, but the remaining setup still runs before false
            // is returned.
            if (!ret) {
                if (mOnerEngineHandlerProxy != null) {
                    mOnerEngineHandlerProxy.onError(1504);
                }
            }

            //设置business id
            if (mBusinessId != null && !mBusinessId.equals("")) {
                mRtcEngine.setBusinessId((mBusinessId));
            }

            //set event eventHandler for use eventHandler.onEvent
            mRtcEngine.setByteEngineInternalEventHandler(mOnerEngineInternalEventHandlerProxy);
            mRtcEngine.setEnableInteractIntIdMode(mProvider.enableInteractIntIdMode);
            OnerReport.setOnerProviderSdkVersion(mRtcEngine.getProviderSdkVersion());
            // Once the engine exists, this starts or stops own capture to match the current video
            // flags.
            enableEffectVideoCapture();
        } else {
            mState = StateEnum.IDLE;
        }
        return ret;
    }

    @Override
    public void enableAutoSubscribe(boolean autosubscribe) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("enableAutoSubscribe enable:%b", autosubscribe));
            OnerReport.sdkOnerAPICall(0, String.format("{enabled:%b}", autosubscribe), "enableAutoSubscribe", mChannel, mUserId);
        });
    }

    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        // Mixing requests are not cached, so they only reach the current engine.
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "startAudioMixing");
            OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{file:%s, lookback:%b, replace:%b, cycle:%d}", filePath, loopback, replace, cycle), "startAudioMixing", mChannel, mUserId);
            if (mRtcEngine != null) {
                mRtcEngine.startAudioMixing(filePath, loopback, replace, cycle);
            }
        });
        return 0;
    }

    @Override
    public int stopAudioMixing() {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "stopAudioMixing");
            OnerReport.sdkOnerAPICall(0, "", "stopAudioMixing", mChannel, mUserId);
            if (mRtcEngine != null) {
                mRtcEngine.stopAudioMixing();
            }
        });
        return 0;
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        // Volume changes are not cached either.
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "adjustRecordingSignalVolume");
            OnerReport.sdkOnerAPICall(0, "{volume:" + volume +  "}", "adjustRecordingSignalVolume", mChannel, mUserId);
            if (mRtcEngine != null) {
                mRtcEngine.adjustRecordingSignalVolume(volume);
            }
        });
        return 0;
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "adjustPlaybackSignalVolume");
            OnerReport.sdkOnerAPICall(0, "{volume:" + volume +  "}", "adjustPlaybackSignalVolume", mChannel, mUserId);
            if (mRtcEngine != null) {
                mRtcEngine.adjustPlaybackSignalVolume(volume);
            }
        });
        return 0;
    }

    @Override
    public void setUseTestEnvironment(boolean isTestEnvironment) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "setUseTestEnvironment  isTestEnvironment:" + isTestEnvironment);
            OnerReport.sdkOnerAPICall(0, "isTestEnvironment:" + isTestEnvironment, "setUseTestEnvironment", mChannel, mUserId);
            // Cached for createEngine, which applies it to every engine it builds.
            mOnerEngineData.isUseTestEnvironment = isTestEnvironment;
            if (mRtcEngine != null) {
                mRtcEngine.setUseTestEnvironment(isTestEnvironment);
            }
        });
    }

    /**
     * Runs on the caller's thread; it returns -1 when there is no engine, otherwise the engine's
     * message id or result.
     */
    @Override
    public long sendMessage(String channelId, String content) {
        long result = -1;
        if(mRtcEngine != null) {
            result = mRtcEngine.sendMessage(channelId, content);
        }
        return result;
    }

    @Override
    public int setMediaServerAddr(String setMediaServerAddr) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "set media server address : " + setMediaServerAddr);
            OnerReport.sdkOnerAPICall(0, "set media server address : " + setMediaServerAddr,
                    "setMediaServerAddr", mChannel, mUserId);
            mOnerEngineData.mediaServerAddr = setMediaServerAddr;
            if (mRtcEngine != null) {
                mRtcEngine.setMediaServerAddr(setMediaServerAddr);
            }

        });
        // This is read on the caller's thread, so it reflects whether an engine existed at call
        // time, not whether the queued task applied the address.
        return mRtcEngine == null ? -1 : 0;
    }

    @Override
    public int setLocalPublishFallbackOption(int option) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "set publish fallback option: " + option);
            OnerReport.sdkOnerAPICall(0, "{option: " + option + "}",
                    "setLoccalPublishFallbackOption", mChannel, mUserId);
            // Cached for later engines.
            mOnerEngineData.publicFallbackOption = option;
            if (mRtcEngine != null) {
                mRtcEngine.setLocalPublishFallbackOption(option);
            }
        });
        return 0;
    }

    /**
     * Runs on the caller's thread; the message is dropped when no engine exists.
     */
    @Override
    public void sendCustomMessage(String serverParam) {
        OnerLogUtil.i(TAG, "send message : " + serverParam);
        OnerReport.sdkOnerAPICall(0, "send message : " + serverParam,
                "sendCustomMessage", mChannel, mUserId);
        if (mRtcEngine != null) {
            mRtcEngine.sendCustomMessage(serverParam);
        }
    }

    @Override
    public int setRemoteSubscribeFallbackOption(OnerDefines.OnerSubscribeFallbackOptions option) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "set remote subscribe fallback option: " + option);
            OnerReport.sdkOnerAPICall(0, "{option: " + option + "}",
                    "setRemoteSubscribeFallbackOption", mChannel, mUserId);
            mOnerEngineData.mSubscribeFallbackOptions = option;
            if (mRtcEngine != null) {
                mRtcEngine.setRemoteSubscribeFallbackOption(option);
            }
        });
        return 0;
    }

    @Override
    public int setRemoteUserPriority(String streamId, OnerDefines.OnerRemoteUserPriority priority) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "set remote user priority: " + priority);
            OnerReport.sdkOnerAPICall(0, "{uid: " + streamId + ", priority: " + priority,
                    "setRemoteUserPriority", mChannel, mUserId);
            // Priorities are kept per stream id in a map; setting the same id again overwrites the
            // earlier priority.
            mOnerEngineData.mRemoteUserPriority.put(streamId, priority);
            if (mRtcEngine != null) {
                mRtcEngine.setRemoteUserPriority(streamId, priority);
            }
        });
        return 0;
    }

    /**
     * Parses the string as JSON on the worker. Invalid JSON is logged and dropped. A JSONObject in
     * the ack is re-posted as an AIResultEvent, which onAIResultEvent hands to the app.
     */
    @Override
    public void sendAIRequest(String aIRequest) {
        OnerThreadpool.postToWorker(() -> {
            try {
                JSONObject json = new JSONObject(aIRequest);
                SignalingRequest req = SignalingRequest.builder().
                        setSignaling("AIRequest").
                        setMessage(json).
                        setAck(args -> {
                            if (args != null && args[0] instanceof JSONObject) {
                                OnerEventDispatcher.post(new AIResultEvent(OnerDefines.ResultType.SEND_RESULT, (JSONObject) args[0]));
                            } else {
                                OnerLogUtil.w(TAG, "bad get rtc service response");
                            }
                        }).
                        build();
                OnerEventDispatcher.post(req);
            } catch (JSONException e) {
                OnerLogUtil.e(TAG, "sendAIRequest e: " + e.getMessage());
            }
        });
    }

    @Override
    public boolean setMixedAudioFrameParameters(int sampleRate, int samplesPerCall) {
        // Returns true at once; the parameters are cached and applied on the worker.
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "setMixedAudioFrameParameters");
            OnerReport.sdkOnerAPICall(0,
                    "samplesPerSec:" + sampleRate + " channels:" + samplesPerCall,
                    "setMixedAudioFrameParameters", mChannel, mUserId);
            mOnerEngineData.audioMixSettings = new AudioMixSettings(sampleRate, samplesPerCall);
            if (mRtcEngine != null) {
                mRtcEngine.setMixedAudioFrameParameters(sampleRate, samplesPerCall);
            }
        });
        return true;
    }

    @Override
    public int registerAudioFrameObserver(IOnerAudioFrameObserver observer) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "registerAudioFrameObserver");
            OnerReport.sdkOnerAPICall(0, "observer:" + (observer == null ? "null" : ("" + observer.hashCode())),
                     "registerAudioFrameObserver", mChannel, mUserId);
            // The observer is cached so later engines receive it too; only its hash code is
            // reported.
            mOnerEngineData.audioFrameObserver = observer;
            if (mRtcEngine != null) {
                mRtcEngine.registerAudioFrameObserver(observer);
            }
        });
        return 0;
    }

    /**
     * An empty or null path is ignored. Otherwise the engine switches to own capture, the path is
     * recorded so a rebuilt pipeline can be re-initialized, and the pipeline loads the model.
     */
    @Override
    public void initVideoEffect(String modelPath) {
        OnerThreadpool.postToWorker(() -> {
            if (modelPath == null || modelPath.length() == 0) {
                return;
            }

            OnerReport.sdkOnerAPICall(0, "{}", "initVideoEffect", mChannel, mUserId);
            OnerLogUtil.i(TAG, "initVideoEffect");
            if (mOnerEffectData == null){
                mOnerEffectData = new OnerEffectData();
            }
            mUseEffect = true;
            // The pipeline must exist before the model path can be passed to it.
            initVideoEffectInternal();
            mOnerEffectData.initPath = modelPath;
            mVideoProcessManager.initEffectWithPath(modelPath);
        });
    }

    /**
     * A handle of 0 is ignored; otherwise the handle is recorded and passed on just as the path is
     * in initVideoEffect.
     */
    @Override
    public void initVideoEffectWithHandle(long handle) {
        OnerThreadpool.postToWorker(() -> {
            if (handle == 0) {
                return;
            }

            OnerReport.sdkOnerAPICall(0, "{}", "initVideoEffectWithHandle", mChannel, mUserId);
            OnerLogUtil.i(TAG, "initVideoEffectWithHandle");
            if (mOnerEffectData == null){
                mOnerEffectData = new OnerEffectData();
            }
            mUseEffect = true;
            initVideoEffectInternal();
            mOnerEffectData.initHandle = handle;
            mVideoProcessManager.initEffectWithHandle(handle);
        });
    }

    /**
     * Switches the engine to own capture for the rest of the session, until leaveChannel clears
     * the flag. The cached external video source becomes all true, which createEngine applies to
     * the next engine. The listener and pipeline are created only once; later calls reuse them.
     */
    private void initVideoEffectInternal() {

        mOnerCapture = true;
        mOnerEngineData.externalVideoSource = new OnerEngineData.ExternalVideoSource(true, true, true, true);
        if (mVideoProcessManager == null){
            mFrameListener = new NativeEngineEventHandler() {
                @Override
                public void onVideoFrameUpdate(RtcTextureVideoFrame frame) {
                    if (mRtcEngine != null) {
                        mRtcEngine.pushExternalVideoFrame(convertVideoFrame(frame));
                    }
                }

                @Override
                public void onNetworkTestResult(int state, int result, float progress) {

                }

                @Override
                public void onEffectStateChanged(int state, int errcode) {
                    OnerThreadpool.postToWorker(() -> {
                        // A ready state (0/0) during a pending rebuild reapplies the recorded
                        // effect settings instead of being reported. Every other state, and any
                        // state when no rebuild is pending, goes to the app.
                        if (state == 0 && errcode == 0 && mIsVideoReset) {
                            checkVideoReset();
                        } else {
                            if (mOnerEngineHandlerProxy != null) {
                                mOnerEngineHandlerProxy.onVideoEffectState(state, errcode);
                            }
                        }
                    });
                }

                @Override
                public void onHandDetectResult(OnerHandDetectResult onerHandDetectResult) {
                    // Hand detection results are handed to the app on the worker.
                    OnerThreadpool.postToWorker(() -> {
                        if (mOnerEngineHandlerProxy != null) {
                            mOnerEngineHandlerProxy.onHandDetectResult(onerHandDetectResult);
                        }
                    });
                }

            };
            mVideoProcessManager = new VideoProcessManager(getEglContext(),mFrameListener);
        }
    }

    /**
     * Wraps a pipeline texture as an external frame on the root EGL context. RGB frames and all
     * other types get different format codes. The width is used as the stride.
     */
    private OnerVideoFrame convertVideoFrame(RtcTextureVideoFrame frame) {
        OnerVideoFrame onerVideoFrame = new OnerVideoFrame();
        onerVideoFrame.syncMode = true;
        onerVideoFrame.transform = RendererCommon.convertMatrixFromAndroidGraphicsMatrix(frame.transformMatrix);
        onerVideoFrame.stride = frame.width;
        onerVideoFrame.height = frame.height;
        onerVideoFrame.rotation = frame.rotation;
        onerVideoFrame.eglContext14 = (EGLContext)mRootEglBase.getEGlContext();
        if (frame.type == RtcTextureVideoFrame.Type.RGB) {
            onerVideoFrame.format = 10;
        } else {
            onerVideoFrame.format = 11;
        }

        onerVideoFrame.textureID = frame.textureId;
        // Milliseconds are scaled to nanoseconds: 1500 ms times 1,000,000 gives 1,500,000,000 ns.
        onerVideoFrame.timeStamp = System.currentTimeMillis() * TimeUnit.MILLISECONDS.toNanos(1);
        return onerVideoFrame;
    }

    /**
     * Turns the pipeline's video-format option on for the two provider names in the first cases
     * and off for any other name. It dereferences mRtcEngine, so callers check it first, as
     * enableEffectVideoCapture does.
     */
    private void updateEffectCapture() {
        if (mOnerCapture && mVideoProcessManager != null) {
            String providerName = mRtcEngine.getName();
            switch (providerName) {
                case "agora":
                case "zego":
                    mVideoProcessManager.setEnableVideoFormat(true);
                    break;
                default:
                    mVideoProcessManager.setEnableVideoFormat(false);
            }

        }
    }

    @Override
    public void enableVideoEffect(boolean enable) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.d(TAG, "enableVideoEffect: " + enable);
            OnerReport.sdkOnerAPICall(0, "{enable:" + enable + "}",
                    "enableVideoEffect", mChannel, mUserId);
            // The flag is cached even before effects are initialized, so a rebuilt or later
            // pipeline picks it up; the manager is called only once effects are in use.
            if (mOnerEffectData != null) {
                mOnerEffectData.enableEffect = enable;
            }
            if (mUseEffect && mVideoProcessManager != null) {
                mVideoProcessManager.enableEffect(enable);
            }
        });
    }


    @Override
    public void setVideoEffectPath(List<String> effectPath) {
        OnerThreadpool.postToWorker(() -> {
            // Null or empty lists are ignored.
            if (effectPath == null || effectPath.size() == 0) {
                return;
            }

            OnerReport.sdkOnerAPICall(0, "{}", "setVideoEffectPath", mChannel, mUserId);
            OnerLogUtil.d(TAG, "setVideoEffectPath: " + effectPath.toString());
            if (mOnerEffectData != null) {
                mOnerEffectData.addEffectPath(effectPath);
            }
            if (mUseEffect && mVideoProcessManager != null) {
                mVideoProcessManager.setVideoEffectPath(effectPath);
            }
        });
    }

    @Override
    public void addVideoEffectPath(List<String> path) {
        OnerThreadpool.postToWorker(() -> {
            if (path == null || path.size() == 0) {
                return;
            }

            OnerReport.sdkOnerAPICall(0, "{}", "addVideoEffectPath", mChannel, mUserId);
            OnerLogUtil.i(TAG, "addVideoEffectPath: " + path.toString());
            if (mOnerEffectData != null) {
                mOnerEffectData.addEffectPath(path);
            }
            if (mUseEffect && mVideoProcessManager != null) {
                mVideoProcessManager.addVideoEffectPath(path);
            }
        });
    }

    @Override
    public void removeVideoEffectPath(List<String> path) {
        OnerThreadpool.postToWorker(() -> {
            if (path == null || path.size() == 0) {
                return;
            }

            OnerLogUtil.d(TAG, "removeVideoEffectPath: " + path.toString());
            OnerReport.sdkOnerAPICall(0, "{}", "removeVideoEffectPath", mChannel, mUserId);
            if (mOnerEffectData != null) {
                mOnerEffectData.removeEffectPath(path);
            }
            if (mUseEffect && mVideoProcessManager != null) {
                mVideoProcessManager.removeVideoEffectPath(path);
            }
        });
    }

    @Override
    public void updateVideoEffect(String resourcePath, String tag, float value) {
        OnerThreadpool.postToWorker(() -> {
            // Empty resource paths or tags are ignored; accepted parameters are cached and then
            // forwarded when effects are in use.
            if (TextUtils.isEmpty(resourcePath) || TextUtils.isEmpty(tag)) {
                return;
            }

            if (mOnerEffectData != null) {
                mOnerEffectData.addEffectParameter(resourcePath, tag, value);
            }
            if (mUseEffect && mVideoProcessManager != null) {
                mVideoProcessManager.updateVideoEffect(resourcePath, tag, value);
            }
        });
    }

    /**
     * Runs on the caller's thread. It caches the observer and returns the engine's result, or 0
     * when no engine exists.
     */
    @Override
    public int setMediaMetadataObserver(IOnerMetadataObserver observer) {
        OnerLogUtil.i(TAG, "setMediaMetadataObserver");
        OnerReport.sdkOnerAPICall(0, "observer:" + (observer == null ? "unknown" : String.valueOf(observer.hashCode())), "setMediaMetadataObserver",
                mChannel, mUserId);
        mOnerEngineData.onerMetadataObserver = observer;
        if (mRtcEngine != null) {
            return mRtcEngine.setMediaMetadataObserver(observer);
        }
        return 0;
    }

    /**
     * Handles a successful service response, whether from signaling or HTTP. The action depends on
     * the state: in IDLE it is ignored; in CONFIGURE the engine is created or swapped; in IN_ROOM
     * the engine is prepared and joins or switches provider; in UPDATE_PROVIDER the provider is
     * switched.
     */
    private void onGetRtcServiceSuccess(GetRtcServiceResponse response) {
        OnerLogUtil.i(TAG, "get rtc service success in state:" + mState + ", event:" + response);
        // Clearing the join time stops the pending timeout warning once the service has answered.
        joinChannelTime = 0;
        this.reportGetRtcService();
        if (mState == StateEnum.IDLE) {
            OnerLogUtil.i(TAG, "get rtc service success but state is IDLE");
        } else if (mState == StateEnum.CONFIGURE) {
            OnerLogUtil.i(TAG, "get rtc service success state is CONFIGURE");
            if (mRtcEngine != null) {
                // The same provider as the current engine means the engine can stay as it is.
                if (mProvider.name.equals(response.provider)) {
                    OnerLogUtil.i(TAG, "get rtc service success . No need to update engine");
                    this.reportSubEngineCreateState("success", "get rtc service success . No need to update engine");
                } else {
                    // The new engine is built only in the destroy-completed callback, so the old
                    // provider is fully torn down first. mRtcEngine is set to null at once so that
                    // calls arriving in between skip the engine.
                    mRtcEngine.setOnDestroyCompletedCallback(() -> OnerThreadpool.postToWorker(() -> {
                        mProvider = Provider.from(response);
                        OnerReport.setOnerProvider(mProvider.name);
                        if (!createEngine()) {
                            return;
                        }
                        this.reportSubEngineCreateState("success", "get rtc service success, update engine");
                        RtcEngineFactory.setEngineBeforeJoinChannel(mRtcEngine, mOnerEngineData);
                    }));
                    mRtcEngine.destroy(true);
                    mRtcEngine = null;
                }
            } else {
                // No engine exists yet, so one is created from the response and the cached
                // settings are replayed onto it.
                OnerLogUtil.i(TAG, "Create engine " + response.provider);
                mProvider = Provider.from(response);
                OnerReport.setOnerProvider(mProvider.name);
                if (!createEngine()) {
                    return;
                }
                this.reportSubEngineCreateState("success", "get rtc service success, create engine");
                RtcEngineFactory.setEngineBeforeJoinChannel(mRtcEngine, mOnerEngineData);
            }
        } else if (mState == StateEnum.IN_ROOM) {
            OnerLogUtil.i(TAG, "get rtc service success is IN_ROOM ");
            if (mRtcEngine == null) {
                OnerLogUtil.i(TAG, "Create engine " + response.provider);
                mProvider = Provider.from(response);
                OnerReport.setOnerProvider(mProvider.name);
                if (!createEngine()) {
                    return;
                }
                this.reportSubEngineCreateState("success", "get rtc service success, create engine");
                RtcEngineFactory.setEngineBeforeJoinChannel(mRtcEngine, mOnerEngineData);
            } else if (!mRtcEngine.isInRoom()) {
                RtcEngineFactory.setEngineBeforeRejoinChannel(mRtcEngine, mOnerEngineData);
            }

            // After creating an engine from this response the names match, so the engine joins
            // with the room, user and token the service assigned.
            if (mProvider.name.equals(response.provider)) {
                mProvider.roomId = response.roomID;
                mProvider.userId = response.userID;
                mProvider.token = response.token;
                sendJoinRoomSignaling();
                mRtcEngine.joinChannel(mProvider.token, mProvider.roomId,
                        mOnerEngineData.optionalInfo,  mProvider.userId, mProvider.traceId
                );
            } else {
                OnerLogUtil.i(TAG, "Update engine " + response.provider);
                // A different provider in the response while in a room triggers a provider switch
                // that is not flagged as signaling-initiated.
                this.updateRtcProvider(Provider.from(response), false);
            }
        } else if (mState == StateEnum.UPDATE_PROVIDER) {
            this.updateRtcProvider(Provider.from(response), true);
        }
    }

    @Subscribe
    public void onLogReportEvent(LogReportEvent event) {
        if (mOnerEngineHandlerProxy != null) {
            mOnerEngineHandlerProxy.onLogReport(event.type, event.log);
        }

    }

    /**
     * UPDATE events switch provider only when an engine exists. Any other type is treated as the
     * HTTP service answer and goes through the same success path.
     */
    @Subscribe
    public void onUpdateRtcProvider(OnUpdateProviderEvent event) {
        if (event == null) {
            return;
        }
        OnerThreadpool.postToWorker(() -> {
            if (event.type.equals(OnUpdateProviderEvent.Type.UPDATE)) {
                if (mRtcEngine != null) {
                    updateRtcProvider(Provider.from(event), true);
                }
            } else {
                this.httpProviderResponseHandler(event);
            }
        });
    }

    @Subscribe
    public void onWebSocketReconnected(WebSocketEvent event) {
        if (event == null) {
            return;
        }

        // Only reconnect events trigger a new service request, and only when not IDLE.
        if (!"reconnect".equals(event.type)) {
            return;
        }

        OnerThreadpool.postToWorker(() -> {
            if (mState == StateEnum.IDLE) {
                OnerLogUtil.i(TAG, "reconnect when current is idle");
                return;
            }
            this.getRtcService();
        });
    }

    @Subscribe
    public void onUpdateRtcProviderSuccess(UpdateRtcProviderResultEvent result) {
        OnerThreadpool.postToWorker(() -> {
            // A result of 0 is reported as success, anything else as an error. An update in
            // progress then returns the state to IN_ROOM.
            if (result.result == 0) {
                OnerReport.onerUpdateRtcProviderReport(0, "Success", this.getRoomId(),
                        this.getUserId());
            } else {
                OnerReport.onerUpdateRtcProviderReport(1, "Error", this.getRoomId(),
                        this.getUserId());
            }

            if (mState == StateEnum.UPDATE_PROVIDER) {
                mState = StateEnum.IN_ROOM;
            }

        });
    }

    @Subscribe
    public void onRtcErrorEvent(SdkErrorEvent errorEvent) {
        // Error events, including those posted for failed service responses, reach the app's
        // onError on the worker.
        OnerThreadpool.postToWorker(() -> {
            if (mOnerEngineHandlerProxy != null) {
                mOnerEngineHandlerProxy.onError(errorEvent.error);
            }
        });
    }

    @Subscribe
    public void onAIResultEvent(AIResultEvent event) {
        OnerThreadpool.postToWorker(() -> {
            if (mOnerEngineHandlerProxy != null) {
                // A missing result is passed to the app as an empty JSON object, "{}".
                String resultJson = (event.resultJson == null ? "{}" : event.resultJson.toString());
                mOnerEngineHandlerProxy.onAIResult(event.type, resultJson);
            }
        });
    }

    @Override
    public void oneClickForHelpWithMessage(OnerOneClickHelpOption options) {
        // Null options are ignored. Otherwise the report is built on the worker and sent by
        // sendSignalingReport, which drops it while IDLE.
        if (options == null) {
            return;
        }

        OnerThreadpool.postToWorker(() -> {
            JSONObject json = new JSONObject();
            try {
                json.put("appID", mAppId);
                json.put("businessID", mBusinessId);
                json.put("roomID", mChannel);
                if (mProvider != null) {
                    // The provider's assigned user id is sent as userID, and the app's own id as
                    // rtcUserID.
                    json.put("userID", mProvider.userId);
                } else {
                    json.put("userID", mUserId);
                }
                json.put("rtcUserID", mUserId);
                // The timestamp is in seconds: 1,500,000 ms becomes 1500.
                json.put("ts", System.currentTimeMillis()/1000);
                json.put("comments", options.getComments());
                json.put("type", options.getType().getValue());
                if (options.getExtraInfo() != null) {
                    json.put("extraInfo", options.getExtraInfo().toString());
                }
                json.put("deviceType", "android");
                json.put("deviceApi", String.valueOf(android.os.Build.VERSION.SDK_INT));
                json.put("cpuType", Build.CPU_ABI);
                json.put("deviceModel",Build.MODEL);
                json.put("sdkVersion", "3.14.1702");
                json.put("deviceId", OnerEngineData.instance().deviceId);
            } catch (JSONException e) {
                OnerLogUtil.w(TAG, "faild to build signaling report");
                return;
            }
            this.sendSignalingReport(json);
        });
    }

    @Override
    public int setAudioProfile(final OnerDefines.OnerAudioProfile profile, final OnerDefines.OnerAudioScenario scenario) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.d(TAG, "setAudioProfile: profile " + profile + " scenario " + scenario);
            OnerReport.sdkOnerAPICall(0, "{profile:" + profile + "scenario: " + scenario + "}",
                    "setAudioProfile", mChannel, mUserId);
            // Profile and scenario are cached together for later engines.
            mOnerEngineData.onerAudioProfile = profile;
            mOnerEngineData.onerAudioScenario = scenario;
            if (mRtcEngine != null) {
                mRtcEngine.setAudioProfile(profile, scenario);
            }
        });
        return 0;
    }

    @Override
    public int publishScreen() {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.d(TAG, "publishScreen ");
            OnerReport.sdkOnerAPICall(0, "publishScreen ","publishScreen",
                    mChannel, mUserId);
            // Only the publish flag is set here; unPublishScreen sets its own separate flag.
            mOnerEngineData.publishScreen = true;
            if (mRtcEngine != null) {
                mRtcEngine.publishScreen();
            }
        });
        return 0;
    }

    @Override
    public int unPublishScreen() {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.d(TAG, "unPublishScreen ");
            OnerReport.sdkOnerAPICall(0, "unPublishScreen ","unPublishScreen",
                    mChannel, mUserId);
            mOnerEngineData.unPublishScreen = true;
            if (mRtcEngine != null) {
                mRtcEngine.unPublishScreen();
            }
        });
        return 0;
    }

    /**
     * Runs on the caller's thread; it returns false for a null frame or when no engine exists.
     */
    @Override
    public boolean pushScreenFrame(OnerVideoFrame onerVideoFrame) {
        boolean ret = false;
        if (mRtcEngine != null && onerVideoFrame != null) {
            ret = mRtcEngine.pushScreenFrame(onerVideoFrame);
        }

        return ret;
    }

    @Override
    public int setupLocalScreen(OnerVideoCanvas videoCanvas) {
        // Null canvases are rejected with -1, as in setupLocalVideo; valid ones are cached for
        // later engines.
        if (videoCanvas == null) {
            OnerReport.sdkOnerAPICall(-1, "input videoCanvas is null", "setupLocalScreen", mChannel, mUserId);
            return -1;
        }
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("setup local video screen videoCanvas:%s", videoCanvas.toString()));
            OnerReport.sdkOnerAPICall(0, String.format("{videoCanvas:%s}", videoCanvas.toString()), "setupLocalScreen", mChannel, mUserId);
            mOnerEngineData.localScreenVideoCanvas = videoCanvas;
            if (mRtcEngine != null) {
                mRtcEngine.setupLocalScreen(videoCanvas);
            }
        });
        return 0;
    }

    @Override
    public int setupRemoteScreen(OnerVideoCanvas videoCanvas) {
        if (videoCanvas == null) {
            OnerReport.sdkOnerAPICall(-1, "input videoCanvas is null", "setupRemoteScreen", mChannel, mUserId);
            return -1;
        }
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("setup remote video screen videoCanvas:%s", videoCanvas.toString()));
            OnerReport.sdkOnerAPICall(0, String.format("{videoCanvas:%s}", videoCanvas.toString()), "setupRemoteScreen", mChannel, mUserId);
            mOnerEngineData.remoteScreenVideoCanvas = videoCanvas;
            if (mRtcEngine != null) {
                mRtcEngine.setupRemoteScreen(videoCanvas);
            }
        });
        return 0;
    }

    @Override
    public void setVideoEncoderMode(final boolean hwMode) {
    }

    @Override
    public OnerVideoEffectInfo getVideoEffectValue(String resourcePath, String tag) {
        return null;
    }

    @Override
    public int setLocalRenderMode(OnerDefines.RenderMode renderMode) {
        return 0;
    }

    @Override
    public int setRemoteRenderMode(String uid, OnerDefines.RenderMode renderMode) {
        return 0;
    }

    @Override
    public void startVideoEffectHandDetect(int resourceIndex) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, String.format("startVideoEffectHandDetect:%d", resourceIndex));
            OnerReport.sdkOnerAPICall(0, String.format("{time:%d}", resourceIndex),
                    "startVideoEffectHandDetect", mChannel, mUserId);

            // The hand-detection flag is cached so a rebuilt pipeline can restore it; the resource
            // index goes only to the live pipeline.
            if (mOnerEffectData != null) {
                mOnerEffectData.enableHandDetect = true;
            }
            if (mUseEffect && mVideoProcessManager != null) {
                mVideoProcessManager.startHandDetect(resourceIndex);
            }

        });
    }

    @Override
    public void stopVideoEffectHandDetect() {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "stopVideoEffectHandDetect");
            OnerReport.sdkOnerAPICall(0, "",
                    "stopVideoEffectHandDetect", mChannel, mUserId);
            if (mOnerEffectData != null) {
                mOnerEffectData.enableHandDetect = false;
            }
            if (mUseEffect && mVideoProcessManager != null) {
                mVideoProcessManager.stopHandDetect();
            }

        });
    }

    /**
     * Blocks the caller until the worker task finishes. It returns null when effects are not in
     * use or the task throws. Calling get a second time returns the already completed result.
     */
    @Override
    public String getEffectSDKVersion() {
        String version = null;
        Future<String> versionFuture = OnerThreadpool.submitWorkerTask(() -> {
            OnerLogUtil.i(TAG, "getEffectSDKVersion");
            OnerReport.sdkOnerAPICall(0, "",
                    "getEffectSDKVersion", mChannel, mUserId);
            String effectSDKVersion = null;
            if (mUseEffect && mVideoProcessManager != null) {
                effectSDKVersion = mVideoProcessManager.getEffectSDKVersion();
            }
            return effectSDKVersion;
        });
        if (versionFuture != null) {
            try {
                if (versionFuture.get() != null) {
                    version = versionFuture.get();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    /**
     * An empty path returns 0 without touching the worker; the caller blocks until the task
     * finishes. The sticker is recorded and then added. When the pipeline returns a nonzero native
     * address, the sticker gets its initial rotation from 0 degrees, transformed for the current
     * setup, and updateAddress maps the address to the id returned to the caller. 0 means failure
     * or that effects are off.
     */
    @Override
    public long infoStickerAdd(String path) {
        long type = 0;
        if (TextUtils.isEmpty(path)) {
            return type;
        }

        Future<Long> typeFuture = OnerThreadpool.submitWorkerTask(() -> {
            OnerLogUtil.i(TAG, "infoStickerAdd");
            OnerReport.sdkOnerAPICall(0, "",
                    "infoStickerAdd", mChannel, mUserId);
            if (mUseEffect && mVideoProcessManager != null && mOnerEffectData != null) {
                mOnerEffectData.addInfoSticker(path);
                long newAddress = mVideoProcessManager.infoStickerAdd(path);
                if (newAddress != 0) {
                    float angle = TransformUtils.formatSetInfoStickerDataRotation(mContext, mRtcEngine, 0.0f);
                    mVideoProcessManager.infoStickerSetRotation(newAddress, angle);
                    return mOnerEffectData.updateAddress(path, newAddress);
                }
                return newAddress;
            }
            return 0L;
        });
        if (typeFuture != null) {
            try {
                if (typeFuture.get() != null) {
                    type = typeFuture.get();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return type;
    }

    @Override
    public void infoStickerRemove(long id) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "infoStickerRemove");
            OnerReport.sdkOnerAPICall(0, "",
                    "infoStickerRemove", mChannel, mUserId);
            if (mUseEffect && mVideoProcessManager != null && mOnerEffectData != null) {
                // Translates the caller's id to the native address; 0 means an unknown id, and
                // nothing is removed then.
                long origin = mOnerEffectData.removeInfoSticker(id);
                if (origin != 0) {
                    mVideoProcessManager.infoStickerRemove(origin);
                }
            }
        });

    }

    @Override
    public void infoStickerSetVisible(long id, boolean isVisible) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "infoStickerSetVisible");
            OnerReport.sdkOnerAPICall(0, "",
                    "infoStickerSetVisible", mChannel, mUserId);
            if (mUseEffect && mVideoProcessManager != null && mOnerEffectData != null) {
                // The visibility is recorded in the effect data before the pipeline is called, so
                // a rebuilt pipeline can restore it.
                long origin = mOnerEffectData.setInfoStickerVisible(id, isVisible);
                if (origin != 0) {
                    mVideoProcessManager.infoStickerSetVisible(origin, isVisible);
                }
            }
        });
    }

    /**
     * Blocks for the worker result; the bounding box is converted into the app's coordinates.
     * Unknown ids or disabled effects give null.
     */
    @Override
    public OnerInfoStickerData infoStickerGetBoundingBox(long id) {
        OnerInfoStickerData bound = null;
        Future<OnerInfoStickerData> boundFuture = OnerThreadpool.submitWorkerTask(() -> {
            OnerLogUtil.i(TAG, "infoStickerGetBoundingBox");
            OnerReport.sdkOnerAPICall(0, "",
                    "infoStickerGetBoundingBox", mChannel, mUserId);
            if (mUseEffect && mVideoProcessManager != null && mOnerEffectData != null) {
                long origin = mOnerEffectData.getAddressOrigin(id);
                if (origin != 0) {
                    OnerInfoStickerData boundingBox = mVideoProcessManager.infoStickerGetBoundingBox(origin);
                    return TransformUtils.formatGetInfoStickerBoundingBox(mRtcEngine, boundingBox);
                }
            }
            return null;
        });
        if (boundFuture != null) {
            try {
                if (boundFuture.get() != null) {
                    bound = boundFuture.get();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bound;
    }

    @Override
    public void infoStickerSetPosition(long id, float posX, float posY) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "infoStickerSetPosition");
            OnerReport.sdkOnerAPICall(0, "",
                    "infoStickerSetPosition", mChannel, mUserId);
            if (mUseEffect && mVideoProcessManager != null  && mOnerEffectData != null) {
                // The position is recorded in app coordinates, while the pipeline receives the
                // transformed position; nothing is sent for an unknown id.
                long origin = mOnerEffectData.setInfoStickerPosition(id, posX, posY);
                Pair<Float, Float> position = TransformUtils.formatSetInfoStickerDataPosition(mContext, mRtcEngine, posX, posY);
                if (origin != 0) {
                    mVideoProcessManager.infoStickerSetPosition(origin, position.first, position.second);
                }
            }
        });
    }

    /**
     * Blocks for the result. The position helper's return value is not used; the object from the
     * pipeline is returned.
     */
    @Override
    public OnerInfoStickerData infoStickerGetPosition(long id) {
        OnerInfoStickerData position = null;
        Future<OnerInfoStickerData> positionFuture = OnerThreadpool.submitWorkerTask(() -> {
            OnerLogUtil.i(TAG, "infoStickerGetPosition");
            OnerReport.sdkOnerAPICall(0, "",
                    "infoStickerGetPosition", mChannel, mUserId);
            if (mUseEffect && mVideoProcessManager != null && mOnerEffectData != null) {
                long origin = mOnerEffectData.getAddressOrigin(id);
                if (origin != 0) {
                    OnerInfoStickerData stickerPosition = mVideoProcessManager.infoStickerGetPosition(origin);
                    TransformUtils.formatGetInfoStickerDataPosition(mContext, mRtcEngine, stickerPosition);
                    return stickerPosition;
                }
            }
            return null;
        });
        if (positionFuture != null) {
            try {
                if (positionFuture.get() != null) {
                    position = positionFuture.get();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return position;
    }

    @Override
    public void infoStickerSetScale(long id, float w, float h) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "infoStickerSetVisible");
            OnerReport.sdkOnerAPICall(0, "",
                    "infoStickerSetVisible", mChannel, mUserId);
            if (mUseEffect && mVideoProcessManager != null && mOnerEffectData != null) {
                // Scale is recorded and forwarded without any coordinate transform.
                long origin = mOnerEffectData.setInfoStickerScale(id, w, h);
                if (origin != 0) {
                    mVideoProcessManager.infoStickerSetScale(origin, w, h);
                }
            }
        });
    }

    /**
     * Blocks for the worker result; null for unknown ids or when effects are off.
     */
    @Override
    public OnerInfoStickerData infoStickerGetScale(long id) {
        OnerInfoStickerData scale = null;
        Future<OnerInfoStickerData> scaleFuture = OnerThreadpool.submitWorkerTask(() -> {
            OnerLogUtil.i(TAG, "infoStickerGetScale");
            OnerReport.sdkOnerAPICall(0, "",
                    "infoStickerGetScale", mChannel, mUserId);
            if (mUseEffect && mVideoProcessManager != null && mOnerEffectData != null) {
                long origin = mOnerEffectData.getAddressOrigin(id);
                if (origin != 0) {
                    return mVideoProcessManager.infoStickerGetScale(origin);
                }
            }
            return null;
        });
        if (scaleFuture != null) {
            try {
                if (scaleFuture.get() != null) {
                    scale = scaleFuture.get();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return scale;
    }

    @Override
    public void infoStickerSetZOrder(long id, int zOrder) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "infoStickerSetZOrder");
            OnerReport.sdkOnerAPICall(0, "",
                    "infoStickerSetZOrder", mChannel, mUserId);
            if (mUseEffect && mVideoProcessManager != null && mOnerEffectData != null) {
                // Z-order is recorded and forwarded unchanged.
                long origin = mOnerEffectData.setInfoStickerZOrder(id, zOrder);
                if (origin != 0) {
                    mVideoProcessManager.infoStickerSetZOrder(origin, zOrder);
                }
            }
        });
    }

    /**
     * Blocks for the result and returns the pipeline's z-order data, or null.
     */
    @Override
    public OnerInfoStickerData infoStickerGetZOrder(long id) {
        OnerInfoStickerData ordercompose = null;
        Future<OnerInfoStickerData> orderComposeFuture = OnerThreadpool.submitWorkerTask(() -> {
            OnerLogUtil.i(TAG, "infoStickerGetZOrder");
            OnerReport.sdkOnerAPICall(0, "",
                    "infoStickerGetZOrder", mChannel, mUserId);
            if (mUseEffect && mVideoProcessManager != null && mOnerEffectData != null) {
                long origin = mOnerEffectData.getAddressOrigin(id);
                if (origin != 0) {
                    return mVideoProcessManager.infoStickerGetZOrder(origin);
                }
            }
            return null;
        });
        if (orderComposeFuture != null) {
            try {
                if (orderComposeFuture.get() != null) {
                    ordercompose = orderComposeFuture.get();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ordercompose;
    }

    @Override
    public void infoStickerSetRotation(long id, float angle) {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "infoStickerSetRotation");
            OnerReport.sdkOnerAPICall(0, "",
                    "infoStickerSetRotation", mChannel, mUserId);
            if (mUseEffect && mVideoProcessManager != null && mOnerEffectData != null) {
                // The app's angle is recorded, and the angle is transformed for the current setup
                // before it reaches the pipeline.
                long origin = mOnerEffectData.setInfoStickerAngle(id, angle);
                if (origin != 0) {
                    mVideoProcessManager.infoStickerSetRotation(origin,
                            TransformUtils.formatSetInfoStickerDataRotation(mContext, mRtcEngine, angle));
                }
            }
        });
    }

    /**
     * The pipeline's rotation is converted back into the app's frame before it is returned; the
     * caller blocks until then.
     */
    @Override
    public OnerInfoStickerData infoStickerGetRotation(long id) {
        OnerInfoStickerData angle = null;
        Future<OnerInfoStickerData> angleFuture = OnerThreadpool.submitWorkerTask(() -> {
            OnerLogUtil.i(TAG, "infoStickerGetRotation");
            OnerReport.sdkOnerAPICall(0, "",
                    "infoStickerGetRotation", mChannel, mUserId);
            if (mUseEffect && mVideoProcessManager != null && mOnerEffectData != null) {
                long origin = mOnerEffectData.getAddressOrigin(id);
                if (origin != 0) {
                    OnerInfoStickerData data = mVideoProcessManager.infoStickerGetRotation(origin);
                    data.setRotation(TransformUtils.formatGetInfoStickerDataRotation(mContext, mRtcEngine, data.getRotation()));
                    return data;
                }
            }
            return null;
        });
        if (angleFuture != null) {
            try {

                if (angleFuture.get() != null) {
                    angle = angleFuture.get();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return angle;
    }

    @Override
    public int feedback(int type, int rate, String content) {
        // Types outside 1 to 5 return -2 without contacting the feedback client. For example, 0
        // and 6 both return -2 and 5 is sent.
        if (type <= 0 || type > 5){
            return -2;
        } else {
            return FeedbackClient.feedback(type, rate, content);
        }
    }

    public String getRoomId() {
        // Returns an empty string rather than null before configure.
        return mChannel == null ? "" : mChannel;
    }

    public String getUserId() {
        // Prefers the user id assigned with the provider and falls back to the id the app
        // configured.
        return mProvider.userId == null ? mUserId : mProvider.userId;
    }

    /**
     * Dropped while IDLE. The ack's code is only logged: 200 counts as success, and anything else
     * is logged with its value.
     */
    private void sendSignalingReport(JSONObject reportJson) {
        if (mState == StateEnum.IDLE) {
            OnerLogUtil.i(TAG, "sendSignalingReport when current is idle");
            return;
        }

        OnerLogUtil.i(TAG, "start sendSignalingReport");
        SignalingRequest req = SignalingRequest.builder().
                setSignaling("report").
                setMessage(reportJson).
                setAck(args -> {
                    if (args != null && args[0] instanceof JSONObject) {
                        OnerThreadpool.postToWorker(() -> {
                            GetRtcServiceResponse response = GetRtcServiceResponse.fromSignaling((JSONObject) args[0]);
                            if (response != null && 200 == response.code) {
                                OnerLogUtil.i(TAG, "sendSignalingReport ack 200, success");
                            } else {
                                OnerLogUtil.i(TAG, "sendSignalingReport ack " + (response == null ? "null" : String.valueOf(response.code)));
                            }
                        });
                    } else {
                        OnerLogUtil.w(TAG, "bad get rtc service response");
                    }
                }).
                build();
        OnerEventDispatcher.post(req);
    }

    /**
     * Builds the service request from the configured identity: the provider is an empty string
     * when none was named, serviceLevel is included only when it is not -1, and the token is
     * combined with app, channel and user by TokenUtils. An HTTP request starts alongside the
     * signaling request; the signaling ack cancels it.
     */
    private void getRtcService() {
        JSONObject json = new JSONObject();
        String token = TokenUtils.buildToken(mToken, mAppId, mChannel, mUserId);
        try {
            json.put("token", token);
            json.put("roomID", mChannel);
            json.put("userID", mUserId);
            json.put("provider", mSubSdk == null ? "" : mSubSdk);
            json.put("deviceType", "android");
            json.put("deviceApi", String.valueOf(android.os.Build.VERSION.SDK_INT));
            if (OnerEngineData.instance().deviceId != null) {
                json.put("deviceId", OnerEngineData.instance().deviceId);
            }
            if (mServiceLevel != -1) {
                json.put("serviceLevel", mServiceLevel);
            }
            json.put("businessID", mBusinessId);
            json.put("cpuType", Build.CPU_ABI);
            json.put("deviceModel",Build.MODEL);
            json.put("deviceManufacturer", Build.MANUFACTURER);
            json.put("channelProfile", OnerEngineData.instance().channelProfile.getStringNum());
            json.put("enablePolicy", true);
            json.put("sdkVersion", "3.14.1702");
        } catch (JSONException e) {
            OnerLogUtil.w(TAG, "failed to build get rtc service");
            return;
        }
        HttpRequestController.httpRequestRtcService(token, mSubSdk, mServiceLevel, mChannel, mUserId);
        this.getRtcServiceWithRetry(json, 0);
    }

    /**
     * Sends one signaling attempt. 200 goes to onGetRtcServiceSuccess. 4xx reports 1044. 5xx
     * retries after one second while retryTimes is at most 10, so attempts run from 0 to 11. 7xx
     * reports 1049: 702 posts 1210, 704 posts 1211, and any other 7xx posts 1049. All other codes
     * are ignored.
     */
    protected void getRtcServiceWithRetry(JSONObject json, int retryTimes) {
        // Returning on IDLE ends any retry chain once the app leaves or destroys.
        if (mState == StateEnum.IDLE) {
            OnerLogUtil.i(TAG, "get rtc service with retry when current is idle");
            return;
        }

        OnerLogUtil.i(TAG, "get rtc service with retry time:" + retryTimes);
        SignalingRequest req = SignalingRequest.builder().
                setSignaling("getRTCService").
                setMessage(json).
                setAck(args -> {
                    if (args != null && args[0] instanceof JSONObject) {
                        // A signaling answer cancels the parallel HTTP request, so its result does
                        // not arrive as a second success.
                        HttpRequestController.cancelRtcHttpRequest(true);
                        OnerThreadpool.postToWorker(() -> {
                            GetRtcServiceResponse response = GetRtcServiceResponse.fromSignaling((JSONObject) args[0]);
                            if (response.code == 200) {
                               this.onGetRtcServiceSuccess(response);
                            } else if (response.code >= 400 && response.code < 500) {
                                OnerReport.error(1044,
                                        "getRtcService Fail : configure error. Message : "
                                                + response.toString(),
                                        this.getRoomId(),
                                        this.getUserId());
                                OnerEventDispatcher.post(new SdkErrorEvent(0, 1044, "configure error"));
                            } else if (response.code >= 500 && response.code < 600) {
                                if (retryTimes <= GET_RTC_SERVICE_RETRY_TIMES) {
                                    OnerThreadpool.postToWorkDelayed(
                                            () -> this.getRtcServiceWithRetry(json, retryTimes + 1),
                                            1, TimeUnit.SECONDS);
                                } else {
                                    OnerLogUtil.w(TAG, "retry get rtc service expire max times:" + retryTimes);
                                }
                            } else if (response.code >= 700 && response.code < 800) {
                                OnerLogUtil.w(TAG, "get rtc service with bad token:" + mToken);
                                OnerReport.error(1049,
                                        "getRtcService Fail : bad token. Message : " + response.toString(),
                                        this.getRoomId(),
                                        this.getUserId());
                                if (response.code == 702) {
                                    OnerEventDispatcher.post(
                                            new SdkErrorEvent(0,
                                                    1210, "wrong channel id"));
                                } else if (response.code == 704) {
                                    OnerEventDispatcher.post(
                                            new SdkErrorEvent(0,
                                                    1211,
                                                    "wrong configure parameters"));
                                } else {
                                    OnerEventDispatcher.post(
                                            new SdkErrorEvent(0,
                                                    1049, "bad token"));
                                }
                            }
                        });
                    } else {
                        OnerLogUtil.w(TAG, "bad get rtc service response");
                    }
                }).
                build();
        OnerEventDispatcher.post(req);
    }

    /**
     * The hosts are only stored; they take effect when createEngine builds the next engine.
     */
    private int setApiServer(String[] hosts, String signalingHost) {
        OnerReport.sdkOnerAPICall(0, "{apiServers：" +
                (hosts == null ? "" : Arrays.toString(hosts)) + "}", "setApiServer", mChannel, mUserId);

        mApiServers = hosts;
        mSignalingHost = signalingHost;

        return 0;
    }


    /**
     * Copies an HTTP service answer into a response object so the signaling success path can
     * handle it; that path does not look at the code, which stays unset.
     */
    private void httpProviderResponseHandler(OnUpdateProviderEvent event) {
        OnerLogUtil.d(TAG, "handle http rtc response");
        GetRtcServiceResponse response = new GetRtcServiceResponse();
        response.provider = event.provider;
        response.appID = event.appId;
        response.roomID = event.roomId;
        response.userID = event.userId;
        response.token = event.token;
        response.sign = event.sign;
        this.onGetRtcServiceSuccess(response);
    }

    /**
     * Swaps the provider while in a room. It reports the start, marks every remote user offline
     * and rebuilds own capture. The old engine then leaves and is destroyed, and the
     * destroy-completed callback creates, configures and joins the new one. A target with the
     * current provider name does nothing.
     */
    private void updateRtcProvider(Provider providerDest, boolean isSignaling) {
        if (providerDest.name.equals(mProvider.name)) {
            OnerLogUtil.i(TAG, "Update rtc provider while the same");
            return;
        }
        OnerReport.onerUpdateRtcProviderReport(0, "Start : switch from " + mProvider.name + " to " + providerDest.name,
                this.getRoomId(), this.getUserId());

        // Only signaling-initiated switches report stages and the switch start to the app; the old
        // provider is passed because mProvider has not changed yet.
        if (mOnerEngineHandlerProxy != null && isSignaling) {
            mOnerEngineHandlerProxy.setRtcStage(OnerEngineHandlerProxy.UpdateRtcStage.RELEASE_ORIGINAL_ENGINE);
            mOnerEngineHandlerProxy.onRtcProviderSwitchStart(mProvider);
        }

        if (mOnerEngineHandlerProxy != null) {
            mOnerEngineHandlerProxy.makeAllUsersOffline();
        }

        mProvider = providerDest;

        // The pipeline is rebuilt with the same frame listener, and the reset flag makes the
        // recorded effects be reapplied once the new pipeline is ready.
        if (mOnerCapture && mVideoProcessManager != null) {
            mVideoProcessManager.stopCapture();
            mVideoProcessManager.release();
            mIsVideoReset = true;
            mVideoProcessManager = new VideoProcessManager(getEglContext(), mFrameListener);
            if (mUseEffect){
                mOnerEffectData.initEffect(mVideoProcessManager);
            }
        }

        // The callback is registered before destroy is called, so it is in place when destruction
        // completes.
        mRtcEngine.setOnDestroyCompletedCallback(() -> OnerThreadpool.postToWorker(() -> {
            mProvider = providerDest;
            if (!this.createEngine()) {
                return;
            }
            RtcEngineFactory.setEngineBeforeJoinChannel(mRtcEngine, mOnerEngineData);
            if (mOnerEngineHandlerProxy != null) {
                mOnerEngineHandlerProxy.setJoinChannelTime(System.currentTimeMillis());
            }
            OnerReport.joinRoom(0, getRoomId(), getUserId());
            mRtcEngine.joinChannel(mProvider.token, mProvider.roomId,
                    mOnerEngineData.optionalInfo, mProvider.userId, mProvider.traceId);
            // Settings that apply only after joining are replayed once the new engine has joined.
            RtcEngineFactory.setEngineAfterJoinChannel(mRtcEngine, mOnerEngineData);
        }));

        mRtcEngine.leaveChannel();
        mRtcEngine.destroy(true);

        OnerReport.setOnerProvider(mProvider.name);
        if (mOnerEngineHandlerProxy != null && isSignaling) {
            mOnerEngineHandlerProxy.setRtcStage(OnerEngineHandlerProxy.UpdateRtcStage.JOIN_NEW_ENGINE);
        }

    }

    /**
     * Reports join_getRTCService once until the flag is reset by configure or leave.
     */
    private void reportGetRtcService() {
        if (!mIsReportGetRtcServiceState) {
            mIsReportGetRtcServiceState = true;
            OnerReport.reportState("join_getRTCService", "success", "", this.getRoomId(), this.getUserId());
        }
    }

    private void reportSubEngineCreateState(String result, String description) {
        OnerReport.reportState("join_subEngine",
                result, description, this.getRoomId(), this.getUserId());
    }

    /**
     * A lighter teardown than doDestroy: only the engine, context, app id, log sink, event
     * registration and report session are cleared. Signaling, the EGL base and the sub engines
     * stay as they are.
     */
    protected void destroyEngine() {
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.i(TAG, "engine destroy");
            OnerReport.sdkOnerAPICall(0, "", "destroy", mChannel, mUserId);

            mState = StateEnum.IDLE;

            if (mRtcEngine != null) {
                mRtcEngine.destroy(true);
                mRtcEngine = null;
            }

            mContext = null;
            mAppId = null;
            OnerLogUtil.setLoggerSink(null);
            OnerEventDispatcher.unregister(OnerEngineImpl.this);
            OnerReport.setSessionId("");
            OnerReport.setOnerProvider("unset");
        });
    }

    /**
     * Only the three provider names in the cases are forwarded to RtcVendor; any other name is
     * logged as an error and ignored.
     */
    public static void destroySubEngine(String providerName) {
        switch (providerName) {
            case "agora":
                RtcVendor.destroyProviderEngine("agora");
                break;
            case "zego":
                RtcVendor.destroyProviderEngine("zego");
                break;
            case "byte":
                RtcVendor.destroyProviderEngine("byte");
                break;
            default:
                OnerLogUtil.e(TAG, "destroySubEngine provider type error provider:" + providerName);
                break;
        }
    }

    /**
     * Exceptions from the app's logger are swallowed so a logging call can never throw into the
     * code that logged.
     */
    private OnerLogUtil.LoggerSink mLoggerSink = new OnerLogUtil.LoggerSink() {
        @Override
        public void onLoggerMessage(final int level, final String msg, final Exception exception) {
            try {
                if (mOnerEngineHandlerProxy != null) {
                    mOnerEngineHandlerProxy.onLoggerMessage(level, msg, exception);
                }
            } catch (Exception e) {
                // do nothing
            }
        }
    };

    /**
     * Own capture runs only when video is enabled, preview is started and local video is enabled,
     * and only when the pipeline and an engine exist. An explicit capture size from
     * startPreview(w, h, frame) wins when all three values are nonzero; otherwise the cached video
     * preset's size and frame rate are used.
     */
    private void enableEffectVideoCapture() {
        boolean isOpenVideo = mOnerEngineData.enableVideo && mOnerEngineData.startPreview && mOnerEngineData.enableLocalVideo;

        if (mOnerCapture && mVideoProcessManager != null && mRtcEngine != null) {
            if (isOpenVideo) {
                if (!TextUtils.isEmpty(mRtcEngine.getName())) {
                    updateEffectCapture();
                }
                if (mOnerEngineData.captureHeight != 0 && mOnerEngineData.captureWidth != 0 && mOnerEngineData.captureFrameRate != 0) {
                    mVideoProcessManager.startCapture(mOnerEngineData.captureWidth, mOnerEngineData.captureHeight, mOnerEngineData.captureFrameRate);
                }else {
                    mVideoProcessManager.startCapture(this.mOnerEngineData.videoPreset.getWidth(),
                            this.mOnerEngineData.videoPreset.getHeight(),
                            this.mOnerEngineData.videoPreset.getFps());
                }
            } else {
                // Any of the three flags being off stops own capture.
                mVideoProcessManager.stopCapture();
            }
        }
    }


    /**
     * Stops call-state callbacks with LISTEN_NONE, then clears the field on the listener's own
     * looper, where it was created.
     */
    private void unregisterPhoneStateListener(Context mContext) {
        if (mPhoneStateListener == null) {
            return;
        }
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            if (phoneSatelooper != null){
                new Handler(phoneSatelooper).post(() -> mPhoneStateListener = null);
            }
        }
    }

    /**
     * Warns once if the join is still pending about 5s after joinChannel.
     */
    private void setupTimeoutTimer() {
        // The delayed check fires only if the join time is still set, the state is not IDLE, and
        // the elapsed time lies between 4600 and 5400 ms. For example, a join at 0 ms followed by
        // a second join at 3000 ms gives the first task 2000 ms elapsed, so only the second task
        // can warn.
        joinChannelTime = System.currentTimeMillis();
        OnerThreadpool.postToWorkDelayed(() -> {
            if (joinChannelTime!= 0 && mState!=StateEnum.IDLE){
                long ts = System.currentTimeMillis() - joinChannelTime;
                if (ts > 4600 && ts < 5400) {
                    if (mOnerEngineHandlerProxy != null) {
                        mOnerEngineHandlerProxy.onWarning(-3000);
                    }
                }
            }
        }, 5, TimeUnit.SECONDS);
    }

    /**
     * Reapplies the recorded effect data to the rebuilt pipeline once, then clears the flag so
     * later ready states go to the app.
     */
    private void checkVideoReset() {
        if (mIsVideoReset && mRtcEngine != null && mVideoProcessManager != null) {
            mOnerEffectData.setEffectData(mContext, mRtcEngine, mVideoProcessManager);
            mIsVideoReset = false;
        }
    }
}
