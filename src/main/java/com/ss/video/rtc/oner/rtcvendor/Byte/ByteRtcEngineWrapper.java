/*
 * Adapts the native RtcEngine SDK to the RtcVendor interface. Each create overload builds an
 * EglBase, installs the loader hook and creates mEngine, then registers the anonymous handlers.
 * After that most public methods forward to mEngine and answer -1, false or nothing when it is
 * null. Engine callbacks come back through those handlers, which convert SDK types with
 * ByteAttributeConvertUtils and forward them to the weakly held RtcVendorHandler. Remote
 * dual-stream reception is done by hand: auto subscription is turned off, and onStreamAdd,
 * setRemoteVideoStream and onStreamRemove keep three concurrent maps and call subscribeStream
 * themselves. Per-frame metadata moves through queues that pushExternalVideoFrame and
 * onMetadataReceived fill, and the expected call order is create, configuration, joinChannel,
 * leaveChannel, then destroy.
 */
package com.ss.video.rtc.oner.rtcvendor.Byte;

import android.content.Context;
import android.opengl.EGLContext;
import android.util.Pair;
import android.view.SurfaceView;

import com.ss.video.rtc.engine.RtcEngine;
import com.ss.video.rtc.engine.SubscribeConfig;
import com.ss.video.rtc.engine.SubscribeState;
import com.ss.video.rtc.engine.VideoStreamDescription;
import com.ss.video.rtc.engine.b_2;
import com.ss.video.rtc.engine.c_2;
import com.ss.video.rtc.engine.d_2;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.audio.IOnerAudioFrameObserver;
import com.ss.video.rtc.oner.audio.OnerAudioFrame;
import com.ss.video.rtc.oner.engine.OnerEngineContext;
import com.ss.video.rtc.oner.handler.OnerEngineInternalEventHandlerProxy;
import com.ss.video.rtc.oner.multiengine.RtcRoomAdapter;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.rtcvendor.Byte.utils.ByteAttributeConvertUtils;
import com.ss.video.rtc.oner.rtcvendor.Byte.video.ByteVideoSink;
import com.ss.video.rtc.oner.rtcvendor.Byte.video.ByteVideoSinkWrapper;
import com.ss.video.rtc.oner.rtcvendor.RtcVendor;
import com.ss.video.rtc.oner.rtcvendor.RtcVendorHandler;
import com.ss.video.rtc.oner.rtcvendor.RtcVendorInternalEventHandler;
import com.ss.video.rtc.oner.stream.OnerRemoteStreamSwitch;
import com.ss.video.rtc.oner.utils.LibraryLoaderHelper;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.video.IOnerMetadataObserver;
import com.ss.video.rtc.oner.video.IOnerVideoSink;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.OnerVideoPreset;
import com.ss.video.rtc.oner.video.render.EglBase;
import com.ss.video.rtc.oner.video.render.MediaIO;
import com.ss.video.rtc.oner.video.render.VideoRenderTool;
import com.ss.video.rtc.oner.video.render.VideoRenderWrapper;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

/**
 * Implements RtcVendor with one mEngine per instance. Room state, stream maps and metadata queues
 * belong to each wrapper. Environment, device id, API hosts, logger level and the final destroy go
 * through static RtcEngine calls, so they are not tied to any single wrapper.
 */
public class ByteRtcEngineWrapper implements RtcVendor {

    /**
     * Appended to the stream's b value when onStreamAdd reports a begin-subscribe for a stream
     * whose c flag is set. The same flag makes onStreamRemove call onScreenStreamRemove, so such
     * streams report under a separate id.
     */
    public static final String SCREEN_STREAM_SUFFIX = "_screen";

    /**
     * Fallback presets searched by getLowStreamDescription when setVideoLowStreamResolution has
     * not been called. Only each entry's getWidth()/getHeight() ratio decides which one is chosen.
     * The chosen entry's width, height, fps and bandwidth getters then fill the low description,
     * and the first entry is used when the main size is not positive.
     */
    private static OnerVideoPreset[] LowStreamDescription = {
            new OnerVideoPreset(160, 160, 15, 68, null),
            new OnerVideoPreset(120, 160, 15, 45, null),
            new OnerVideoPreset(160, 120, 15, 45, null),
            new OnerVideoPreset(108, 192, 15, 50, null),
            new OnerVideoPreset(192, 108, 15, 50, null),
    };

    private static String TAG = "ByteRtcEngineWrapper";

    /** 保存到RtcEngine 其他Wrapper 需要通过provider engine */
    RtcEngine mEngine;
    /**
     * Set only when joinChannel gets 0 from the engine, and cleared by leaveChannel and destroy.
     * It makes a second joinChannel fail with -1 and gates the resubscribe logic in
     * setRemoteVideoStream.
     */
    private boolean mIsInRoom = false;
    private Context mContext = null;
    private String mAppId = null;
    /**
     * Held weakly, so every callback checks both the reference and get() before forwarding. Once
     * the handler is collected, events are dropped rather than keeping the handler alive.
     */
    private WeakReference<RtcVendorHandler> mOnerHandler = null;
    /**
     * Receives only onPeerConnectionICEMux, relayed by mRtcInternalEventHandler. It stays null
     * until setByteEngineInternalEventHandler runs, and the relay skips the call until then.
     */
    private WeakReference<OnerEngineInternalEventHandlerProxy> mByteInternalEventHandler;
    /**
     * Target of the render start, frame and stop events from mRenderCallback. Only sinks built by
     * setupRemoteVideo and setupRemoteScreen are given that callback.
     */
    private WeakReference<RtcVendorInternalEventHandler> mOnerInternalEventHandler;

    /**
     * Read only inside setVideoResolution, so toggling it has no effect until the next resolution
     * call sends new descriptions to the engine.
     */
    private boolean mEnableSendDualStream = false;
    /**
     * Explicit low-stream size set by setVideoLowStreamResolution. When it is null,
     * getLowStreamDescription picks a preset by aspect ratio. When set, the same object is
     * returned on every call, so the encoder preference written in setVideoResolution stays on it.
     */
    private VideoStreamDescription mLowStreamDescription = null;

    /**
     * When true, auto subscription is off and this wrapper subscribes each added stream itself. It
     * chooses the stream description index through getSubIndex, using a buffered or default stream
     * type.
     */
    private boolean mEnableRecvDualStream = false;
    /**
     * Stream type for streams with no pending entry in mStreamBuffer. In getSubIndex, 0 picks the
     * description with the largest c value and any other value picks the smallest.
     */
    private int mDefaultRecvVideoStream = 0;

    /**
     * Keyed by the stream's b value. Filled in onStreamAdd and emptied in onStreamRemove, but only
     * while receive dual stream is on. setRemoteVideoStream resubscribes streams found here at
     * once.
     */
    private ConcurrentHashMap<String,b_2> mStreamTypeMap = new ConcurrentHashMap<>();                            /** userId：streamInfo*/
    /**
     * Holds stream types requested before the matching stream was added. onStreamAdd removes and
     * uses the entry, and onUserOffline discards it for a leaving user.
     */
    private ConcurrentHashMap<String,Integer> mStreamBuffer = new ConcurrentHashMap<>();                         /** userId：streamType*/
    /**
     * Maps each stream's a value to its b value. onStreamSubscribed looks up its streamId here to
     * name the stream in the success report. leaveChannel empties it, and onStreamRemove drops
     * single entries.
     */
    private ConcurrentHashMap<String,String>mStreamMap = new ConcurrentHashMap<>();                              /** streamId：userId*/

    /**
     * Created once by a create overload and shared as the EGL context for remote sinks, screen
     * sinks and the external-source render tool. destroy releases it after the local render tool
     * has been released.
     */
    private EglBase mByteEglBase = null;
    /**
     * Cached so that render tools and sinks built later by setupLocalVideo pick up the mirror
     * setting chosen earlier through setLocalVideoMirrorMode.
     */
    private boolean mIsMirrorMode = false;
    private ByteVideoSink mLocalVideo = null; /** 必须持有 否则 GC 回收*/
    private boolean mEnableIntInteractVersion = false;

    /**
     * Weak, so registerAudioFrameObserver can swap the target observer without registering with
     * the engine again.
     */
    private WeakReference<IOnerAudioFrameObserver> mOnerAudioFrameObserver = null;
    /**
     * True while mAudioFrameObserver is registered with mEngine. It limits engine registration
     * calls to one per switch between having and not having an observer.
     */
    private boolean mIsRegisterAudioFrameObserver = false;

    /**
     * Cleared to empty by leaveChannel. Together with mUserId it only gives context to OnerReport
     * error reports.
     */
    private String mChannelId = "";
    /**
     * When set, metadata in both directions goes through this observer instead of the internal
     * queues. pushExternalVideoFrame then refuses frames that carry extended data.
     */
    private IOnerMetadataObserver mOnerMetadataObserver = null;
    /**
     * FIFO of outgoing extended data queued by pushExternalVideoFrame. onReadyToSendMetadata
     * drains it in pieces of at most 1024 bytes.
     */
    private Queue<ByteBuffer> mExternalDataList = new ConcurrentLinkedQueue<>();
    /**
     * Incoming metadata queued per channel id by onMetadataReceived, then popped one buffer at a
     * time by getExternalDate.
     */
    private Map<String,Queue<ByteBuffer>> mExternalQueueMap = new ConcurrentHashMap<>();
    private String mUserId = "";

    /**
     * True only when the android.opengl EGLContext overload of create receives a non-null context.
     * The flag is passed with every external frame to the engine's pushExternalVideoFrame.
     */
    private boolean mIsDirectEncode = false;

    /**
     * Set by setExternalVideoSource. It decides whether setupLocalVideo builds a VideoRenderTool
     * instead of an engine sink, and whether pushed external frames are also rendered locally.
     */
    private boolean mIsExtVideoSource = false;
    /**
     * Local preview path for external frames. pushExternalVideoFrame feeds it frames, and
     * setupLocalVideo and leaveChannel swap or clear its render target.
     */
    private VideoRenderWrapper mExtSourceRender = new VideoRenderWrapper();

    /** 只有在 ExternalVideoSource 才会持有 */
    private WeakReference<VideoRenderTool> mLocalRenderTool = null;

    static{
        // Runs once when the class loads. A failed load is only printed, so class initialisation
        // still completes.
        String[] libNames = {
                "bytertc",
        };
        for (int i = 0; i < libNames.length; i++) {
            try {
                LibraryLoaderHelper.loadLibrary(libNames[i]);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static call that needs no mEngine, so it can run before create.
     */
    public void setApiServerHost(String[] hosts, String connectId){
        RtcEngine.setApiServerHost(hosts, connectId);
    }

    /**
     * Any mode other than 1, 2 or 3 matches no case and leaves the environment unchanged.
     */
    public void setEnvMode(int mode){
        // 1:PRODUCT 2:BOE 3:TEST
        switch (mode) {
            case 1:{
                RtcEngine.setEnv(RtcEngine.ByteRtcEnv.kByteRtcEnvProduct);
            } break;

            case 2:{
                RtcEngine.setEnv(RtcEngine.ByteRtcEnv.kByteRtcEnvBOE);
            } break;

            case 3:{
                RtcEngine.setEnv(RtcEngine.ByteRtcEnv.kByteRtcEnvTest);
            } break;
        }
    }

    /**
     * Steps run in this order: the EglBase exists before any sink is built, the loader hook is
     * installed before RtcEngine.create, and the handler reference is set before the engine can
     * raise callbacks. Returns true only when an engine was created. The EglBase and handler
     * reference are kept even when creation fails.
     */
    public boolean create(String appId, byte[] signaling, Context context,
                          RtcVendorHandler handler) {

        this.mContext = context;
        this.mAppId = appId;
        createEglContext();
        mOnerHandler = new WeakReference<>(handler);

        checkLibraryLoader();

        // mRtcEventHandler is passed to create and also set through the static setter. The
        // internal handler is attached only when creation succeeded, because it needs an instance.
        mEngine = RtcEngine.create(mContext, mAppId, mRtcEventHandler);
        mExtSourceRender.setOnerHandlerRef(mOnerHandler);
        RtcEngine.setRtcEngineEventHandler(mRtcEventHandler);
        if (mEngine != null) {
            mEngine.setRtcEngineInternalEventHandler(mRtcInternalEventHandler);
        }
        return (mEngine != null);
    }

    /**
     * A non-null android.opengl context turns on direct-encode mode for external frames and
     * becomes the EglBase's shared context. On API levels below 17 this overload's
     * createEglContext does nothing, so no EglBase is built here.
     */
    public boolean create(String appId, byte[] signaling, Context context,
                          RtcVendorHandler handler, EGLContext eglContext) {

        OnerLogUtil.w(TAG, "create eglContext:" + eglContext);
        this.mContext = context;
        this.mAppId = appId;
        // Decided before the engine exists and never reset by destroy, so it keeps this value
        // until another call to this overload.
        mIsDirectEncode = ( eglContext != null);
        createEglContext(eglContext);
        mOnerHandler = new WeakReference<>(handler);

        checkLibraryLoader();

        mEngine = RtcEngine.create(mContext, mAppId, mRtcEventHandler, eglContext);
        mExtSourceRender.setOnerHandlerRef(mOnerHandler);
        RtcEngine.setRtcEngineEventHandler(mRtcEventHandler);
        if (mEngine != null) {
            mEngine.setRtcEngineInternalEventHandler(mRtcInternalEventHandler);
        }
        return (mEngine != null);
    }

    public boolean create(String appId, byte[] signaling, Context context,
                          RtcVendorHandler handler, javax.microedition.khronos.egl.EGLContext eglContext) {

        OnerLogUtil.w(TAG, "create eglContext:" + eglContext);
        this.mContext = context;
        this.mAppId = appId;
        // This overload creates a shared EGL base only below API 17. On newer devices, a plain
        // base is created instead.
        createEglContext(eglContext);
        createEglContext();
        mOnerHandler = new WeakReference<>(handler);

        checkLibraryLoader();

        // This overload does not touch mIsDirectEncode, so external frames keep whatever mode an
        // earlier create call set.
        mEngine = RtcEngine.create(mContext, mAppId, mRtcEventHandler, eglContext);
        mExtSourceRender.setOnerHandlerRef(mOnerHandler);
        RtcEngine.setRtcEngineEventHandler(mRtcEventHandler);
        if (mEngine != null) {
            mEngine.setRtcEngineInternalEventHandler(mRtcInternalEventHandler);
        }
        return (mEngine != null);
    }

    /**
     * Tears down in dependency order. It stops and disposes the local sink, releases the external
     * render tool, optionally destroys the shared static engine, then releases the EglBase those
     * objects were built on. With false, the static engine stays alive, but this wrapper still
     * drops mEngine, so later calls here return their no-engine values.
     */
    public void destroy(boolean destroyProivder) {
        if (mLocalVideo != null) {
            mLocalVideo.onStop();
            mLocalVideo.onDispose();
            mLocalVideo = null;
        }
        releaseLocalVideo();
        if(destroyProivder) {
            destroyProviderEngine();
        }
        destroyEglContext();

        mIsInRoom = false;
        mEngine = null;

        // Outgoing and incoming metadata still pending is discarded so none of it carries into a
        // later create and join.
        if(mExternalDataList != null) {
            mExternalDataList.clear();
        }

        if(mExternalQueueMap != null) {
            for(Queue<ByteBuffer> queue:mExternalQueueMap.values()) {
                queue.clear();
            }
            mExternalQueueMap.clear();
        }
    }

    public void setBusinessId(String businessId){
        if(mEngine != null){
            mEngine.setBusinessId(businessId);
        }
    }

    /**
     * Static destroy of the engine provider, reached only when destroy is called with true.
     */
    private void destroyProviderEngine() {
        RtcEngine.destroy();
    }

    /**
     * Stored weakly. Render events from mRenderCallback are dropped while it is unset or has been
     * collected.
     */
    public void setEngineInternalEventHandler(RtcVendorInternalEventHandler handler) {
        mOnerInternalEventHandler = new WeakReference<>(handler);
    }

    public void setByteEngineInternalEventHandler(OnerEngineInternalEventHandlerProxy proxy){
        mByteInternalEventHandler = new WeakReference<>(proxy);
    }

    /**
     * A null id is ignored rather than passed to the static setter.
     */
    public void setDeviceId(String deviceId) {
        if(deviceId != null){
            RtcEngine.setDeviceId(deviceId);
        }
    }

    /**
     * Maps each OnerDefines profile to the engine's enum. A profile without a case leaves result
     * at -1. Any non-zero result, including that -1, is reported to OnerReport before being
     * returned. A missing engine returns -1 without a report.
     */
    public int setChannelProfile(OnerDefines.ChannelProfile profile) {
        if (mEngine == null)
            return -1;
        int result = -1;
        switch (profile) {
            case CHANNEL_PROFILE_COMMUNICATION:
                result = mEngine.setChannelProfile(RtcEngine.CHANNEL_PROFILE_TYPE.CHANNEL_PROFILE_COMMUNICATION);
                break;
            case CHANNEL_PROFILE_LIVE_BROADCASTING:
                result = mEngine.setChannelProfile(RtcEngine.CHANNEL_PROFILE_TYPE.CHANNEL_PROFILE_LIVE_BROADCASTING);
                break;
            case CHANNEL_PROFILE_GAME:
                result = mEngine.setChannelProfile(RtcEngine.CHANNEL_PROFILE_TYPE.CHANNEL_PROFILE_GAME);
                break;
            case CHANNEL_PROFILE_CLOUD_GAME:
                result = mEngine.setChannelProfile(RtcEngine.CHANNEL_PROFILE_TYPE.CHANNEL_PROFILE_CLOUD_GAME);
                break;
        }
        if (result != 0) {
            OnerReport.error(result, "Provider setChannelProfile return error", mChannelId, mUserId);
        }
        return result;
    }

    /**
     * Needs no engine, so it works before create. The caller attaches the returned view to a
     * canvas for the setup methods.
     */
    public SurfaceView createSurfaceView(Context context, String rendererName) {
        SurfaceView surfaceView = new SurfaceView(context);
        return surfaceView;
    }

    /**
     * Wraps the engine room in ByteRtcRoomWrapper with a back-reference to this wrapper. Returns
     * null when there is no engine or the engine gives no room.
     */
    public RtcRoomAdapter createRoom(String roomId) {
        if (mEngine == null)
            return null;
        com.ss.video.rtc.engine.f room = mEngine.createRoom(roomId);
        if (room == null)
            return null;

        return new ByteRtcRoomWrapper(this,roomId, room);
    }

    /**
     * Both audience roles map to the engine's silent-audience role. A non-zero engine result is
     * reported, but a missing engine returns -1 without a report.
     */
    public int setClientRole(OnerDefines.ClientRole role) {
        int result = -1;
        if (mEngine == null)
            return result;
        switch (role) {
            case CLIENT_ROLE_BROADCASTER:
                result =  mEngine.setClientRole(RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER);
                break;
            case CLIENT_ROLE_AUDIENCE:
            case CLIENT_ROLE_AUDIENCE_SILENT:
                result =  mEngine.setClientRole(RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_SILENT_AUDIENCE);
                break;
        }
        if (result != 0) {
            OnerReport.error(result, "Provider setClientRole return error", mChannelId, mUserId);
        }
        return result;
    }

    /**
     * A second join while mIsInRoom is set returns -1 without a report. The user and channel ids
     * are stored before the engine check, so error reports carry them even when the join fails.
     */
    public int joinChannel(String token, String channeId,
                           String info, String userId, String sessionId) {
        if (mIsInRoom) return -1;
        int result = -1;
        mUserId = userId;
        mChannelId = channeId;
        if (mEngine != null) {
            // The metadata observer is registered before the join call, so it is in place when the
            // engine starts joining.
            mEngine.registerMetadataObserver(mByteMetadataObserver);
            result = mEngine.joinChannel(token, channeId, null,userId);
            // Only a 0 result marks the wrapper as in the room. Any other result leaves it out and
            // is reported below.
            mIsInRoom = (result == 0);
        }
        if (result != 0) {
            OnerReport.error(result,
                    "Provider joinChannel return error", mChannelId, mUserId);
        }
        return result;
    }

    /**
     * Leaves the channel, then clears per-session state. It disposes the local sink, empties the
     * stream id map, and releases and detaches the external render tool. mStreamTypeMap,
     * mStreamBuffer and the metadata queues are not touched here; destroy clears the queues.
     */
    public void leaveChannel() {
        if (mEngine != null) {
            mEngine.leaveChannel();
            mIsInRoom = false;
        }
        mChannelId = "";

        if (mLocalVideo != null) {
            mLocalVideo.onStop();
            mLocalVideo.onDispose();
            mLocalVideo = null;
        }
        mStreamMap.clear();
        releaseLocalVideo();
        mExtSourceRender.setVideoRender(null);
        mExtSourceRender.onLeaveChannel();
    }

    /**
     * Builds the main description from the arguments. When send dual stream is on, it adds a low
     * description from getLowStreamDescription, and both get the same encoder preference.
     * MAINTAIN_FRAMERATE selects MaintainFramerate and any other preference selects
     * MaintainQuality. The main description is always first in the array passed to
     * setVideoResolutions.
     */
    public int setVideoResolution(int width, int height, int frameRate,
                                  int bitRate, OnerDefines.OnerDegradationPrefer degradationPrefer) {
        if (mEngine == null) return -1;

        int result = -1;
        VideoStreamDescription videoDesc = new VideoStreamDescription();
        videoDesc.a = new Pair<> (width, height);
        videoDesc.b = frameRate;
        videoDesc.c = bitRate;
        // Example: 1280x720 with dual stream on and no override sends two descriptions. The second
        // is the preset whose width/height ratio is nearest 1.78, and both carry the same
        // preference.
        if (mEnableSendDualStream) {
            VideoStreamDescription lowDesc = getLowStreamDescription(width, height);
            if (degradationPrefer == OnerDefines.OnerDegradationPrefer.MAINTAIN_FRAMERATE) {
                lowDesc.g =
                        VideoStreamDescription.EncoderPreference.MaintainFramerate;
                videoDesc.g =
                        VideoStreamDescription.EncoderPreference.MaintainFramerate;
            } else {
                lowDesc.g =
                        VideoStreamDescription.EncoderPreference.MaintainQuality;
                videoDesc.g =
                        VideoStreamDescription.EncoderPreference.MaintainQuality;
            }
            VideoStreamDescription[] descriptions = { videoDesc, lowDesc };
            result = mEngine.setVideoResolutions(descriptions);
        } else {
            if (degradationPrefer == OnerDefines.OnerDegradationPrefer.MAINTAIN_FRAMERATE) {
                videoDesc.g = VideoStreamDescription.EncoderPreference.MaintainFramerate;
            } else {
                videoDesc.g =  VideoStreamDescription.EncoderPreference.MaintainQuality;
            }
            VideoStreamDescription[] descriptions = { videoDesc };
            result = mEngine.setVideoResolutions(descriptions);
        }
        if (result != 0) {
            OnerReport.error(result, "Provider setVideoResolutions return error", mChannelId, mUserId);
        }
        return result;
    }

    /**
     * The flag is recorded before the engine check, so setupLocalVideo and pushExternalVideoFrame
     * follow it even when no engine exists yet.
     */
    public void setExternalVideoSource(boolean enabled, boolean muxMode, boolean latency, boolean externRender) {
        mIsExtVideoSource = enabled;
        if ( mEngine != null ) {
            mEngine.setExternalVideoSource(enabled, muxMode, latency, externRender);
        }
    }

    public boolean pushExternalVideoFrame(OnerVideoFrame frame, boolean push2Provider) {
        boolean result = false;
        // With a metadata observer installed, a frame carrying extended data is refused with
        // report 1213 and returns false. Nothing is rendered or pushed, so the observer stays the
        // only metadata source.
        if (frame.videoFrameExtendedData != null && mOnerMetadataObserver != null) {
            OnerReport.error(1213, "push extended data on video frame with using metadata observer", mChannelId, mUserId);
            return result;
        }
        // Without an observer, the extended data is queued for onReadyToSendMetadata to slice and
        // send alongside later frames.
        if(frame.videoFrameExtendedData != null && mOnerMetadataObserver == null) {
            mExternalDataList.add(frame.videoFrameExtendedData);
        }
        // Local preview of external frames happens whether or not the frame is also pushed to the
        // engine.
        if (mExtSourceRender != null && mIsExtVideoSource) {
            mExtSourceRender.renderVideoFrame(frame);
        }
        // The extended data field is cleared on the caller's frame before conversion, so the data
        // travels only through the metadata queue. The result stays false when push2Provider is
        // false, even if the frame was rendered locally.
        if (mEngine != null && push2Provider) {
            frame.videoFrameExtendedData = null;
            boolean ret = mEngine.pushExternalVideoFrame(ByteAttributeConvertUtils.convertVideoFrame(frame), mIsDirectEncode);
            result = ret;
        }

        return result;
    }

    public int switchCamera() {
        if (mEngine != null) {
            return mEngine.switchCamera();
        }
        return -1;
    }

    /**
     * Takes one of two paths. With an external source, a VideoRenderTool bound to the canvas
     * replaces the previous tool in mExtSourceRender, and the method returns 1 without calling the
     * engine. Otherwise a local ByteVideoSink is registered with the engine and the engine's
     * result is returned.
     */
    public int setupLocalVideo(OnerVideoCanvas canvas) {
        if (mEngine == null) return -1;
        if ( mIsExtVideoSource ) {
            VideoRenderTool videoRenderTool = null;
            if ( canvas.surfaceView != null ) {
                // The surfaceView takes precedence; otherwise the canvas's textureView is used as
                // it is.
                videoRenderTool = new VideoRenderTool(canvas.surfaceView, canvas.channelId,mUserId, null);
            } else {
                videoRenderTool = new VideoRenderTool(canvas.textureView, canvas.channelId,mUserId, null);
            }
            // The old tool is released and detached before the new one is initialised, so
            // mExtSourceRender does not keep a released tool.
            releaseLocalVideo();
            mExtSourceRender.setVideoRender(null);
            // Depends on the EglBase built by create. The byte-buffer type, I420 format and cached
            // mirror flag are set before the tool is bound as local video and handed to
            // mExtSourceRender.
            videoRenderTool.init(mByteEglBase.getEglBaseContext());
            videoRenderTool.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            videoRenderTool.setPixelFormat(MediaIO.PixelFormat.I420);
            videoRenderTool.setMirror(mIsMirrorMode);
            videoRenderTool.bind2LocalVideo(true);
            mExtSourceRender.setVideoRender(videoRenderTool);
            mLocalRenderTool = new WeakReference<>(videoRenderTool);
            return 1;
        } else {
            // The local sink gets no EGL context and no render callback, unlike remote sinks.
            // Views are tried in order surfaceView, textureView, surface, and with none set the
            // sink has no view.
            ByteVideoSink videoSink = new ByteVideoSink(null, canvas.channelId, canvas.uid, true, null);
            if (canvas.surfaceView != null) {
                videoSink.setRenderView(canvas.surfaceView);
            } else if (canvas.textureView != null){
                videoSink.setRenderView(canvas.textureView);
            } else if (canvas.surface != null) {
                videoSink.setRenderView(canvas.surface);
            }
            videoSink.setMirrorMode(mIsMirrorMode);
            int result =  mEngine.setupLocalVideoRender(videoSink, canvas.uid);
            // Kept as a strong reference so the sink is not collected. It also lets destroy,
            // leaveChannel and setLocalVideoMirrorMode reach it.
            mLocalVideo = videoSink;
            return result;
        }
    }

    /**
     * Passing null unbinds the local render. A caller's sink is wrapped in ByteVideoSinkWrapper
     * before reaching the engine. Returns 0 in every case, even without an engine.
     */
    @Override
    public int setupLocalVideoRender(IOnerVideoSink videoSink,String localUid) {
        if (mEngine != null) {
            if(videoSink == null){
                mEngine.setupLocalVideoRender(null,localUid);
            }else{
                mEngine.setupLocalVideoRender(new ByteVideoSinkWrapper(videoSink),localUid);
            }
        }
        return 0;
    }

    /**
     * getMirrorMode returns 1 for OPEN, 2 for CLOSE and 0 otherwise, so only OPEN turns
     * mIsMirrorMode on. The engine gets the numeric mode. The cached flag is pushed to the current
     * local sink and render tool, so existing previews change at once and later ones pick it up in
     * setupLocalVideo.
     */
    public int setLocalVideoMirrorMode(OnerDefines.MirrorMode mode) {
        mIsMirrorMode = (getMirrorMode(mode) == 1);
        int result = mEngine != null ? mEngine.setLocalVideoMirrorMode(getMirrorMode(mode)) : -1;
        if (mLocalVideo != null) {
            mLocalVideo.setMirrorMode(mIsMirrorMode);
        }
        if (mLocalRenderTool != null && mLocalRenderTool.get() != null) {
            mLocalRenderTool.get().setMirror(mIsMirrorMode);
        }
        return result;
    }

    private int getMirrorMode(OnerDefines.MirrorMode mode) {
        int mirrorMode = 0;
        switch (mode) {
            case OPEN_MIRROR_MODE:
                mirrorMode = 1;
                break;
            case CLOSE_MIRROR_MODE:
                mirrorMode = 2;
                break;
        }
        return mirrorMode;
    }

    /**
     * Each call builds a new sink sharing the EglBase context and wired to mRenderCallback, so
     * render start, frame and stop events reach the internal handler. View precedence is
     * surfaceView, textureView, then surface.
     */
    public int setupRemoteVideo(OnerVideoCanvas canvas) {
        if (mEngine == null) return -1;
        ByteVideoSink videoSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), canvas.channelId,
                canvas.uid, false, mRenderCallback);
        if (canvas.surfaceView != null) {
            videoSink.setRenderView(canvas.surfaceView);
        } else if (canvas.textureView != null){
            videoSink.setRenderView(canvas.textureView);
        } else if (canvas.surface != null) {
            videoSink.setRenderView(canvas.surface);
        }
        return mEngine.setupRemoteVideoRender(videoSink, canvas.channelId, canvas.uid);
    }
    /**
     * Wraps the caller's sink together with this wrapper and the remote uid; null unbinds. Returns
     * 0 in every case. onUserOffline calls this with null to unbind a user who left.
     */
    @Override
    public int setupRemoteVideoRender(IOnerVideoSink videoSink, String remoteUid) {
        if (mEngine != null) {
            if(videoSink == null){
                mEngine.setupRemoteVideoRender(null,remoteUid);
            }else{
                mEngine.setupRemoteVideoRender(new ByteVideoSinkWrapper(videoSink,this,remoteUid), remoteUid);
            }
        }
        return 0;
    }

    public void startPreview() {
        if (mEngine != null) {
            mEngine.startPreview();
        }
    }

    public void stopPreview() {
        if (mEngine != null) {
            mEngine.stopPreview();
        }
    }

    public void enableVideo(boolean enabled) {
        if (mEngine != null) {
            if (enabled) {
                mEngine.enableVideo();
            } else {
                mEngine.disableVideo();
            }
        }
    }

    /**
     * Returns the engine's result, or -1 without an engine, like the neighbouring video mute
     * toggles.
     */
    public int enableLocalVideo(boolean enabled) {
        if (mEngine != null) {
            return mEngine.enableLocalVideo(enabled);
        }
        return -1;
    }

    public int muteLocalVideoStream(boolean mute) {
        if (mEngine != null) {
            return mEngine.muteLocalVideoStream(mute);
        }
        return -1;
    }

    public int muteRemoteVideoStream(String channelId, boolean mute) {
        if (mEngine != null) {
            return mEngine.muteRemoteVideoStream(channelId, mute);
        }
        return -1;
    }

    public int muteAllRemoteVideoStreams(boolean mute) {
        if (mEngine != null) {
            return mEngine.muteAllRemoteVideoStreams(mute);
        }
        return -1;
    }

    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        if (mEngine != null) {
            return mEngine.setDefaultMuteAllRemoteVideoStreams(mute);
        }
        return -1;
    }

    /**
     * Ignored without an engine. Otherwise it only stores the flag that the next
     * setVideoResolution reads.
     */
    public void enableSendDualStream(boolean enabled) {
        if (mEngine == null)
            return;
        mEnableSendDualStream = enabled;
    }

    /**
     * Enabling receive dual stream turns auto subscription off, because onStreamAdd then
     * subscribes each stream with a chosen description. Disabling it turns auto subscription back
     * on. Ignored without an engine.
     */
    public void enableRecvDualStream(boolean enabled) {
        if (mEngine == null)
            return;
        mEnableRecvDualStream = enabled;
        mEngine.enableAutoSubscribe(!enabled);
    }

    /**
     * The type is stored only while receive dual stream is on. The method returns 0 even when the
     * type is dropped.
     */
    public int setRemoteDefaultVideoStreamType(int type) {
        if (mEngine == null)
            return -1;
        if (mEnableRecvDualStream)
            mDefaultRecvVideoStream = type;
         return 0;
    }

    /**
     * Acts only while receive dual stream is on and the wrapper is in the room; otherwise nothing
     * happens and 0 is returned. A stream already added is resubscribed at once with the index
     * getSubIndex picks. For a stream not yet added, the type waits in mStreamBuffer for
     * onStreamAdd.
     */
    public int setRemoteVideoStream(String channelId, int type) {
        if (mEngine == null) {
            return -1;
        }

        if (mEnableRecvDualStream && mIsInRoom) {
            if (mStreamTypeMap.containsKey(channelId)) {
                // mStreamTypeMap is keyed by each stream's b value, so the scan finds the entry
                // stored under channelId. The config copies the stream's e and d into its b and a
                // before the index is chosen.
                for (b_2 stream : mStreamTypeMap.values()) {
                    if (stream.b.equals(channelId)) {
                        SubscribeConfig subscribeConfig = new SubscribeConfig();
                        subscribeConfig.b = stream.e;
                        subscribeConfig.a = stream.d;
                        subscribeConfig.c = getSubIndex(stream, type);
                        mEngine.subscribeStream(stream.a, subscribeConfig);
                    }
                }
            } else {
                mStreamBuffer.put(channelId, type);
            }
        }
        return 0;
    }

    /**
     * Overrides the preset search in getLowStreamDescription for every later setVideoResolution
     * call. Only size, fps and kbps are set here; the encoder preference is written later by
     * setVideoResolution. Ignored without an engine.
     */
    public void setVideoLowStreamResolution(int width, int height, int fps, int kbps) {
        if (mEngine == null)
            return;

        mLowStreamDescription = new VideoStreamDescription();
        mLowStreamDescription.a = new Pair(width, height);
        mLowStreamDescription.b = fps;
        mLowStreamDescription.c = kbps;
    }

    public void enableAudio(boolean enabled) {
        if (mEngine != null) {
            if (enabled) {
                mEngine.enableAudio();
            } else {
                mEngine.disableAudio();
            }
        }
    }

    public void enableLocalAudio(boolean enabled) {
        if (mEngine != null) {
            mEngine.enableLocalAudio(enabled);
        }
    }

    public void muteLocalAudioStream(boolean mute) {
        if (mEngine != null) {
            mEngine.muteLocalAudioStream(mute);
        }
    }

    public void muteRemoteAudioStream(String channelId, boolean mute) {
        if (mEngine != null) {
            mEngine.muteRemoteAudioStream(channelId, mute);
        }
    }

    public void muteAllRemoteAudioStreams(boolean mute) {
        if (mEngine != null) {
            mEngine.muteAllRemoteAudioStreams(mute);
        }
    }

    public void setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        if (mEngine != null) {
            mEngine.setDefaultMuteAllRemoteAudioStreams(mute);
        }
    }

    /**
     * interval and smooth go to the engine unchanged. The resulting speaker lists arrive in
     * onAudioVolumeIndication.
     */
    public int enableAudioVolumeIndication(int interval, int smooth) {
        if (mEngine != null) {
            return mEngine.enableAudioVolumeIndication(interval, smooth);
        }
        return -1;
    }

    /**
     * Delegates to the same engine call as setEnableSpeakerphone, so the two methods behave the
     * same here.
     */
    public int setDefaultAudioRouteToSpeakerphone(boolean defaultToSpeaker) {
        if (mEngine != null) {
            return mEngine.setEnableSpeakerphone(defaultToSpeaker);
        }
        return -1;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        if (mEngine != null) {
            return mEngine.setEnableSpeakerphone(enabled);
        }
        return -1;
    }

    public boolean isSpeakerphoneEnabled() {
        if (mEngine != null) {
            return mEngine.isSpeakerphoneEnabled();
        }
        return false;
    }

    public void enableIntInteractVersion(boolean enabled) {
        mEnableIntInteractVersion = enabled;
    }

    public boolean isEnableIntInteractVersion() {
        return mEnableIntInteractVersion;
    }

    /**
     * Converts the full transcoding settings through ByteAttributeConvertUtils.
     * setVideoCompositingLayout below sends only the layout, through a separate converter.
     */
    public void enableLiveTranscoding(OnerLiveTranscoding transcoding) {
        if (mEngine != null) {
            mEngine.enableLiveTranscoding(ByteAttributeConvertUtils.convertOnerLiveTranscoding(transcoding));
        }
    }

    public void disableLiveTranscoding() {
        if (mEngine != null) {
            mEngine.disableLiveTranscoding();
        }
    }

    public void setVideoCompositingLayout(OnerLiveTranscoding transcoding) {
        if (mEngine != null) {
            mEngine.setVideoCompositingLayout(
                    ByteAttributeConvertUtils.convertOnerLiveTranscodingLayout(transcoding));
        }
    }

    /**
     * The device event handler is installed before the external device is configured, so later
     * record and playout start/stop events reach the handler. channels fills both channel
     * arguments. The engine's boolean becomes 0 or -1.
     */
    public int setExternalAudioSource(boolean enable, int sampleRate, int channels) {
        if (mEngine != null) {
            mEngine.setAudioDeviceEventHandler(mAudioDeviceEventHandler);
            if(mEngine.setExternalAudioDevice(enable, sampleRate, channels, channels)){
                return 0;
            }else{
                return -1;
            }
        }
        return -1;
    }

    public void enableExternalAudioDevice(boolean enabled) {

    }

    /**
     * Returns 0 only when an engine exists and accepts the first length bytes of buffer; otherwise
     * -1.
     */
    public int pushExternalAudioFrame(byte[] buffer, long timestamp, int length) {
        if(mEngine != null && mEngine.pushExternalAudioFrame(buffer, length)) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Returns 0 only when an engine exists and its pullExternalAudioFrame succeeds for length
     * bytes; otherwise -1.
     */
    public int pullPlaybackAudioFrame(byte[] buffer, int length) {
        if(mEngine != null && mEngine.pullExternalAudioFrame(buffer, length)) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Static, so the level can be set before create.
     */
    public void setLoggerMessageLevel(OnerDefines.OnerRtcLogLevel level) {
        RtcEngine.setLoggerMessageLevel(
                ByteAttributeConvertUtils.convertByteLogLevel(level));
    }

    public int enableInEarMonitoring(boolean enabled) {
        if (mEngine != null) {
            return mEngine.enableInEarMonitoring(enabled);
        }
        return -1;
    }

    /**
     * Ignored when called before create or after destroy, because mEngine is null then.
     */
    public void setOnDestroyCompletedCallback(Runnable runnable) {
        if (mEngine != null) {
            mEngine.setOnDestroyCompletedCallback(runnable);
        }
    }

    public String getProviderSdkVersion() {
        return RtcEngine.getSdkVersion();
    }

    /**
     * Returns the engine's long result, or -1 without an engine.
     */
    public long sendMessage(String userId, String text) {
        if (mEngine != null) {
            return mEngine.sendMessage(userId, text);
        }
        return -1;
    }

    @Override
    public void sendCustomMessage(String text) {
        if(mEngine != null){
            mEngine.sendCustomMessage(text);
        }
    }

    public int setMediaServerAddr(String domain) {
        if (mEngine != null) {
            return mEngine.setMediaServerAddr(domain);
        }
        return -1;
    }

    public boolean setMixedAudioFrameParameters(int sampleRate, int channel) {
        if (mEngine != null) {
            return mEngine.setMixedAudioFrameParameters(sampleRate, channel);
        }
        return false;
    }

    /**
     * option is passed to the engine as a plain int. The subscribe fallback below maps enum values
     * instead.
     */
    public int setLocalPublishFallbackOption(int option) {
        if(mEngine != null){
            return mEngine.setPublishFallbackOption(option);
        }
        return -1;
    }

    /**
     * Only the first non-null observer registers mAudioFrameObserver with the engine; later ones
     * just replace the weak target. Example: register A registers with the engine, register B
     * returns 0 and frames go to B, null unregisters, and a second null returns 0.
     */
    public int registerAudioFrameObserver(IOnerAudioFrameObserver observer) {
        if(mEngine == null){
            return -1;
        }
        if(observer != null) {
            mOnerAudioFrameObserver = new WeakReference<>(observer);
            if (!mIsRegisterAudioFrameObserver) {
                mIsRegisterAudioFrameObserver = true;
                return mEngine.registerAudioFrameObserver(mAudioFrameObserver);
            }
        }else {
            if (mIsRegisterAudioFrameObserver) {
                mIsRegisterAudioFrameObserver = false;
                return mEngine.registerAudioFrameObserver(null);
            }
        }
        return 0;
    }

    /**
     * The audio mixing and volume methods below return the engine's result, or -1 when no engine
     * exists.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return mEngine != null? mEngine.startAudioMixing(filePath, loopback, replace, cycle) : -1;
    }

    public int stopAudioMixing() {
        return mEngine != null? mEngine.stopAudioMixing() : -1;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return mEngine != null? mEngine.adjustRecordingSignalVolume(volume) : -1;
    }

    public int adjustPlaybackSignalVolume(int volume) {
         return mEngine != null? mEngine.adjustPlaybackSignalVolume(volume) : -1;
    }

    @Override
    public int setParameters(String parameters) {
        return 0;
    }

    @Override
    public String getName() {
        return "byte";
    }

    @Override
    public int setAudioProfile(OnerDefines.OnerAudioProfile profile, OnerDefines.OnerAudioScenario scenario) {
        return 0;
    }

    @Override
    public int setExternalAudioSink(boolean enabled, int sampleRate, int channels) {
        return 0;
    }

    @Override
    public void setExternalVideoRender(boolean enabled, int type) {

    }

    @Override
    public void setForceGlobalAPIServer(boolean force) {

    }

    @Override
    public void setLogFile(String filePath) {

    }

    @Override
    public void setLogFilter(OnerDefines.LogFilter filter) {

    }

    @Override
    public void setUseTestEnvironment(boolean useTest) {

    }

    /**
     * The variable starts at DISABLED, so an option without a case is sent as DISABLED.
     */
    public int setRemoteSubscribeFallbackOption(OnerDefines.OnerSubscribeFallbackOptions options) {
        if(mEngine != null){
            RtcEngine.SubscribeFallbackOptions toOptions = RtcEngine.SubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED;
            switch (options) {
                case SUBSCRIBE_FALLBACK_OPTIONS_DISABLED: {
                    toOptions = RtcEngine.SubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED;
                }
                break;

                case SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW: {
                    toOptions = RtcEngine.SubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW;
                }
                break;

                case SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY: {
                    toOptions = RtcEngine.SubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY;
                }
                break;
            }
            return mEngine.setRemoteSubscribeFallbackOption(toOptions);
        }
        return -1;
    }

    /**
     * The variable starts at LOW, so a priority without a case is sent as LOW.
     */
    public int setRemoteUserPriority(String userId, OnerDefines.OnerRemoteUserPriority onerPriority) {
        if(mEngine != null){
            RtcEngine.RemoteUserPriority priority = RtcEngine.RemoteUserPriority.REMOTE_USER_PRIORITY_LOW;
            switch (onerPriority) {
                case REMOTE_USER_PRIORITY_LOW: {
                    priority = RtcEngine.RemoteUserPriority.REMOTE_USER_PRIORITY_LOW;
                }
                break;

                case REMOTE_USER_PRIORITY_MEDIUM: {
                    priority = RtcEngine.RemoteUserPriority.REMOTE_USER_PRIORITY_MEDIUM;
                }
                break;

                case REMOTE_USER_PRIORITY_HIGH: {
                    priority = RtcEngine.RemoteUserPriority.REMOTE_USER_PRIORITY_HIGH;
                }
                break;
            }
            return mEngine.setRemoteUserPriority(userId, priority);
        }
        return -1;
    }

    /**
     * Only stores the observer. mByteMetadataObserver checks it on every call, so setting or
     * clearing it switches metadata between the observer and the internal queues at once. An
     * engine is required only for the 0 result.
     */
    public int setMediaMetadataObserver(IOnerMetadataObserver observer) {
        if(mEngine == null){
            return -1;
        }
        mOnerMetadataObserver = observer;
        return 0;
    }

    /**
     * Builds a local screen sink on the EglBase context, and it replaces mLocalVideo, so destroy
     * and leaveChannel later dispose it. When the canvas has no view, mLocalVideo becomes null and
     * -1 is returned.
     */
    public int setupLocalScreen(OnerVideoCanvas canvas) {
        if (mEngine == null) return -1;
        int ret = -1;
        ByteVideoSink videoSink = null;
        if (canvas.surfaceView != null) {
            videoSink = new ByteVideoSink(
                    mByteEglBase.getEglBaseContext(),canvas.channelId, canvas.uid, true, null);
            videoSink.setRenderView(canvas.surfaceView);
            ret = mEngine.setupLocalScreenRender(videoSink, canvas.uid);
        } else if (canvas.textureView != null){
            videoSink = new ByteVideoSink(
                    mByteEglBase.getEglBaseContext(),canvas.channelId, canvas.uid, true, null);
            videoSink.setRenderView(canvas.textureView);
            ret = mEngine.setupLocalScreenRender(videoSink, canvas.uid);
        } else if (canvas.surface != null) {
            videoSink = new ByteVideoSink(
                    mByteEglBase.getEglBaseContext(), canvas.channelId, canvas.uid, true, null);
            videoSink.setRenderView(canvas.surface);
            ret = mEngine.setupLocalScreenRender(videoSink, canvas.uid);
        }
        mLocalVideo = videoSink;

        return ret;
    }

    public int publishScreen() {
        return mEngine != null? mEngine.publishScreen() : -1;
    }

    public int unPublishScreen() {
        return mEngine != null? mEngine.unPublishScreen() : -1;
    }

    /**
     * Screen frames may not carry extended data. Any such frame is refused with report 1213 before
     * reaching the engine, so the screen path never feeds the metadata queue.
     */
    public boolean pushScreenFrame(OnerVideoFrame frame) {
        boolean result = false;
        if (frame.videoFrameExtendedData != null) {
            OnerReport.error(1213, "push extended data on screen frame", mChannelId, mUserId);
            return result;
        }

        if (mEngine != null) {
            frame.videoFrameExtendedData = null;
            result = mEngine.pushScreenFrame(ByteAttributeConvertUtils.convertVideoFrame(frame));
        }

        return result;
    }

    /**
     * The remote counterpart of setupLocalScreen, with mRenderCallback attached so render events
     * reach the internal handler. Returns -1 when the canvas has no view.
     */
    public int setupRemoteScreen(OnerVideoCanvas canvas) {
        if (mEngine == null) return -1;
        int ret = -1;
        if (canvas.surfaceView != null) {
            ByteVideoSink videoSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), canvas.channelId,
                    canvas.uid, false, mRenderCallback);
            videoSink.setRenderView(canvas.surfaceView);
            ret = mEngine.setupRemoteScreenRender(videoSink, canvas.channelId, canvas.uid);
        } else if (canvas.textureView != null){
            ByteVideoSink videoSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), canvas.channelId,
                    canvas.uid, false, mRenderCallback);
            videoSink.setRenderView(canvas.textureView);
            ret = mEngine.setupRemoteScreenRender(videoSink, canvas.channelId, canvas.uid);
        } else if (canvas.surface != null) {
            ByteVideoSink videoSink = new ByteVideoSink(mByteEglBase.getEglBaseContext(), canvas.channelId,
                    canvas.uid, false, mRenderCallback);
            videoSink.setRenderView(canvas.surface);
            ret = mEngine.setupRemoteScreenRender(videoSink, canvas.channelId, canvas.uid);
        }
        return ret;
    }

    /**
     * Releases the tool if it is still reachable and clears the weak reference. The wrapper object
     * itself stays non-null, so later calls pass the outer check and find nothing.
     */
    private void releaseLocalVideo() {
        if (mLocalRenderTool != null) {
            VideoRenderTool tool = mLocalRenderTool.get();
            if ( tool != null )
                tool.release();
            mLocalRenderTool.clear();
        }
    }

    /**
     * Does nothing when a base exists, so the first createEglContext call after create or destroy
     * decides the base. EGL14 is used from API 17 up and EGL10 below.
     */
    private void createEglContext() {
        if (mByteEglBase == null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
                mByteEglBase = EglBase.createEgl14((EGLContext)null, EglBase.CONFIG_PLAIN);
            else
                mByteEglBase = EglBase.createEgl10((javax.microedition.khronos.egl.EGLContext)null, EglBase.CONFIG_PLAIN);
        }
    }

    /**
     * Acts only on API 17 and above. A null shared context gives an unshared EGL14 base; otherwise
     * the base shares the caller's context.
     */
    private void createEglContext(EGLContext sharedContext) {
        if (mByteEglBase == null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                OnerLogUtil.w(TAG, "createEglContext eglContext:" + sharedContext);
                if( sharedContext == null)
                    mByteEglBase = EglBase.createEgl14(EglBase.CONFIG_PLAIN);
                else
                    mByteEglBase = EglBase.createEgl14(sharedContext, EglBase.CONFIG_PLAIN);
            }
        }
    }

    /**
     * Counterpart for API levels below 17 using EGL10. On newer devices it does nothing, leaving
     * the base to the no-argument call.
     */
    private void createEglContext(javax.microedition.khronos.egl.EGLContext sharedContext) {
        if (mByteEglBase == null) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if( sharedContext == null)
                    mByteEglBase = EglBase.createEgl10(EglBase.CONFIG_PLAIN);
                else
                    mByteEglBase = EglBase.createEgl10(sharedContext, EglBase.CONFIG_PLAIN);

            }
        }
    }

    private void destroyEglContext() {
        if (mByteEglBase != null) {
            mByteEglBase.release();
            mByteEglBase = null;
        }
    }

    /**
     * Returns the explicit override when present. Otherwise it picks the preset whose width/height
     * ratio is closest to the main stream's ratio and copies its size, fps and bandwidth into a
     * new description.
     */
    private VideoStreamDescription getLowStreamDescription(int width, int height) {
        if (mLowStreamDescription != null)
            return mLowStreamDescription;

        // The ratio is computed before the positive check. With a zero height, float division
        // gives infinity or NaN rather than an exception, and that value is then not used.
        float size = (float) width / height;
        int index = 0;
        if (width > 0 && height > 0) {
            float temp = Float.MAX_VALUE;
            for (int i = 0; i < LowStreamDescription.length; ++i) {
                float data = (float) LowStreamDescription[i].getWidth() / LowStreamDescription[i].getHeight();
                data = data - size;
                // Example: 1280x720 gives 1.778. An entry with the same ratio has difference 0 and
                // wins. Without an exact match the smallest absolute difference wins, and because
                // the comparison is strict, the earlier entry is kept on ties.
                if (Math.abs(data) < temp) {
                    temp = Math.abs(data);
                    index = i;
                }
            }
        } else {
            index = 0;
        }

        VideoStreamDescription desc = new VideoStreamDescription();
        desc.a = new Pair(LowStreamDescription[index].getWidth(), LowStreamDescription[index].getHeight());
        desc.b = LowStreamDescription[index].getFps();
        desc.c = LowStreamDescription[index].getBandwidth();
        return desc;
    }

    /**
     * Example with c values 500, 1200 and 300: type 0 returns 1 and any other type returns 2. Ties
     * keep the earlier index because the comparisons are strict. An empty list returns 0, and for
     * type 0 a list whose c values are all 0 or less also returns 0.
     */
    private int getSubIndex(b_2 stream, int type) {
        int subIndex = 0;
        // type 0 picks the description with the highest bitrate, any other type the lowest
        if (type == 0) {
            int size = 0;
            for (int i = 0; i < stream.f.size(); ++i) {
                VideoStreamDescription desc = stream.f.get(i);
                if (desc.c > size) {
                    size = desc.c;
                    subIndex = i;
                }
            }
        } else {
            int size = Integer.MAX_VALUE;
            for (int i = 0; i < stream.f.size(); ++i) {
                VideoStreamDescription desc = stream.f.get(i);
                if (desc.c < size) {
                    size = desc.c;
                    subIndex = i;
                }
            }
        }
        return subIndex;
    }

    /**
     * Runs before RtcEngine.create in every create overload. When the helper has no loader, the
     * engine's loader is left unchanged.
     */
    private void checkLibraryLoader() {
        if (LibraryLoaderHelper.hasLoader()) {
            // native libraries are loaded through LibraryLoaderHelper, so the engine's own loader does nothing
            RtcEngine.setRtcNativeLibraryLoader(new com.ss.video.rtc.engine.d.b() {
                @Override
                public boolean load(String libName) {
                    return true;
                }
            });
        }
    }

    /**
     * Bridges engine metadata in both directions. An installed mOnerMetadataObserver takes all
     * traffic; otherwise received data goes to per-channel queues and outgoing data comes from
     * mExternalDataList.
     */
    private d_2 mByteMetadataObserver = new d_2() {
        @Override
        public void onMetadataReceived(byte[] metadata, String channelId, long timestamp) {
            if(mOnerMetadataObserver != null) {
                mOnerMetadataObserver.onMetadataReceived(metadata, channelId, timestamp);
            } else {
                // A channel's queue is created the first time metadata arrives for it. The
                // received array is wrapped without copying and appended in arrival order.
                if(mExternalQueueMap.containsKey(channelId)){
                    Queue<ByteBuffer> queue = mExternalQueueMap.get(channelId);
                    queue.add(ByteBuffer.wrap(metadata));
                } else {
                    Queue<ByteBuffer> queue = new ConcurrentLinkedQueue<>();
                    mExternalQueueMap.put(channelId,queue);
                    queue.add(ByteBuffer.wrap(metadata));
                }
            }
        }

        @Override
        public byte[] onReadyToSendMetadata(long timestamp) {
            if(mOnerMetadataObserver != null) {
                return mOnerMetadataObserver.onReadyToSendMetadata(timestamp);
            } else {
                // Sends the head buffer in slices of at most 1024 bytes. A larger buffer stays at
                // the head with its position advanced, so a 2500-byte buffer goes out as 1024,
                // 1024 and 452 bytes over three calls and is removed on the third. An empty queue
                // yields an empty array.
                if(!mExternalDataList.isEmpty()){
                    ByteBuffer byteBuffer = mExternalDataList.peek();
                    int dateLen = byteBuffer.remaining();
                    byte[] buffer;
                    if(dateLen > 1024){
                        buffer = new byte[1024];
                        byteBuffer.get(buffer,0,1024);
                    }else{
                        mExternalDataList.remove(byteBuffer);
                        buffer = new byte[dateLen];
                        byteBuffer.get(buffer,0,byteBuffer.remaining());
                    }

                    return buffer;
                }else{
                    return new byte[0];
                }
            }
        }
    };

    // state 1: started, 0: stopped
    private com.ss.video.rtc.engine.handler.a mAudioDeviceEventHandler = new com.ss.video.rtc.engine.handler.a() {
        // Each device start or stop callback forwards its state number and the success flag to the
        // vendor handler when it is still reachable.
        @Override
        public void onAudioDeviceRecordStart(boolean success, boolean muted) {
            if(mOnerHandler != null && mOnerHandler.get() != null){
                 mOnerHandler.get().onAudioDeviceRecordStateChanged(1,success);
            }
        }

        @Override
        public void onAudioDeviceRecordStop(boolean success, boolean muted) {
            if(mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onAudioDeviceRecordStateChanged(0,success);
            }
        }

        @Override
        public void onAudioDevicePlayoutStart(boolean success, boolean muted) {
            if(mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onAudioDevicePlayoutStateChanged(1,success);
            }
        }

        @Override
        public void onAudioDevicePlayoutStop(boolean success, boolean muted) {
            if(mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onAudioDevicePlayoutStateChanged(0,success);
            }
        }
    };

    /**
     * Each callback copies the raw frame's fields into a new OnerAudioFrame. samples is assigned
     * by reference, so the observer sees the engine's array. Nothing is built when the weak
     * observer is unset or collected.
     */
    private c_2 mAudioFrameObserver = new c_2() {
        @Override
        public void onRecordAudioFrame(com.ss.video.rtc.engine.utils.a rawAudioFrame) {
            if(mOnerAudioFrameObserver != null && mOnerAudioFrameObserver.get() != null) {
                OnerAudioFrame frame = new OnerAudioFrame();
                frame.bytesPerSample = rawAudioFrame.c;
                frame.channels = rawAudioFrame.d;
                frame.numOfSamples = rawAudioFrame.b;
                frame.samples = rawAudioFrame.a;
                frame.samplesPerSec = rawAudioFrame.e;
                mOnerAudioFrameObserver.get().onRecordAudioFrame(frame);
            }
        }

        @Override
        public void onPlaybackAudioFrame(com.ss.video.rtc.engine.utils.a rawAudioFrame) {
            if(mOnerAudioFrameObserver != null && mOnerAudioFrameObserver.get() != null) {
                OnerAudioFrame frame = new OnerAudioFrame();
                frame.bytesPerSample = rawAudioFrame.c;
                frame.channels = rawAudioFrame.d;
                frame.numOfSamples = rawAudioFrame.b;
                frame.samples = rawAudioFrame.a;
                frame.samplesPerSec = rawAudioFrame.e;
                mOnerAudioFrameObserver.get().onPlaybackAudioFrame(frame);
            }
        }

        @Override
        public void onPlaybackAudioFrameBeforeMixing(String channelId, com.ss.video.rtc.engine.utils.a rawAudioFrame) {

        }

        @Override
        public void onMixedAudioFrame(com.ss.video.rtc.engine.utils.a rawAudioFrame) {
            if(mOnerAudioFrameObserver != null && mOnerAudioFrameObserver.get() != null) {
                OnerAudioFrame frame = new OnerAudioFrame();
                frame.bytesPerSample = rawAudioFrame.c;
                frame.channels = rawAudioFrame.d;
                frame.numOfSamples = rawAudioFrame.b;
                frame.samples = rawAudioFrame.a;
                frame.samplesPerSec = rawAudioFrame.e;
                mOnerAudioFrameObserver.get().onMixedAudioFrame(frame);
            }
        }
    };

    /**
     * Pops the oldest metadata buffer queued under this id. Returns null when the id has no queue
     * or the queue is empty. Emptied queues stay in the map until destroy.
     */
    public ByteBuffer getExternalDate(String remoteUid) {
        if(mExternalQueueMap != null && mExternalQueueMap.containsKey(remoteUid)){
            Queue<ByteBuffer> queue = mExternalQueueMap.get(remoteUid);
            if(queue.size() > 0){
                return queue.remove();
            }
        }
        return null;
    }

    /**
     * Given only to remote video and remote screen sinks. Each event is forwarded with its room
     * and stream id when the internal handler is reachable.
     */
    private RenderCallback mRenderCallback = new RenderCallback() {
        @Override
        public void onVideoRenderStart(String roomId, String streamId) {
            if (mOnerInternalEventHandler != null && mOnerInternalEventHandler.get() != null) {
                mOnerInternalEventHandler.get().onVideoRenderStart( roomId,streamId);
            }
        }

        @Override
        public void onVideoFrameRender(String roomId, String streamId) {
            if (mOnerInternalEventHandler != null && mOnerInternalEventHandler.get() != null) {
                mOnerInternalEventHandler.get().onVideoFrameRender(roomId,streamId);

            }
        }

        @Override
        public void onVideoRenderStop(String roomId, String streamId) {
            if (mOnerInternalEventHandler != null && mOnerInternalEventHandler.get() != null) {
                mOnerInternalEventHandler.get().onVideoRenderStop(roomId, streamId);
            }
        }
    };

    /**
     * Relays the ICE mux flag to the proxy set by setByteEngineInternalEventHandler, if it is
     * still reachable.
     */
    private com.ss.video.rtc.engine.handler.b mRtcInternalEventHandler = new com.ss.video.rtc.engine.handler.b() {
        @Override
        public void onPeerConnectionICEMux(boolean mux) {
            if (mByteInternalEventHandler != null && mByteInternalEventHandler.get() != null) {
                mByteInternalEventHandler.get().onPeerConnectionICEMux( mux);
            }
        }
    };

    /**
     * Main engine event handler. Most callbacks forward to the vendor handler, some converting SDK
     * types first, while the stream callbacks also maintain the subscription maps and report
     * timings.
     */
    private IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        // Shared by all streams. Each onStreamAdd with audio or video overwrites them, so
        // onStreamSubscribed measures from the most recent add, and 0 means no add has happened
        // yet.
        private long beginSubscribeAudioTime;
        private long beginSubscribeVideoTime;

        /**
         * Join channel callback
         */
        @Override
        public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        /**
         * Rejoin  callback
         */
        @Override
        public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRejoinChannelSuccess(channel, uid, elapsed);
            }
        }

        /**
         * Leave channel callback
         */
        @Override
        public void onLeaveChannel(g stats) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLeaveChannel(ByteAttributeConvertUtils.convertRtcStats(stats));
            }
        }

        /**
         * User join callback
         */
        @Override
        public void onUserJoined(String uid, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserJoined(uid, elapsed);
            }

        }

        /**
         * User offline callback
         */
        @Override
        public void onUserOffline(String uid, int reason) {
            // After notifying the handler, the user's pending stream type is discarded and the
            // remote render is unbound, even when no handler is reachable.
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserOffline(uid, reason);
            }

            mStreamBuffer.remove(uid);
            setupRemoteVideoRender(null,uid);
        }

        /**
         * Local video first frame callback
         */
        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalVideoFrame(width, height, elapsed);
            }
        }

        /**
         * Remote video first frame callback
         */
        @Override
        public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
            // Both the decoded and the frame events are raised here, because the engine's own
            // onFirstRemoteVideoDecoded below forwards nothing.
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteVideoDecoded(uid, width, height, elapsed);
                mOnerHandler.get().onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {

        }

        /**
         * Video size change callback
         */
        @Override
        public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onVideoSizeChanged(uid, width, height, rotation);
            }
        }

        /**
         * Local audio state callback
         */
        @Override
        public void onLocalAudioStateChanged(int state, int error) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLocalAudioStateChanged(state, error);
            }
        }

        /**
         * Local video state callback
         */
        @Override
        public void onLocalVideoStateChanged(int state, int error) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLocalVideoStateChanged(state, error);
            }
        }

        /**
         * Remote audio state callback
         */
        @Override
        public void onRemoteAudioStateChanged(String uid, int state, int reason, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteAudioStateChanged(uid, state, reason, elapsed);
            }
        }

        /**
         * Remote video state callback
         */
        @Override
        public void onRemoteVideoStateChanged(String uid, int state, int reason, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteVideoStateChanged(uid, state, reason, elapsed);
            }
        }


        /**
         * User enable video callback
         */
        @Override
        public void onUserEnableVideo(String uid, boolean enabled) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableVideo(uid, enabled);
            }
        }

        /**
         * User enable local video callback
         */
        @Override
        public void onUserEnableLocalVideo(String uid, boolean enabled) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableLocalVideo(uid, enabled);
            }
        }

        /**
         * User mute video callback
         */
        @Override
        public void onUserMuteVideo(String uid, boolean muted) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserMuteVideo(uid, muted);
            }
        }

        /**
         * Local audio first frame callback
         */
        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalAudioFrame(elapsed);
            }
        }

        /**
         * Remote audio first frame callback
         */
        @Override
        public void onFirstRemoteAudioFrame(String uid, long elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                // The long elapsed value is narrowed to int for the vendor handler, which keeps
                // only its low 32 bits.
                mOnerHandler.get().onFirstRemoteAudioFrame(uid, (int)elapsed);
            }
        }

        @Override
        public void onUserEnableAudio(String uid, boolean enabled) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableAudio(uid, enabled);
            }
        }

        /**
         * User enable local audio callback
         */
        @Override
        public void onUserEnableLocalAudio(String uid, boolean enabled) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableLocalAudio(uid, enabled);
            }
        }

        /**
         * User mute audio callback
         */
        @Override
        public void onUserMuteAudio(String uid, boolean muted) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onUserMuteAudio(uid, muted);
            }
        }

        /**
         * Warning callback
         */
        @Override
        public void onWarning(int warn) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onWarning(warn);
            }
        }

        /**
         * Error callback
         */
        @Override
        public void onError(int err) {
            // The engine code is converted before the handler check, so conversion happens even
            // when no handler will receive it.
            int error = ByteAttributeConvertUtils.convertErrorCode(err);
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onError(error);
            }
        }

        /**
         * Network type change callback
         */
        @Override
        public void onNetworkTypeChanged(int type) {
            // Reads the weak reference once, so the handler cannot be collected between the check
            // and the call.
            if (mOnerHandler != null) {
                RtcVendorHandler handler = mOnerHandler.get();
                if (handler != null) {
                    handler.onNetworkTypeChanged(type);
                }
            }
        }

        /**
         * Volume callback; the reported total is the sum of the speakers' volumes
         */
        @Override
        public void onAudioVolumeIndication(a[] speakers, int totalVolume) {
            // An empty or null speaker list produces no callback. The forwarded total is
            // recomputed from the entries, so speakers with b values 30 and 45 give 75, whatever
            // totalVolume said.
            if (speakers == null || speakers.length == 0) {
                return;
            }
            int vol = 0;
            AudioVolumeInfo[] infos = new AudioVolumeInfo[speakers.length];
            for (int j = 0; j < speakers.length; ++j) {
                a data = speakers[j];
                infos[j] = new AudioVolumeInfo(data.a, data.b);
                vol += data.b;
            }
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioVolumeIndication(infos,vol);
            }
        }

        /***
         * Audio mixing finish callback
         */
        @Override
        public void onAudioMixingFinished() {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioMixingFinished();
            }
        }

        /***
         * Audio route change callback
         */
        @Override
        public void onAudioRouteChanged(int route) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioRouteChanged(route);
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionStateChanged(state, reason);
            }
        }

        // Not forwarded to the vendor handler; only the superclass method runs.
        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
        }

        @Override
        public void onNetworkQuality(String channelId, int txQuality, int rxQuality) {
            // Both directions are converted to the vendor's quality scale before forwarding with
            // the channel id.
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                int localQuality = ByteAttributeConvertUtils.convertToOnerNetworkQuality(txQuality);
                int remoteQuality = ByteAttributeConvertUtils.convertToOnerNetworkQuality(rxQuality);
                mOnerHandler.get().onNetworkQuality(channelId, localQuality, remoteQuality);
            }
        }

        @Override
        public void onRtcStats(g stats) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get()
                        .onRtcStats(ByteAttributeConvertUtils.convertRtcStats(stats));
            }
        }

        @Override
        public void onLocalVideoStats(c stats) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get()
                        .onLocalVideoStats(
                                ByteAttributeConvertUtils.convertLocalVideoStats(stats));
            }
        }

        @Override
        public void onRemoteVideoStats(f stats) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get()
                        .onRemoteVideoStats(
                                ByteAttributeConvertUtils.convertRemoteVideoStats(stats));
            }
        }

        @Override
        public void onLocalAudioStats(b stats) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get()
                        .onLocalAudioStats(
                                ByteAttributeConvertUtils.convertLocalAudioStats(stats));
            }
        }

        @Override
        public void onRemoteAudioStats(d stats) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get()
                        .onRemoteAudioStats(
                                ByteAttributeConvertUtils.convertRemoteAudioStats(stats));
            }
        }

        @Override
        public void onStreamPublished(String url, int error) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onStreamPublished(url, error);
            }
        }

        @Override
        public void onLogReport(String logType, JSONObject jsonObject) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLogReport(logType, jsonObject);
            }
        }

        @Override
        public void onLoggerMessage(RtcLogLevel rtcLogLevel, String msg, Throwable throwable) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onLoggerMessage(
                        ByteAttributeConvertUtils.convertOnerLogLevel(rtcLogLevel),
                        msg,
                        throwable);
            }
        }

        // Removes the stream's a entry from mStreamMap, and its b entry from mStreamTypeMap only
        // while receive dual stream is on. Only streams with the c flag notify the handler,
        // through onScreenStreamRemove.
        @Override
        public void onStreamRemove(b_2 in_streamInfo) {
            if (in_streamInfo == null)
                return;

            mStreamMap.remove(in_streamInfo.a);
            if (mEnableRecvDualStream) {
                mStreamTypeMap.remove(in_streamInfo.b);
            }

            if (in_streamInfo.c && mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onScreenStreamRemove(in_streamInfo.b, in_streamInfo.a);
            }
        }

        @Override
        public void onConnectionInterrupted() {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionInterrupted();
            }
        }

        @Override
        public void onConnectionBanned() {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionBanned();
            }
        }

        @Override
        public void onConnectionLost() {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionLost();
            }
        }

        // Records the a-to-b mapping for later success reports. With receive dual stream on, it
        // subscribes at once using a buffered type if one was requested, else
        // mDefaultRecvVideoStream. For example, a buffered type 1 picks the description with the
        // smallest c value.
        @Override
        public void onStreamAdd(b_2 in_streamInfo) {
            if (in_streamInfo == null) {
                return;
            }
            mStreamMap.put(in_streamInfo.a, in_streamInfo.b);
            if (mEnableRecvDualStream) {
                int streamType = mDefaultRecvVideoStream;
                if (mStreamBuffer.containsKey(in_streamInfo.b)) {
                    streamType = mStreamBuffer.remove(in_streamInfo.b);
                }
                mStreamTypeMap.put(in_streamInfo.b, in_streamInfo);
                SubscribeConfig subscribeConfig = new SubscribeConfig();
                subscribeConfig.b = in_streamInfo.e;
                subscribeConfig.a = in_streamInfo.d;
                subscribeConfig.c = getSubIndex(in_streamInfo, streamType);
                mEngine.subscribeStream(in_streamInfo.a, subscribeConfig);
            }

            // Room and user ids for reporting come from the global engine context and fall back to
            // empty strings when no engine is registered there.
            OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
            String roomId = (engine == null)?"":engine.getRoomId();
            String userId = (engine == null)?"":engine.getUserId();
            // Streams with the c flag report under b plus SCREEN_STREAM_SUFFIX, others under plain
            // b. e drives the audio event and d the video event, each stamping its begin time.
            if (in_streamInfo.c) {
                if (in_streamInfo.e) {
                    OnerReport.beginSubscribeMedia(
                            OnerReport.EVENT.BEGIN_SUBSCRIBE_AUDIO,
                            in_streamInfo.b + SCREEN_STREAM_SUFFIX,
                            roomId,
                            userId);
                    beginSubscribeAudioTime = System.currentTimeMillis();
                }
                if (in_streamInfo.d) {
                    OnerReport.beginSubscribeMedia(
                            OnerReport.EVENT.BEGIN_SUBSCRIBE_VIDEO,
                            in_streamInfo.b + SCREEN_STREAM_SUFFIX,
                            roomId,
                            userId);
                    beginSubscribeVideoTime = System.currentTimeMillis();
                }
            } else {
                if (in_streamInfo.e) {
                    OnerReport.beginSubscribeMedia(
                            OnerReport.EVENT.BEGIN_SUBSCRIBE_AUDIO,
                            in_streamInfo.b,
                            roomId,
                            userId);
                    beginSubscribeAudioTime = System.currentTimeMillis();
                }
                if (in_streamInfo.d) {
                    OnerReport.beginSubscribeMedia(
                            OnerReport.EVENT.BEGIN_SUBSCRIBE_VIDEO,
                            in_streamInfo.b,
                            roomId,
                            userId);
                    beginSubscribeVideoTime = System.currentTimeMillis();
                }
            }
        }

        // Only successful subscriptions are reported. The config's b and a flags select the audio
        // and video reports, each skipped until a begin time was recorded. The stream is named by
        // looking up streamId in mStreamMap.
        @Override
        public void onStreamSubscribed(SubscribeState state, String streamId, SubscribeConfig config) {
            if(state == SubscribeState.SUBSCRIBE_STATE_SUCCESS) {
                OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
                String roomId = (engine == null)?"":engine.getRoomId();
                String userId = (engine == null)?"":engine.getUserId();
                String mediaStreamId = null;
                // Duration is the time since the most recent audio begin stamp. For example,
                // stamped at 1000 ms and subscribed at 1350 ms, 350 ms is reported.
                if (config.b && beginSubscribeAudioTime != 0) {
                    long duringMs = System.currentTimeMillis() - beginSubscribeAudioTime;
                    if(streamId != null) {
                        mediaStreamId = mStreamMap.get(streamId);
                        OnerReport.subscribeMediaSuccess(OnerReport.EVENT.SUBSCRIBE_AUDIO_SUCCESS, mediaStreamId, duringMs, roomId, userId);
                    }
                }
                if (config.a && beginSubscribeVideoTime != 0) {
                    long duringMs = System.currentTimeMillis() -beginSubscribeVideoTime;
                    if(streamId != null) {
                        mediaStreamId = mStreamMap.get(streamId);
                        OnerReport.subscribeMediaSuccess(OnerReport.EVENT.SUBSCRIBE_VIDEO_SUCCESS, mediaStreamId, duringMs, roomId, userId);
                    }
                }
            }
        }

        @Override
        public void onMessageReceived(String uid, String msg) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onMessageReceived(uid, msg);
            }
        }

        @Override
        public void onMessageSendResult(long timestamp, int error) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onMessageSendResult(timestamp,error);
            }
        }

        @Override
        public void onPerformanceAlarms(int alarms, h warnInfo) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onPerformanceAlarms(alarms, ByteAttributeConvertUtils.convertSourceWantedData(warnInfo));
            }
        }

        // The engine's stream array is converted with convertOnerStreamInfo and forwarded with the
        // error code.
        @Override
        public void onLoginCompletion(int err, b_2[] streams) {
            if(mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onLoginCompletion(err,ByteAttributeConvertUtils.convertOnerStreamInfo(streams));
            }
        }

        @Override
        public void onCustomMessage(String message) {
            if(mOnerHandler != null && mOnerHandler.get() != null){
                mOnerHandler.get().onCustomMessage(message);
            }
        }

        // Always forwards the converted switch first, then derives fallback events from e and f. e
        // alone reports audio-only fallback as true, and f alone as false. With both set, d
        // greater than c reports a move to the low stream, d less than c a move back, and equal
        // values add nothing.
        @Override
        public void onRemoteStreamSwitch(e streamSwitch) {
            RtcVendorHandler handler = null;
            if (mOnerHandler != null) {
                handler = mOnerHandler.get();
            }
            if(handler != null) {
                OnerRemoteStreamSwitch switchInfo =
                        ByteAttributeConvertUtils.convertOnerRemoteStreamSwitch(streamSwitch);
                handler.onRemoteStreamSwitch(switchInfo);
                // Example: e true and f false gives video true, so
                // onRemoteSubscribeFallbackToAudioOnly is called with true and the converted
                // reason.
                boolean video = (streamSwitch.e && !streamSwitch.f);
                boolean lowVideo = (!streamSwitch.e && streamSwitch.f);
                boolean changeVideo = (streamSwitch.e && streamSwitch.f);
                if (video) {
                    handler.onRemoteSubscribeFallbackToAudioOnly(
                            streamSwitch.a, true, switchInfo.reason);
                } else if (lowVideo) {
                    handler.onRemoteSubscribeFallbackToAudioOnly(
                            streamSwitch.a, false, switchInfo.reason);
                } else if (changeVideo) {
                    boolean toSmall = streamSwitch.d > streamSwitch.c;
                    boolean backToBig = streamSwitch.d < streamSwitch.c;
                    if (toSmall || backToBig) {
                        handler.onRemoteSubscribeFallbackToLowStream(
                                streamSwitch.a, toSmall, switchInfo.reason);
                    }
                }
            }
        }
        // Local and remote first screen frames are forwarded unchanged with their sizes and
        // elapsed times.
        @Override
        public void onFirstLocalScreenFrame(int width, int height, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalScreenFrame(width,height,elapsed);
            }
        }

        @Override
        public void onFirstRemoteScreenFrame(String channelId, int width, int height, int elapsed) {
            if (mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteScreenFrame(channelId,width,height,elapsed);
            }
        }
    };
}
