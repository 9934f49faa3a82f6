/*
 * Resolves which RTC domains to use: a host set through setSettingHost wins; otherwise the
 * in-memory copy, then a JSON string in PrefStore, then a live request, and finally a static
 * default entry. A live request posts one JSON body to every host in parallel through OkHttp, with
 * a DNS hook that checks dnsOverrides first. The shared callback keeps only the first 200 response
 * in the response field and releases a latch that the requesting thread waits on for at most one
 * second. handleResponse parses that body and stores the result in memory and on disk under a key
 * built from the first host. If nothing arrived in time, checkResponse polls once a second. A
 * configure older than an hour is still returned, while a refresh runs in the background.
 */
package com.ss.video.rtc.engine.configure;

import android.content.Context;
import android.os.Build;

import com.ss.video.rtc.base.storage.PrefStore;
import com.ss.video.rtc.base.utils.LogUtil;
import com.ss.video.rtc.base.utils.StackTraceUtil;
import com.ss.video.rtc.engine.statistics.StatisticsReport;
import com.ss.video.rtc.engine.utils.TaskExecutor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigureManager {

    /**
     * One hour, 3,600,000 ms, compared in resolveConfigure with the configure's time field to
     * decide on a background refresh.
     */
    private static final long CONFIGURE_REFRESH_INTERVAL_MS = TimeUnit.HOURS.toMillis(1L);

    private static final String TAG = "ConfigureManager";

    public final static String[] DEFAULT_HOSTS = new String[] {"rtc.service.example", "rtc-hl.service.example",
            "rtc.cloud.example" };
    public final static String[] TEST_HOSTS = new String[] {"rtc-test.service.example", "rtc-sg-test.service.example",
            "rtc-va-test.service.example" };

    /**
     * Order matters: hosts[0] is part of cacheKey, so changing the first host switches to another
     * disk entry, and the array length sets the latch count for each request round.
     */
    private String[] hosts = DEFAULT_HOSTS;

    /**
     * Written by the OkHttp callback thread and read by the requesting or polling thread;
     * handleResponse takes it and sets it back to null, so each kept response is consumed once.
     */
    private Response response;
    /**
     * Recreated for every requestConfigure call with one count per host; each failure or unkept
     * response counts down by one, and a kept 200 drains it to zero.
     */
    private CountDownLatch responseLatch;
    /**
     * Reset at the start of each request round so that only the first 200 response is stored;
     * later 200s in the same round are closed like failures.
     */
    private boolean firstResponseReceived = false;

    /**
     * Last configure parsed from a server response; resolveConfigure only hands out copies of it,
     * so callers get fresh entry objects.
     */
    private DomainConfigure cachedConfigure;

    /**
     * Set when requests are sent; every report measures elapsed time from here, so a cache hit
     * reports time since the last request round.
     */
    private long requestStartTime = 0L;

    /**
     * Text of the most recent DNS lookup, appended to response reports.
     */
    private String dnsLog = null;

    /**
     * Case-insensitive keys, so an override stored for "RTC.service.example" also matches a lookup
     * of "rtc.service.example".
     */
    private Map<String, List<String>> dnsOverrides = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    private static final MediaType JSON_MEDIA_TYPE = MediaType.a("application/json; charset=utf-8");
    public Context context;

    private DomainType domainType = DomainType.DEFAULT;

    /**
     * Copies the given elements into a new array; a null or empty array is ignored and the
     * previous hosts stay in use.
     */
    public void setHosts(String[] avaHosts) {
        if (avaHosts == null || avaHosts.length <= 0) {
            return;
        }
        hosts = new String[avaHosts.length];
        for (int i = 0; i < avaHosts.length; i++) {
            LogUtil.debug(TAG, "user set host " + i + " : " + avaHosts[i]);
            hosts[i] = avaHosts[i];
        }
    }

    /**
     * Mutates the static settingDomain, which is the single entry of settingConfigure, and forces
     * secure to false; passing null makes getConfigure resolve normally again.
     */
    public void setSettingHost(String host) {
        settingDomain.host = host;
        settingDomain.secure = false;
    }

    private String getSettingHost() {
        return settingDomain.host;
    }

    /**
     * Only the disk entry under the current cacheKey is reset, and only when context is set;
     * entries stored under a different first host remain.
     */
    public void clearCache() {
        cachedConfigure = null;

        if (context != null) {
            PrefStore.getInstance(context).putString(cacheKey(), "");
        }
    }

    /**
     * The holder class is initialized on the first call, so the singleton is created lazily and
     * only once, through class-initialization locking.
     */
    public static ConfigureManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final ConfigureManager instance = new ConfigureManager();
    }

    /**
     * Links the static default and setting entries into their static configures; runs once because
     * the class is a singleton.
     */
    private ConfigureManager() {
        defaultConfigure.domains.add(defaultDomain);
        settingConfigure.domains.add(settingDomain);
    }

    /**
     * The device fields below are placed in every request body by buildRequest, so callers must
     * assign them before the first request to avoid sending "unknown".
     */
    public String deviceId = "unknown";

    public String appId = "unknown";

    public String deviceBrand = "unknown";

    public String deviceModel = "unknown";

    public String deviceType = "android";

    public String deviceApi = String.valueOf(Build.VERSION.SDK_INT);

    /**
     * When no usable setting host exists, this may block on network requests through
     * resolveConfigure.
     */
    public DomainConfigure getConfigure() {
        if (hasSettingHost()) {
            LogUtil.debug(TAG, "use configure from setting: " + settingDomain);
            return settingConfigure;
        }
        return resolveConfigure();
    }

    /**
     * The host string compared here is the same default that parseConfigure gives a domain entry,
     * and it counts as no setting host.
     */
    private boolean hasSettingHost() {
        return getSettingHost() != null &&
                !"rtcio.service.example".equals(getSettingHost());
    }

    /**
     * Tries the sources in order: cache, disk, server. The first one giving a non-empty domain
     * list wins and sets domainType and requestHost; otherwise the shared static defaultConfigure
     * is returned, so callers mutating it would affect later fallbacks.
     */
    private DomainConfigure resolveConfigure() {
        DomainConfigure configure = null;
        String requestHost = "rtc.service.example";
        // use cached configure
        configure = copyConfigure(cachedConfigure);
        if (configure != null && configure.domains != null && configure.domains.size() > 0) {
            LogUtil.debug(TAG, "use configure from memory ");
            domainType = DomainType.CACHE;
            requestHost = cachedConfigure.requestHost;
        } else {
            // use configure from disk
            String cachedString = PrefStore.getInstance(context).getString(cacheKey(), "");
            // A missing key yields the default "" from getString; an unparsable string makes
            // parseConfigure return null, which leads on to the server request.
            configure = parseConfigure(cachedString);
            if (configure != null && configure.domains != null && configure.domains.size() > 0) {
                LogUtil.debug(TAG, "use configure from disk ");
                domainType = DomainType.DISK;
                requestHost = configure.requestHost;
            } else {
                // use configure from server
                configure = requestConfigure();
                if (configure != null && configure.domains != null && configure.domains.size() > 0) {
                    LogUtil.debug(TAG, "use configure from server");
                    domainType = DomainType.SERVER;
                    requestHost = configure.requestHost;
                } else {
                    // use default domain
                    configure = null;
                }
            }
        }
        // On the default path, requestHost is still the literal initial value because no source
        // supplied one.
        StatisticsReport.reportRequestHost(requestHost);
        if (configure != null && configure.domains != null && configure.domains.size() > 0) {
            StatisticsReport.reportConfigureEvent(0, "get config from : " + domainType.toString() + ", configure : " +
                    Arrays.asList(configure.domains), (int) (System.currentTimeMillis() - requestStartTime), "", "server");
            // Example: a configure stamped at time T is read at T plus 61 minutes; the difference
            // is at least one hour, so a background refresh starts, but the old configure is still
            // returned now.
            if (System.currentTimeMillis() - configure.time
                    >= CONFIGURE_REFRESH_INTERVAL_MS) {
                TaskExecutor.executeAsync(() -> refreshConfigure());
            }
        } else {
            configure = defaultConfigure;
            // Re-adds defaultDomain in case the shared list was emptied by a caller.
            if (configure.domains.size() == 0) {
                configure.domains.add(defaultDomain);
            }
            LogUtil.debug(TAG, "getConfigure_get default: " + defaultDomain.toString());
            StatisticsReport.reportConfigureEvent(0, "get default config : " + defaultDomain.toString(), (int) (System.currentTimeMillis() - requestStartTime),
                    "","default");
        }
        return configure;
    }

    /**
     * The returned configure is discarded; the refresh only matters through the cache and disk
     * updates that handleResponse makes.
     */
    private void refreshConfigure() {
        LogUtil.debug(TAG, "acyn update configure from server");
        requestConfigure();
    }

    public void setDnsOverrides(Map<String, List<String>> override) {
        // Merges into the existing map; a host already present has its address list replaced and
        // other hosts are kept.
        dnsOverrides.putAll(override);
    }

    public Map<String, List<String>> getDnsOverrides() {
        // Returns the live map, so changes made by the caller affect later DNS lookups.
        return dnsOverrides;
    }

    private static final DomainConfigure defaultConfigure = new DomainConfigure();

    private static DomainConfigure settingConfigure = new DomainConfigure();

    private static final DomainEntry defaultDomain = new DomainEntry();

    private static DomainEntry settingDomain = new DomainEntry();

    /**
     * Records which source produced the configure, for log and report text only.
     */
    private enum DomainType {
        DEFAULT,
        CACHE,
        DISK,
        SERVER
    }

    /**
     * Copies each entry field by field into new objects; a null or empty input returns null, which
     * resolveConfigure treats as a cache miss.
     */
    private DomainConfigure copyConfigure(DomainConfigure configure) {
        if (configure == null || configure.domains.size() == 0) {
            return null;
        }
        DomainConfigure domainConfigure = new DomainConfigure();
        domainConfigure.domains = new ArrayList<>();
        for (int i = 0; i < configure.domains.size(); i++) {
            DomainEntry entry = new DomainEntry();
            DomainEntry entry2 = configure.domains.get(i);
            entry.host = entry2.host;
            entry.priority = entry2.priority;
            entry.secure = entry2.secure;
            entry.path = entry2.path;
            domainConfigure.domains.add(entry);
        }
        domainConfigure.time = configure.time;
        domainConfigure.requestHost = configure.requestHost;
        return domainConfigure;
    }

    /**
     * Attempts are numbered from 1 by checkResponseOnce; attempts 1 to 4 each check once, one
     * second apart, and attempt 5 reports that no response came. The configure from handleResponse
     * is discarded here, so a late response only fills the caches.
     */
    private synchronized void checkResponse(int times) {
        if (times >= 5) {
            LogUtil.warn(TAG, "request config from decision center get no response");
            StatisticsReport.reportError(8221998, "request config from decision center get no response");
            return;
        }
        LogUtil.debug(TAG, String.format(Locale.US, "check response for the %dth times", times));
        if (response != null) {
            handleResponse();
        } else {
            times++;
            int finalTimes = times;
            TaskExecutor.scheduleDelayed(() -> retryCheckResponse(finalTimes), 1, TimeUnit.SECONDS);
        }
    }

    /**
     * Lets the scheduled task call back into the synchronized checkResponse with the incremented
     * count.
     */
    private void retryCheckResponse(int times) {
        checkResponse(times);
    }

    /**
     * Synchronized, so concurrent resolves or refreshes run one request round at a time; it also
     * shares the monitor with checkResponse.
     */
    private synchronized DomainConfigure requestConfigure() {
        LogUtil.debug(TAG, "request config from decision center");
        if (hosts == null || hosts.length == 0) {
            LogUtil.info(TAG, "host list is null !");
            return null;
        }

        // Clear any previous round's state before the callbacks of the new round can write to it.
        response = null;
        firstResponseReceived = false;
        responseLatch = new CountDownLatch(hosts.length);

        try {
            sendRequests(hosts);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.error(TAG, "Request error : " + StackTraceUtil.getStackTraceString(e));
            StatisticsReport
                    .reportConfigureEvent(8221996, StackTraceUtil.getStackTraceString(e), (int) (System.currentTimeMillis() - requestStartTime), "",
                            "Request");
            return null;
        }
        try {
            // Wakes when a 200 drains the latch, when every host has failed or answered, or after
            // one second; the await result is ignored and the response field is checked directly
            // instead.
            responseLatch.await(1, TimeUnit.SECONDS);
            LogUtil.debug(TAG, " Current thread is working");
        } catch (InterruptedException e) {
            LogUtil.error(TAG, "CountDownLatch wait error : " + StackTraceUtil.getStackTraceString(e));
            return null;
        }
        if (response != null) {
           return  handleResponse();
        } else {
            // Nothing arrived within the wait, so polling starts after a further second; this call
            // returns null right away.
            TaskExecutor.scheduleDelayed(this::checkResponseOnce, 1, TimeUnit.SECONDS);
        }

        return null;
    }

    private void checkResponseOnce() {
        checkResponse(1);
    }

    /**
     * Parses the response and, on success, stamps requestHost from the response, replaces the
     * memory cache, writes the JSON to disk and reports. A configure with an empty domain list is
     * still cached here, although resolveConfigure later ignores it.
     */
    private DomainConfigure handleResponse() {
        Response response = this.response;
        this.response = null;
        int code = response.c();
        LogUtil.debug(TAG, "get response form decision center success");
        if (response.h() != null) {
            try {
                    // The body can be read as a string only once, so the same string is used both
                    // for parsing and for the failure log.
                    String cachedString = response.h().string();
                    DomainConfigure configure = parseConfigure(cachedString);
                    if (configure != null && configure.domains != null) {
                        configure.requestHost = response.a().b().f();
                        // update configure cache
                        cachedConfigure = configure;
                        String cachedJson = configureToJson(cachedConfigure);
                        PrefStore.getInstance(context).putString(cacheKey(), cachedJson);
                        LogUtil.debug(TAG, "success to request configure:" + cachedJson);
                        StatisticsReport.reportConfigureEvent(code, "config response : " + cachedJson + " , DNS log + " + dnsLog,
                                (int) (System.currentTimeMillis() - requestStartTime),
                                response.a().b().f(), "Response");
                        return configure;
                    } else {
                        LogUtil.warn(TAG, "bad configure from response:" + cachedString);
                        return null;
                    }

            } catch (IOException e) {
                LogUtil.info(TAG, "bad configure from response", e);
                StatisticsReport.reportConfigureEvent(8249993, StackTraceUtil.getStackTraceString(e) + dnsLog,
                        (int) (System.currentTimeMillis() - requestStartTime),
                        response.a().b().f(), "Response");
                return null;
            }
        } else {
            LogUtil.warn(TAG, "response body is empty !");
            StatisticsReport.reportConfigureEvent(8249993, "response body is empty" + dnsLog,
                    (int) (System.currentTimeMillis() - requestStartTime),
                    response.a().b().f(), "Response");

            return null;
        }
    }

    /**
     * One callback instance is shared by every call of a request round; its state lives in the
     * enclosing manager's fields.
     */
    private Callback responseCallback = new Callback() {

        @Override
        public void onFailure(Call call, IOException e) {
            // Locks the callback object rather than the manager, so it doesn't wait behind a
            // requestConfigure that is blocked in await.
            synchronized (this) {
                LogUtil.debug(TAG, "mCountDownLatch : " + responseLatch.getCount());
                LogUtil.info(TAG, "Response fail : " + call.a().toString()
                        + " . IOException : " + StackTraceUtil.getStackTraceString(e));
                if (responseLatch.getCount() > 0) {
                    responseLatch.countDown();
                }
            }
        }

        @Override
        public void onResponse(Call call, Response resp) {
            synchronized (this) {
                LogUtil.debug(TAG, "mCountDownLatch : " + responseLatch.getCount());
                LogUtil.info(TAG, "Response success : " + call.a().toString());
                boolean kept = false;
                // Only the first response with status 200 in a round is kept; other statuses only
                // count down.
                if (!firstResponseReceived) {
                    if (resp.c() == 200) {
                        kept = true;
                        firstResponseReceived = true;
                        response = resp;
                        LogUtil.info(TAG, "Get First Response : " + resp.toString());
                        // release the waiting request thread right away
                        while (responseLatch.getCount() > 0) {
                            responseLatch.countDown();
                        }
                    }
                }
                if (responseLatch.getCount() > 0) {
                    responseLatch.countDown();
                }
                // Bodies that aren't kept are closed here so their connections are released; the
                // kept one is closed later by reading it in handleResponse.
                if (!kept && resp.h() != null) {
                    resp.h().close();
                }
            }
        }
    };

    private void sendRequests(String[] hosts) throws JSONException {

        // Marks the start of the round for the elapsed-time values in reports.
        requestStartTime = System.currentTimeMillis();
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Each lookup also records its result in dnsLog for the response reports.
        Dns customDns = new Dns() {
            // prefer a user-provided address for the host, else fall back to system DNS
            @Override
            public List<InetAddress> lookup(String host) throws UnknownHostException {
                try {
                    List<String> overrideAddresses =
                            dnsOverrides.get(host);
                    // Only the first override address is used; for example, an override list of
                    // two addresses for a host resolves through the first one only, and an empty
                    // list falls through to system DNS.
                    String overrideAddress = overrideAddresses == null || overrideAddresses.isEmpty()
                            ? null : overrideAddresses.get(0);
                    if (overrideAddress != null && !overrideAddress.isEmpty()) {
                        dnsLog = String.format(" lookupDns:{%s:%s}", host, overrideAddress);
                        List<InetAddress> addresses = new ArrayList<>();
                        // getAllByName resolves a literal address directly and a host name through
                        // normal DNS.
                        addresses.addAll(Arrays.asList(InetAddress.getAllByName(overrideAddress)));
                        return addresses;
                    }

                    List<InetAddress> addresses = Dns.SYSTEM.lookup(host);
                    if (addresses != null)  {
                        dnsLog = String.format(" lookupDns:{%s:%s}", host, addresses.toString());
                    }

                    return addresses;
                } catch (IOException e) {
                    LogUtil.warn(TAG, e.toString());
                    List<InetAddress> addresses = Dns.SYSTEM.lookup(host);
                    if (addresses != null)  {
                        dnsLog = String.format(" lookupDns:{%s:%s}", host, addresses.toString());
                    }

                    return addresses;
                }
            }
        };

        httpClientBuilder.dns(customDns).a(5L, TimeUnit.SECONDS);

        // One asynchronous call per host, all enqueued at once, so the hosts are raced rather than
        // tried one after another.
        for (int i = 0; i < hosts.length; i ++) {
            Request request = buildRequest(hosts[i]);
            LogUtil.debug(TAG, "config manager request url:"
                    + request.b().toString() + " request headers:" + request.d().toString());
            httpClientBuilder.a().newCall(request).enqueue(responseCallback);
        }
    }

    private Request buildRequest(String host)
            throws JSONException {

        // The keys from DomainConfigure.getKeys are sent as a JSON array in the body.
        JSONArray keysArray = new JSONArray();
        String[] keys = DomainConfigure.getKeys();
        for (String key : keys) {
            keysArray.put(key);
        }
        JSONObject object = new JSONObject();
        object.put("deviceType", deviceType);
        object.put("appID", appId);
        object.put("deviceID", deviceId);
        object.put("deviceAPI", deviceApi);
        object.put("sdkVersion", "1.32.27");
        object.put("keys", keysArray);

        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, object.toString());

        // The body is the same for every host; only the URL changes.
        return new Request.Builder().a(buildUrl(host)).b("User-Agent", userAgent()).a(body).c();
    }

    private String buildUrl(String host) {
        return String.format("https://%s/decision/v1/multi", host);
    }

    private String userAgent() {
        return "android/" + Build.VERSION.SDK_INT + "/1.32.27";
    }

    private String cacheKey() {
        // For example, with DEFAULT_HOSTS this is "pref_configure1.32.27:rtc.service.example"; it
        // changes whenever the first host or the embedded string changes.
        return String.format("%s:%s", "pref_configure1.32.27", hosts[0]);
    }

    /**
     * Used for both disk strings and response bodies. A missing "multiDomain" array or invalid
     * JSON returns null, while an empty array gives a configure with an empty domain list.
     */
    private DomainConfigure parseConfigure(String data) {
        DomainConfigure configure = new DomainConfigure();
        LogUtil.info(TAG, "response : " + data);
        // 解析json 数据
        try {
            ArrayList<DomainEntry> avaDomains = new ArrayList<>();
            JSONObject configJson = new JSONObject(data);
            // This local hosts shadows the field; it holds JSON domain objects, not request hosts.
            JSONArray hosts = configJson.getJSONArray("multiDomain");
            if (hosts != null && hosts.length() > 0) {
                for (int i = 0; i < hosts.length(); i++) {
                    JSONObject object = hosts.getJSONObject(i);
                    DomainEntry ava = new DomainEntry();
                    // Each missing field takes a default, so an empty object still yields an entry
                    // with host, path, secure true and priority 0.
                    ava.host = object.optString("host", "rtcio.service.example");
                    ava.path = object.optString("path", "/socket.io/");
                    ava.secure = object.optBoolean("secure", true);
                    ava.priority = object.optInt("priority", 0);
                    avaDomains.add(ava);
                }
            }
            configure.domains = avaDomains;
            // Without a "time" value the configure counts as fetched now, so it won't trigger a
            // refresh until an hour after parsing.
            configure.time = configJson.optLong("time", System.currentTimeMillis());
            configure.requestHost = configJson.optString("requestHost", "rtc.service.example");
            return configure;
        } catch (JSONException e) {
            LogUtil.error(TAG, "JSONException : " + StackTraceUtil.getStackTraceString(e));
        }

        return null;
    }

    /**
     * Writes the same field names that parseConfigure reads, so a saved configure survives a round
     * trip through PrefStore. A null configure gives "{}", and the finally block returns whatever
     * was built even after a JSONException.
     */
    private String configureToJson(DomainConfigure configure) {
        JSONObject jsonObject = new JSONObject();
        JSONArray multiDomain = new JSONArray();
        try {
            if (configure != null && configure.domains != null) {
                for (int i = 0; i < configure.domains.size(); i++) {
                    JSONObject domain = new JSONObject();
                    DomainEntry entry = configure.domains.get(i);
                    domain.put("host", entry.host);
                    domain.put("secure", entry.secure);
                    domain.put("path", entry.path);
                    domain.put("priority", entry.priority);
                    multiDomain.put(domain);
                }
                jsonObject.put("multiDomain", multiDomain);
                jsonObject.put("time", configure.time);
                jsonObject.put("requestHost", configure.requestHost);
            }
        } catch (JSONException e) {
            LogUtil.info(TAG, "transConfigureToJson JSONException : " + e.toString());
        } finally {
            return jsonObject.toString();
        }
    }
}
