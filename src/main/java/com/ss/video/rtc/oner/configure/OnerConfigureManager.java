/*
 * Fetches and keeps the remote configuration that names the signalling host and short-link hosts
 * for the current environment. getConfigure tries memory, then the preferences cache, then a round
 * of parallel POSTs to every host in the current list, and otherwise falls back to a shared
 * default; the chosen source is logged and reported. A request round is coordinated by a
 * CountDownLatch sized to the host list and by one Callback whose lock also guards the
 * first-response fields, so the first 200 answer is kept and later ones are closed. setEnv and
 * setForceGlobalAPIServer only flag a host reset, which the next getConfigure applies before
 * reading anything.
 */
package com.ss.video.rtc.oner.configure;

import android.os.Build;
import android.text.TextUtils;

import com.ss.video.rtc.oner.data.OnerEngineData;
import com.ss.video.rtc.oner.data.RtcPreferences;
import com.ss.video.rtc.oner.engine.OnerEngineContext;
import com.ss.video.rtc.oner.onerengine.BuildConfig;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.utils.ExceptionUtils;
import com.ss.video.rtc.oner.utils.OnerContextManager;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.OnerThreadpool;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnerConfigureManager {

    public static final String[] PRODUCT_HOST_LIST = BuildConfig.PRODUCT_HOST_LIST;
    public static final String[] BOE_HOST_LIST = BuildConfig.BOE_HOST_LIST;
    public static final String[] TEST_HOST_LIST = BuildConfig.TEST_HOST_LIST;

    private final static String TAG = "OnerConfigureManager";
    /**
     * Serves both as the OkHttp connect timeout and as the seconds requestConfigure waits on the
     * latch, so a round ends about 3 s after sending even if no host answers.
     */
    private final static int HTTP_TIMEOUT = 3;
    /**
     * Age limit compared against Configure.time: one hour, that is 3,600,000 ms; an older
     * configure triggers a background refresh.
     */
    private static final long CONFIGURE_EXPIRE = TimeUnit.HOURS.toMillis(1);

    /**
     * Static and shared by every caller. 1, 2 and 3 select the product, boe and test lists in
     * setHostInternal and the last part of the cache key.
     */
    private static int sEnvMode = 1; // default product environment

    /**
     * Host of the configure most recently chosen by getConfigureInternal; clear resets it to
     * empty.
     */
    private static String mSignalAdds = "";

    private String mAppId = "";
    private Configure mConfigure;

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Set when the environment or forced server changes; setHostInternal applies the pending
     * switch on the next getConfigure.
     */
    private boolean mIsResetHost = false;
    private String[] mHostList = PRODUCT_HOST_LIST;
    /**
     * Fallback used when no source yields a host. setHostInternal overwrites its host and
     * shortLinkHost, and for boe and test buildConfigureCacheKey also overwrites its host.
     */
    private static final Configure sDefaultConfigure = new Configure();
    // Multiple request, Get the response of perfect.

    private Response mFirstResponse;
    /**
     * Becomes true once a 200 response is captured or the wait ends; after that, onResponse closes
     * every further response.
     */
    private boolean mIsGetConfigure = false;
    /**
     * Replaced at the start of each round. Every request carries it as its tag, so each callback
     * counts down the latch of its own round, never a newer one.
     */
    private CountDownLatch mCountDownLatch;

    private long mRequestStartTime = 0;

    public int mForceGlobalAPIServer = 0; // 0 not force 1 force domestic 2 force oversea

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    /**
     * Only a real change marks a reset, so passing the current value again keeps the present
     * configure.
     */
    public void setForceGlobalAPIServer(int value) {
        if (value == mForceGlobalAPIServer) {
            return;
        }

        mForceGlobalAPIServer = value;
        mIsResetHost = true;
    }

    /**
     * The mode is stored before the reset runs, so the clear inside setHostInternal builds its
     * cache key from the new mode and blanks that environment's entry.
     */
    public void setEnv(int mode) {
        if (mode == sEnvMode){
            return;
        }

        sEnvMode = mode;
        mIsResetHost = true;
    }

    /**
     * An empty string later parses to null, which pushes getConfigureInternal on to the server.
     * When no Android context is registered, only the memory state is dropped.
     */
    public void clear(){
        mConfigure = null;
        mSignalAdds = "";
        if (OnerContextManager.instance().getContext() != null) {
            RtcPreferences.instance(OnerContextManager.instance().getContext()).putString(buildConfigureCacheKey(), "");
        }
    }

    /**
     * Runs only while a reset is pending. clear runs first so that a configure fetched from the
     * previous host list is not served after the switch.
     */
    private void setHostInternal(){
        if (!mIsResetHost) {
            return;
        }

        clear();

        switch (sEnvMode) {
            case 1://线上环境
                // A forced value of 1 picks the domestic list and any other nonzero value the
                // oversea list, for both the request hosts and the default short-link hosts.
                if (mForceGlobalAPIServer != 0) {
                    this.mHostList = mForceGlobalAPIServer == 1 ? BuildConfig.PRODUCT_HOST_LIST_DOMESTIC : BuildConfig.PRODUCT_HOST_LIST_OVERSEA;
                    sDefaultConfigure.host = "rtcws.rtc.example";
                    sDefaultConfigure.shortLinkHost = mForceGlobalAPIServer == 1 ? BuildConfig.PRODUCT_HOST_LIST_DOMESTIC : BuildConfig.PRODUCT_HOST_LIST_OVERSEA;
                } else {
                    this.mHostList = PRODUCT_HOST_LIST;
                    sDefaultConfigure.host = "rtcws.rtc.example";
                    sDefaultConfigure.shortLinkHost = BuildConfig.HOST_INLINE;
                }
                break;
            case 2://boe环境
                this.mHostList = BOE_HOST_LIST;
                sDefaultConfigure.host = "rtcio-boe.rtc.example";
                sDefaultConfigure.shortLinkHost = BuildConfig.BOE_HOST_LIST;
                break;
            case 3://测试环境
                this.mHostList = TEST_HOST_LIST;
                sDefaultConfigure.host = "rtcio-test.rtc.example";
                sDefaultConfigure.shortLinkHost = BuildConfig.TEST_HOST_LIST;
                break;
            // An unknown mode leaves the host list and defaults unchanged, but the reset flag is
            // still cleared below.
            default:
                OnerLogUtil.d(TAG, "wrong mode");
                break;
        }

        mIsResetHost = false;
    }

    /**
     * Holder idiom: the instance is created when SingletonHelper is first touched, and class
     * initialization runs only once, so every caller gets the same object without locking.
     */
    public static OnerConfigureManager instance() {
        return SingletonHelper.INSTANCE;
    }

    public static String getSignalAdds() {
        return mSignalAdds;
    }

    public Configure getConfigure() {
        return getConfigureInternal();
    }

    /**
     * Reads memory, then cache, then the default, but never calls setHostInternal or the server,
     * so a pending host reset is not applied here. A cached entry is returned with its own
     * shortLinkHost even when that field was never filled.
     */
    public String[] getShortLinkHost() {
        Configure configure = mConfigure;

        // get configure from cache
        if (configure == null || configure.host == null) {
            Configure configFromCache = getConfigureFromStr(RtcPreferences.instance(OnerContextManager.instance().getContext()).getString(buildConfigureCacheKey(), ""));
            if (null != configFromCache && null != configFromCache.host) {
                OnerLogUtil.i(TAG, "use configure from cache ");
            }
            configure = configFromCache;
        }

        // get configure from default
        if (configure != null) {
            return configure.shortLinkHost;
        }

        return sDefaultConfigure.shortLinkHost;
    }

    /**
     * Names the source of the configure in each OnerReport. Because it is a field, a call where
     * cache and server both miss keeps the value set by an earlier call.
     */
    private DomainType mDomainType = DomainType.DEFAULT;

    private Configure getConfigureInternal() {
        // Applies any pending environment or server switch first, so the cache key and host list
        // used below match the new settings.
        setHostInternal();

        Configure configure = mConfigure;

        // get configure from memory and cache
        if (configure == null || configure.host == null) {
            // A cache hit serves this call only and is not copied into mConfigure, so the next
            // call reads preferences again. The server is asked only when the cache has no host.
            Configure configFromCache = getConfigureFromStr(RtcPreferences.instance(OnerContextManager.instance().getContext()).getString(buildConfigureCacheKey(), ""));
            if (null != configFromCache && null != configFromCache.host) {
                OnerLogUtil.i(TAG, "use configure from cache ");
                configure = configFromCache;
                mDomainType = DomainType.CACHE;
            } else {
                // Blocks the calling thread for up to HTTP_TIMEOUT seconds while every host is
                // queried.
                Configure configFromServer = requestConfigure();
                if (null != configFromServer && null != configFromServer.host) {
                    OnerLogUtil.i(TAG, "use configure from server");
                    configure = configFromServer;
                    mDomainType = DomainType.SERVER;
                }
            }
        } else {
            OnerLogUtil.i(TAG, "use configure from memory ");
            mDomainType = DomainType.MEMORY;
        }

        OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
        String roomId = engine == null ? "" : engine.getRoomId();
        String userId = engine == null ? "" : engine.getUserId();

        // get configure from default
        if (configure == null || configure.host == null) {
            // Reached when every source failed or gave no host; the default is never checked for
            // expiry.
            configure = sDefaultConfigure;
            mSignalAdds = sDefaultConfigure.host;
            OnerLogUtil.i(TAG, "getConfigure from default: " + configure.toString());

            long costTime = (int) (System.currentTimeMillis() - mRequestStartTime);
            OnerReport.configure(mDomainType.toString(), configure.toString(), configure.host, (int)costTime, roomId, userId);
        } else {
            long costTime = (int) (System.currentTimeMillis() - mRequestStartTime);
            OnerReport.configure(mDomainType.toString(), configure.toString(), configure.host, (int)costTime, roomId, userId);

            OnerLogUtil.i(TAG, "getConfigure from : " + mDomainType.toString() + " , configure : " + configure);
            mSignalAdds = configure.host;

            // update configure from server, check is expire
            if (System.currentTimeMillis() - configure.time >= CONFIGURE_EXPIRE) {
                // The stale configure is still returned at once. The refresh runs on the configure
                // thread and, on success, replaces mConfigure and the cache for later calls. For
                // example, a time of 1,000 and a current time of 3,601,000 give an age of
                // 3,600,000 ms, which meets the limit and posts a refresh.
                OnerThreadpool.postToConfigure(() -> {
                    OnerLogUtil.i(TAG, "acyn update configure from server");
                    requestConfigure();
                });
            }
        }

        return configure;
    }

    /**
     * Keys compare without regard to case, so host names that differ only in letter case share one
     * entry.
     */
    private Map<String, List<String>> mHost2IPList = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /**
     * Merges rather than replaces: new hosts are added, a repeated host's list is overwritten, and
     * all other entries stay.
     */
    public void setDnsResults(Map<String, List<String>> host2IPList) {
        mHost2IPList.putAll(host2IPList);
    }

    /**
     * Returns the live map, so callers see later merges, and their own edits change the manager's
     * copy.
     */
    public Map<String, List<String>> getDnsResults() {
        return mHost2IPList;
    }

    /**
     * Synchronized on the manager so only one round runs at a time; a background refresh and a
     * foreground getConfigure queue behind each other. Returns null when the host list is empty,
     * request building throws, the wait is interrupted or no usable 200 body arrives.
     */
    private synchronized Configure requestConfigure() {
        OnerLogUtil.i(TAG, "request config from decision center");

        Configure configure = null;

        if (mHostList == null || mHostList.length == 0) {
            OnerLogUtil.d(TAG, "host list is null !");
            return configure;
        }

        // Locks the callback object because its methods synchronize on themselves, so this reset
        // cannot interleave with a late callback from an earlier round. The previous winning
        // response is closed before it is dropped.
        synchronized (mCallback) {
            if (mFirstResponse != null) {
                mFirstResponse.close();
            }
            mFirstResponse = null;
            mIsGetConfigure = false;
            // One count per host, and each callback counts down once, so the wait ends early once
            // every host has answered. For example, three hosts give a count of 3.
            mCountDownLatch = new CountDownLatch(mHostList.length);
        }

        OnerEngineImpl engine = OnerEngineContext.instance().getEngine();
        String roomId = engine == null ? "" : engine.getRoomId();
        String userId = engine == null ? "" : engine.getUserId();

        try {
            // If building the request for a later host throws, the requests already enqueued for
            // earlier hosts still run and count down this latch.
            sendHostRequest(mHostList);
        } catch (JSONException e) {
            e.printStackTrace();
            OnerLogUtil.e(TAG, "Request error : " + e.toString());

            OnerReport.error(-1, "request configure error : " + ExceptionUtils.stackTrace(e), roomId, userId);
            return configure;
        }

        try {
            // Returns when all callbacks have arrived or after 3 s, whichever comes first. Success
            // is then decided by mFirstResponse alone.
            mCountDownLatch.await(HTTP_TIMEOUT, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            OnerLogUtil.e(TAG, "CountDownLatch wait error : " + ExceptionUtils.stackTrace(e));
            return configure;
        }
        synchronized (mCallback) {
            // Answers that arrive after the wait are no longer kept.
            mIsGetConfigure = true;
        }
        OnerLogUtil.i(TAG, " Current thread is working");
        // Example: with hosts A, B and C, A's 200 arriving first is kept, B's later 200 is closed
        // in the callback, and C's failure only counts down.
        if (mFirstResponse != null) {
            mFirstResponse.code();
            OnerLogUtil.i(TAG, "get response form decision center success");
            if (mFirstResponse.body() != null) {
                try {
                    // string() reads and consumes the body, so it can be read only once per
                    // response.
                    String responseBody = mFirstResponse.body().string();
                    OnerLogUtil.i(TAG, "responseBody : " + responseBody);
                    Configure config = getConfigureFromStr(responseBody);
                    // Only a configure with a host is kept in memory and written to the cache
                    // under the current environment's key, in the same JSON shape the parser
                    // reads.
                    if (null != config && null != config.host) {
                        configure = config;
                        mConfigure = configure;
                        String configureJson = transConfigureToStr(configure);
                        OnerLogUtil.i(TAG, "save cach :" + configureJson);

                        RtcPreferences.instance(OnerContextManager.instance().getContext()).putString(buildConfigureCacheKey(), configureJson);
                        OnerLogUtil.i(TAG, "transConfigureToStr:" + configureJson);

                        long costTime = (int) (System.currentTimeMillis() - mRequestStartTime);
                        OnerReport.configure(DomainType.SERVER.toString(), "config response : " + configureJson, mFirstResponse.request().url().host(), (int)costTime, roomId, userId);

                    } else {
                        OnerLogUtil.w(TAG, "bad configure from response:" + responseBody);
                    }

                } catch (IOException e) {
                    OnerLogUtil.w(TAG, "bad configure from response", e);
                    OnerReport.error(-1, "bad configure from response : " + ExceptionUtils.stackTrace(e), roomId, userId);
                }
            } else {
                OnerLogUtil.w(TAG, "response body is empty !");
                OnerReport.error(-1, "response body is empty !", roomId, userId);
            }
        } else {
            OnerLogUtil.w(TAG, "request config from decision center get no response");
        }

        return configure;
    }

    /**
     * Records the start time used for the reported cost, then enqueues one asynchronous POST per
     * host, in list order. Every client is built from the same builder, so all share the connect
     * timeout.
     */
    private void sendHostRequest(String[] hosts) throws JSONException {
        mRequestStartTime = System.currentTimeMillis();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS);

        for (int i = 0; i < hosts.length; i++) {
            Request request = buildConfigureRequest(hosts[i]);
            OnerLogUtil.i(TAG, "config manager request url:" + request.url().toString() + " request headers:" + request.headers().toString());
            OkHttpClient client = builder.build();
            client.newCall(request).enqueue(mCallback);
        }
    }

    /**
     * Must run after requestConfigure has created the latch, because the current mCountDownLatch
     * becomes the request tag. The body lists every key in Configure.sConfigKeys along with the
     * app id, device type, device id and SDK version.
     */
    private Request buildConfigureRequest(String hosts) throws JSONException {
        JSONArray array = new JSONArray();

        for (String s : Configure.sConfigKeys) {
            array.put(s);
        }

        JSONObject object = new JSONObject();

        object.put("keys", array);
        object.put("appID", mAppId);
        object.put("deviceType", "android");
        object.put("deviceID", OnerEngineData.instance().deviceId);
        object.put("sdkVersion", "3.14.1702");

        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, object.toString());
        OnerLogUtil.d(TAG, "buildConfigureRequest : " + object.toString());
        return new Request.Builder()
                .url(buildRequestUri(hosts))
                .header("User-Agent", buildRequestUserAgent())
                .tag(mCountDownLatch)
                .post(body)
                .build();
    }

    private String buildRequestUri(String hosts) {
        return String.format("https://%s/oner_config/v1/multi", hosts);
    }

    /**
     * For example, a device on API level 30 sends android/30/3.14.1702.
     */
    private String buildRequestUserAgent() {
        return "android/" + Build.VERSION.SDK_INT + "/3.14.1702";
    }

    private OnerConfigureManager() {

    }

    /**
     * Gives keys such as oner_rtc_preference:3.14.1702:product for mode 1; an unknown mode leaves
     * the last part empty. For modes 2 and 3, every call also resets the default host.
     */
    private String buildConfigureCacheKey(){
        String envMode = "";
        switch (sEnvMode) {
            case 1://线上环境
                envMode = "product";
                break;
            case 2://boe环境
                envMode = "boe";
                sDefaultConfigure.host = "rtcio-boe.rtc.example";
                break;
            case 3://测试环境
                envMode = "test";
                sDefaultConfigure.host = "rtcio-test.rtc.example";
                break;
            default:
                OnerLogUtil.d(TAG, "wrong mode");
        }
        return String.format("%s:%s:%s", "oner_rtc_preference", "3.14.1702", envMode);
    }

    /**
     * DEFAULT is only the starting value; the code later assigns CACHE, MEMORY or SERVER only.
     */
    private enum DomainType {
        DEFAULT,
        CACHE,
        MEMORY,
        SERVER
    }

    /**
     * One instance serves all requests. Both methods lock this object, the same lock
     * requestConfigure takes through mCallback, and each counts down the latch carried in its
     * request's tag.
     */
    private Callback mCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            synchronized (this) {
                OnerLogUtil.i(TAG, "mCountDownLatch : " + mCountDownLatch.getCount());
                OnerLogUtil.d(TAG, "Response fail : " + call.request().toString() + " . IOException : " + ExceptionUtils.stackTrace(e));
                ((CountDownLatch) call.request().tag()).countDown();
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            synchronized (this) {
                OnerLogUtil.i(TAG, "mCountDownLatch : " + mCountDownLatch.getCount());
                OnerLogUtil.d(TAG, "Response success : " + call.request().toString());
                // The response is kept only if it belongs to the current round, no winner exists
                // yet and the status is 200; any other response is closed so its connection is
                // released.
                if (call.request().tag() == mCountDownLatch && !mIsGetConfigure && response.code() == 200) {
                    mIsGetConfigure = true;
                    mFirstResponse = response;
                    OnerLogUtil.d(TAG, "Get First Response : " + response.toString());
                } else {
                    response.close();
                }
                ((CountDownLatch) call.request().tag()).countDown();
            }
        }
    };

    private static class SingletonHelper {
        private static final OnerConfigureManager INSTANCE = new OnerConfigureManager();
    }

    /**
     * Expects data, then fusionDomain, holding host, path, secure, an optional multiShortLinkHost
     * and an optional time. A missing data object, host, path or secure throws and ends in null,
     * and so does a missing fusionDomain. Null or empty input returns null without parsing, which
     * is how a cleared cache entry reads.
     */
    private Configure getConfigureFromStr(String configJson) {
        if (null != configJson && !TextUtils.isEmpty(configJson)) {
            OnerLogUtil.i(TAG, "getConfigureFromStr : " + configJson);
            try {
                JSONObject object = new JSONObject(configJson);
                object = object.getJSONObject("data");

                if (object != null) {
                    Configure configure = new Configure();
                    JSONObject fusion = object.optJSONObject("fusionDomain");
                    if (fusion != null) {
                        configure.host = fusion.getString("host");
                        configure.path = fusion.getString("path");
                        configure.secure = fusion.getBoolean("secure");

                        // When this array is absent or empty, shortLinkHost keeps whatever a new
                        // Configure starts with.
                        JSONArray array = fusion.optJSONArray("multiShortLinkHost");

                        if (null != array && array.length() > 0) {
                            String[] shortLinks = new String[array.length()];
                            for (int i = 0; i < array.length(); i++) {
                                String item = array.getString(i);
                                shortLinks[i] = item;
                            }
                            configure.shortLinkHost = shortLinks;
                        }

                        // A response without time is stamped with the moment of parsing, so it
                        // counts as fresh for an hour. Cached strings keep the stored time because
                        // transConfigureToStr writes it.
                        configure.time = fusion.optLong("time", System.currentTimeMillis());
                        return configure;
                    }
                }
            } catch (JSONException e) {
                OnerLogUtil.e(TAG, "JSONException : " + ExceptionUtils.stackTrace(e));
            }
        }

        return null;
    }

    /**
     * Writes the same layout getConfigureFromStr reads, so a cached entry parses back with its
     * original time. A null configure yields an empty object, which the parser turns into null.
     * The finally block returns whatever was built, even after a JSONException.
     */
    private String transConfigureToStr(Configure configure) {
        JSONObject resultJson = new JSONObject();
        try {
            if (configure != null) {
                JSONObject json = new JSONObject();
                JSONObject fusionDomainJson = new JSONObject();
                fusionDomainJson.put("host", configure.host);
                fusionDomainJson.put("secure", configure.secure);
                fusionDomainJson.put("path", configure.path);
                fusionDomainJson.put("time", configure.time);

                if (configure.shortLinkHost != null) {
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < configure.shortLinkHost.length; i++) {
                        String host = configure.shortLinkHost[i];
                        array.put(host);
                    }
                    fusionDomainJson.put("multiShortLinkHost", array);
                }

                json.put("fusionDomain", fusionDomainJson);
                resultJson.put("data", json);
            }
        } catch (JSONException e) {
            OnerLogUtil.d(TAG, "transConfigureToJson JSONException : " + e.toString());
        } finally {
            return resultJson.toString();
        }
    }

}
