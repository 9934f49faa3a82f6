/*
 * Collects quality metrics for one video playback at a time into a JSON object, then records them
 * as a log event on a background request. Player callbacks and the put methods write timestamps,
 * counters and error codes into the shared stats object. Whether key "vt" is present decides if an
 * end time becomes "et" or "lt", and markVideoStart is what swaps "lt" for "vt". flush fills in
 * missing defaults, hands the object to a StatisticsUploadTask together with the url, bufferCount
 * and timeout flag, and then clears those fields, so puts made before the next initStats are
 * dropped. The task can resolve client, local DNS and server IPs, which are cached in static
 * fields shared by all instances, and can probe the host before recording the event. Every method
 * first asks PatchProxy whether a patch handles the call, and if so skips its own body.
 */
package com.ss.android.ex.component.videoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.AppLog;
import com.ss.android.ex.base.legacy.common.ApiRequest;
import com.ss.android.ex.base.legacy.newmedia.NotificationSettings;
import com.ss.android.ex.base.legacy.PhotoPickUtils;
import com.ss.android.ex.component.videoplayer.assistant.PlayDnsManager;
import com.ss.android.ex.network.NetworkMonitor;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance follows one playback through the stats field. switchVideo and onRetry upload the
 * current object and start a fresh one for the next attempt, so the same instance can be reused
 * across videos.
 */
public class VideoStatistics {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and shared by every instance, and written from the upload and DNS tasks. Once
     * localDnsIp is non-empty, later uploads reuse these values instead of looking them up again.
     */
    static String clientIp;
    static String localDnsIp;
    /**
     * Metrics of the current playback. It is null between flush and the next initStats, and every
     * helper checks for null, so puts in that window do nothing and hasKey returns false.
     */
    private JSONObject stats;
    private Context context;
    private String url;
    /**
     * Raised by onPlayerInfo for what == 701. It is written as "bc" only when it is positive and
     * both "vt" and "et" exist. flush also passes it to the upload task as retries, where a
     * positive value enables IP fetching.
     */
    private int bufferCount = 0;
    /**
     * Chooses which callback marks the start. On API 17 and above onPlayerInfo does it, and below
     * 17 stopIfUnsupported does.
     */
    private boolean sdkAtLeast17 = false;
    private String sessionId = "";
    /**
     * Set by onNetworkTimeout and given to the next upload as its probeConnection flag. flush
     * resets it after launching that upload.
     */
    private boolean networkTimeout = false;
    /**
     * The first broadcast ConnectivityChangeReceiver sees only sets this flag, and later
     * connectivity changes launch ParseDnsTask. switchVideo and onRetry set it back to false.
     */
    boolean reported = false;
    private NotificationSettings mediaConfig;

    public void putVideoPlayStartTime(long time) {
        if(!PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 23461).isSupported) {
            this.putLong("vps", time);
        }
    }

    public void putVideoDisplayStartTime(long time) {
        if(!PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 23462).isSupported) {
            this.putLong("vds", time);
        }
    }

    /**
     * The bitrate is widened to long and stored through putLong, so a negative bitrate is not
     * recorded at all.
     */
    public void putVideoMinBitrate(int bitrate) {
        if(!PatchProxy.proxy(new Object[]{new Integer(bitrate)}, this, changeQuickRedirect, false, 23464).isSupported) {
            this.putLong("vmin", (long)bitrate);
        }
    }

    public void putVideoMaxBitrate(int bitrate) {
        if(!PatchProxy.proxy(new Object[]{new Integer(bitrate)}, this, changeQuickRedirect, false, 23465).isSupported) {
            this.putLong("vmax", (long)bitrate);
        }
    }

    /**
     * Keeps the application context rather than the one passed in, because it is handed to upload
     * tasks that run after this call returns. initStats does not read sdkAtLeast17, so setting
     * that flag afterwards is harmless.
     */
    public VideoStatistics(Context context, String videoId) {
        this.mediaConfig = NotificationSettings.requestWhiteListFile();
        this.context = context.getApplicationContext();
        this.initStats(videoId);
        this.sdkAtLeast17 = Build.VERSION.SDK_INT >= 17;
    }

    /**
     * Replaces stats with a new object that holds only the video id under "v" and the fixed value
     * "sv". Anything in the old object is lost unless flush ran first.
     */
    public void initStats(String videoId) {
        if(!PatchProxy.proxy(new Object[]{videoId}, this, changeQuickRedirect, false, 23466).isSupported) {
            this.stats = new JSONObject();
            this.putString("v", videoId);
            this.putString("sv", "5.2");
        }
    }

    /**
     * Sets "at" to 0 only when recordAutoTime has not stamped it yet, so a real auto time
     * survives. It then stamps "pt" with the current time, overwriting any earlier "pt".
     */
    public void onStart(String session) {
        if(!PatchProxy.proxy(new Object[]{session}, this, changeQuickRedirect, false, 23467).isSupported) {
            if(!this.hasKey("at")) {
                this.putLong("at", 0L);
            }

            this.putTimestamp("pt");
        }
    }

    /**
     * Closes the current playback and opens one for videoId. The end stamp goes to "et" after a
     * start or to "lt" before one, and "bc" is added only after a start that saw buffering. flush
     * uploads the old object, then the new one gets "st", and extra becomes the url for its
     * upload.
     */
    public void switchVideo(String videoId, String extra) {
        if(!PatchProxy.proxy(new Object[]{videoId, extra}, this, changeQuickRedirect, false, 23468).isSupported) {
            this.putTimestamp(this.hasKey("vt")?"et":"lt");
            if(this.hasKey("vt")) {
                if(this.hasKey("et") && this.bufferCount > 0) {
                    this.putLong("bc", (long)this.bufferCount);
                }
            }

            this.flush();
            // This overrides the 0 that flush just set. onPlayerInfo counts up from -1, so the
            // first 701 after a switch leaves the count at 0, and only a second one makes "bc"
            // appear, as 1.
            this.bufferCount = -1;
            this.stats = null;
            this.reported = false;
            this.initStats(videoId);
            this.url = extra;
            this.putTimestamp("st");
        }
    }

    /**
     * When isPlaying is false, stamps "et" after a start or "lt" before one, but keeps an "lt"
     * that already exists. In every case flush then uploads and clears stats, so later puts are
     * dropped until initStats runs again.
     */
    public void onPlayStateChange(boolean isPlaying) {
        if(!PatchProxy.proxy(new Object[]{new Byte(isPlaying?(byte)1:0)}, this, changeQuickRedirect, false, 23469).isSupported) {
            if(!isPlaying) {
                if(this.hasKey("vt")) {
                    this.putTimestamp("et");
                } else if(!this.hasKey("lt")) {
                    this.putTimestamp("lt");
                }
            }

            this.flush();
        }
    }

    /**
     * Uploads the failed attempt and starts a new one for videoId. The old "pt" is read before
     * flush clears stats, and after onStart stamps a fresh "pt" it is stored as ex.retry_pt. If
     * the earlier attempt had no "pt", optLong gives 0 and no retry_pt is added.
     */
    public void onRetry(String videoId, String extra) {
        if(!PatchProxy.proxy(new Object[]{videoId, extra}, this, changeQuickRedirect, false, 23470).isSupported) {
            long previousPlayTime = 0L;
            if(this.stats != null) {
                previousPlayTime = this.stats.optLong("pt");
            }

            this.recordEndTime();
            this.flush();
            this.bufferCount = -1;
            this.stats = null;
            this.reported = false;
            this.initStats(videoId);
            this.url = extra;
            this.onStart(this.sessionId);
            if(this.stats != null && previousPlayTime > 0L) {
                putExtra(this.stats, "retry_pt", Long.valueOf(previousPlayTime));
            }

        }
    }

    /**
     * Unlike onPlayStateChange, this overwrites an existing "lt" with the current time instead of
     * keeping the first one.
     */
    public void recordEndTime() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23471).isSupported) {
            if(!this.hasKey("vt")) {
                this.putTimestamp("lt");
            } else {
                this.putTimestamp("et");
            }

        }
    }

    /**
     * Stamps "at". Once the key exists, onStart no longer resets it to 0.
     */
    public void recordAutoTime() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23472).isSupported) {
            this.putTimestamp("at");
        }
    }

    /**
     * Stores apiError under merror.api, or fallbackError when apiError is null or empty. merror is
     * created on first use, so later player and cdn codes go into the same object. JSON failures
     * are swallowed.
     */
    public void putApiError(String tag, String apiError, String extra, String fallbackError, String detail) {
        if(!PatchProxy.proxy(new Object[]{tag, apiError, extra, fallbackError, detail}, this, changeQuickRedirect, false, 23473).isSupported) {
            if(this.stats != null) {
                try {
                    if(this.hasKey("merror")) {
                        JSONObject mediaError = this.stats.getJSONObject("merror");
                        mediaError.put("api", TextUtils.isEmpty(apiError)?fallbackError:apiError);
                    } else {
                        JSONObject mediaError = new JSONObject();
                        mediaError.put("api", TextUtils.isEmpty(apiError)?fallbackError:apiError);
                        this.stats.put("merror", mediaError);
                    }
                } catch (Exception e) {
                    ;
                }
            }

        }
    }

    /**
     * Records ex.network_error and sets the timeout flag that flush passes on. That flag makes the
     * upload probe the host when config bit 8 is set. putExtra ignores a null stats, but the flag
     * is set even then.
     */
    public void onNetworkTimeout() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23474).isSupported) {
            this.networkTimeout = true;
            putExtra(this.stats, "network_error", "timeout");
        }
    }

    /**
     * Returns the very object that was handed to the upload task, after fillDefaults has run on
     * it. The task can still add fields to it on its own thread. Returns null if stats was already
     * flushed.
     */
    public JSONObject finish(boolean isRelease) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isRelease?(byte)1:0)}, this, changeQuickRedirect, false, 23475);
        if(result.isSupported) {
            return (JSONObject)result.result;
        }

        // Both branches end the same way: "et" after a start, "lt" before one. Here an existing
        // "et" is always replaced with the current time.
        if(this.hasKey("vt")) {
            this.putTimestamp("et");
        } else {
            this.recordEndTime();
        }

        if(this.hasKey("vt")) {
            if(this.hasKey("et") && this.bufferCount > 0) {
                this.putLong("bc", (long)this.bufferCount);
            }
        }

        // Captured before flush because flush sets the field to null.
        JSONObject finishedStats = this.stats;
        this.flush();
        return finishedStats;
    }

    /**
     * Error code -10000 goes under merror.cdn and any other code under merror.player, replacing an
     * earlier code in the same slot. Without stats nothing is stored, and JSON failures are
     * swallowed.
     */
    public void putPlayerError(String source, int errorCode) {
        if(!PatchProxy.proxy(new Object[]{source, new Integer(errorCode)}, this, changeQuickRedirect, false, 23477).isSupported) {
            if(this.stats != null) {
                try {
                    JSONObject mediaError;
                    if(this.hasKey("merror")) {
                        mediaError = this.stats.getJSONObject("merror");
                        if(errorCode == -10000) {
                            mediaError.put("cdn", errorCode);
                        } else {
                            mediaError.put("player", errorCode);
                        }

                        this.stats.put("merror", mediaError);
                    } else {
                        mediaError = new JSONObject();
                        if(errorCode == -10000) {
                            mediaError.put("cdn", errorCode);
                        } else {
                            mediaError.put("player", errorCode);
                        }

                        this.stats.put("merror", mediaError);
                    }
                } catch (Exception e) {
                    ;
                }
            }

        }
    }

    /**
     * Example: code 3 before any "vt" is stored as 3 in both "errt" and merror.player. After "vt"
     * it becomes 5003 in both places, so the two fields always match.
     */
    public void putPlayerErrorTime(int errorCode) {
        if(!PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 23478).isSupported) {
            if(this.stats != null) {
                try {
                    // errors after the video has started are offset by 5000
                    if(this.hasKey("vt")) {
                        errorCode += 5000;
                    }

                    this.stats.put("errt", errorCode);
                    if(this.hasKey("merror")) {
                        JSONObject mediaError = this.stats.getJSONObject("merror");
                        mediaError.put("player", errorCode);
                    } else {
                        JSONObject mediaError = new JSONObject();
                        mediaError.put("player", errorCode);
                        this.stats.put("merror", mediaError);
                    }
                } catch (Exception e) {
                    ;
                }
            }

        }
    }

    /**
     * Does nothing until the video has started. After that it sets "br" to 1, and repeated calls
     * leave it at 1.
     */
    public void setBreakFlag() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23479).isSupported) {
            if(this.stats != null) {
                try {
                    if(this.hasKey("vt")) {
                        this.stats.put("br", 1);
                    }
                } catch (Exception e) {
                    ;
                }
            }

        }
    }

    /**
     * Writes the raw code to "errt", "errc" and merror.player, with no 5000 offset unlike
     * putPlayerErrorTime, and also sets "br" if the video has started. Each write has its own try
     * block, so one failing write does not stop the others.
     */
    public void onPlayerError(int errorCode) {
        if(!PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 23480).isSupported) {
            if(this.stats != null) {
                try {
                    if(this.hasKey("vt")) {
                        this.stats.put("br", 1);
                    }

                    this.stats.put("errt", errorCode);
                } catch (Exception e) {
                    ;
                }
            }

            if(this.stats != null) {
                try {
                    this.stats.put("errc", errorCode);
                } catch (Exception e) {
                    ;
                }
            }

            if(this.stats != null) {
                try {
                    if(this.hasKey("merror")) {
                        JSONObject mediaError = this.stats.getJSONObject("merror");
                        mediaError.put("player", errorCode);
                    } else {
                        JSONObject mediaError = new JSONObject();
                        mediaError.put("player", errorCode);
                        this.stats.put("merror", mediaError);
                    }
                } catch (Exception e) {
                    ;
                }
            }

        }
    }

    /**
     * Stores value at ex.group.key, creating "ex" and the group object when they are missing. If
     * "ex" or the group already holds something that is not an object, getJSONObject throws and
     * nothing is stored. A null json, empty group or empty key is ignored.
     */
    public static void putNestedExtra(JSONObject json, String group, String key, Object value) {
        if(!PatchProxy.proxy(new Object[]{json, group, key, value}, (Object)null, changeQuickRedirect, true, 23481).isSupported) {
            if(json != null && !StringUtils.isEmpty(group) && !StringUtils.isEmpty(key)) {
                try {
                    Object extra = null;
                    if(json.has("ex")) {
                        extra = json.getJSONObject("ex");
                    }

                    if(extra == null) {
                        extra = new JSONObject();
                        json.put("ex", extra);
                    }

                    Object groupObject = null;
                    if(((JSONObject)extra).has(group)) {
                        groupObject = ((JSONObject)extra).getJSONObject(group);
                    }

                    if(groupObject == null) {
                        groupObject = new JSONObject();
                        ((JSONObject)extra).put(group, groupObject);
                    }

                    ((JSONObject)groupObject).put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Works like putNestedExtra one level down: value goes to ex.key. It fails the same way,
     * printing the exception and storing nothing, when "ex" holds something other than an object.
     */
    public static void putExtra(JSONObject json, String key, Object value) {
        if(!PatchProxy.proxy(new Object[]{json, key, value}, (Object)null, changeQuickRedirect, true, 23482).isSupported) {
            if(json != null && !StringUtils.isEmpty(key)) {
                try {
                    Object extra = null;
                    if(json.has("ex")) {
                        extra = json.getJSONObject("ex");
                    }

                    if(extra == null) {
                        extra = new JSONObject();
                        json.put("ex", extra);
                    }

                    ((JSONObject)extra).put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Returns true only when this call marked the video start. what 701 increments bufferCount and
     * returns false. what 702 or 3 call markVideoStart on API 17 and above, and on older APIs they
     * return false while stopIfUnsupported marks the start instead.
     */
    public boolean onPlayerInfo(int what, int extra) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 23483);
        if(result.isSupported) {
            return ((Boolean)result.result).booleanValue();
        }

        if(what == 701) {
            ++this.bufferCount;
            return false;
        } else if(what == 702) {
            if(this.sdkAtLeast17) {
                this.markVideoStart();
                return true;
            }
        } else if(this.sdkAtLeast17 && what == 3) {
            this.markVideoStart();
            return true;
        }

        return false;
    }

    /**
     * Always replaces ad_info with a fresh object. When leaveTime is 0 or less that object is
     * empty, which is how fillDefaults supplies a default.
     */
    public void putAdLeaveTime(long leaveTime) {
        if(!PatchProxy.proxy(new Object[]{new Long(leaveTime)}, this, changeQuickRedirect, false, 23485).isSupported) {
            try {
                JSONObject adInfo = new JSONObject();
                if(leaveTime > 0L) {
                    adInfo.put("ad_leave", leaveTime);
                }

                if(this.stats != null) {
                    this.stats.put("ad_info", adInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Counterpart to onPlayerInfo on API levels below 17: there it marks the start and returns
     * true. On 17 and above it returns false and leaves the marking to onPlayerInfo.
     */
    public boolean stopIfUnsupported() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23487);
        if(result.isSupported) {
            return ((Boolean)result.result).booleanValue();
        } else if(!this.sdkAtLeast17) {
            this.markVideoStart();
            return true;
        } else {
            return false;
        }
    }

    public void putBufferFirstTime() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23488).isSupported) {
            this.putTimestamp("bft");
        }
    }

    /**
     * Drops any "lt" so a started playback carries "vt" without "lt". The upload task then no
     * longer treats it as an "lt" playback when deciding whether to fetch IPs. "vt" is written
     * only once, so later calls keep the first stamp.
     */
    public void markVideoStart() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23489).isSupported) {
            if(this.hasKey("lt")) {
                this.removeKey("lt");
            }

            if(!this.hasKey("vt")) {
                this.putTimestamp("vt");
            }

        }
    }

    private void removeKey(String key) {
        if(!PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 23491).isSupported) {
            if(!StringUtils.isEmpty(key) && this.stats != null) {
                try {
                    this.stats.remove(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Stores wall-clock milliseconds through putLong, overwriting any earlier value of the key.
     */
    public void putTimestamp(String key) {
        if(!PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 23492).isSupported) {
            this.putLong(key, System.currentTimeMillis());
        }
    }

    /**
     * Null values and empty keys are ignored, but an empty string value is stored. fillDefaults
     * depends on this to write "ex".
     */
    public void putString(String key, String value) {
        if(!PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 23493).isSupported) {
            if(StringUtils.isEmpty(key) || value == null) {
                return;
            }

            if(this.stats != null) {
                try {
                    this.stats.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Negative values are dropped without notice. Zero is kept, and fillDefaults uses it as the
     * default for missing numeric fields.
     */
    public void putLong(String key, long value) {
        if(!PatchProxy.proxy(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 23494).isSupported) {
            if(StringUtils.isEmpty(key) || value < 0L) {
                return;
            }

            if(this.stats != null) {
                try {
                    this.stats.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Returns false while stats is null, so between flush and initStats every branch that checks a
     * key takes its "absent" path.
     */
    public boolean hasKey(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 23495);
        return result.isSupported?((Boolean)result.result).booleanValue():this.stats != null && !StringUtils.isEmpty(key) && this.stats.has(key);
    }

    /**
     * Stores the array as "vu" and takes url from the first element's "url" field, or null if that
     * field is missing. If the array is empty or its first item is not an object, the exception is
     * swallowed after "vu" is already stored, and url keeps its old value.
     */
    public void putVideoUrls(JSONArray urls) {
        if(!PatchProxy.proxy(new Object[]{urls}, this, changeQuickRedirect, false, 23496).isSupported) {
            if(urls != null && this.stats != null) {
                if(this.stats.has("vu")) {
                    this.stats.remove("vu");
                }

                try {
                    this.stats.put("vu", urls);
                    this.url = urls.getJSONObject(0).optString("url", null);
                } catch (Exception e) {
                    ;
                }

            }
        }
    }

    public void putVideoDuration(long duration) {
        if(!PatchProxy.proxy(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 23497).isSupported) {
            if(this.stats == null) {
                return;
            }

            this.putLong("vd", duration);
        }
    }

    public void putVideoSize(long size) {
        if(!PatchProxy.proxy(new Object[]{new Long(size)}, this, changeQuickRedirect, false, 23498).isSupported) {
            if(this.stats == null) {
                return;
            }

            this.putLong("vs", size);
        }
    }

    public void putDnsFrom(String dnsFrom) {
        if(!PatchProxy.proxy(new Object[]{dnsFrom}, this, changeQuickRedirect, false, 23499).isSupported) {
            if(StringUtils.isEmpty(dnsFrom)) {
                return;
            }

            if(this.stats == null) {
                return;
            }

            this.putString("df", dnsFrom);
        }
    }

    /**
     * Writes one key:value line per top-level key and logs the result at debug level. If reading
     * any value throws, the whole text is discarded rather than logging only part of it.
     */
    static void logStats(JSONObject json) {
        if(!PatchProxy.proxy(new Object[]{json}, (Object)null, changeQuickRedirect, true, 23501).isSupported) {
            if(json == null) {
                return;
            }

            Iterator keys = json.keys();
            StringBuffer buffer = new StringBuffer();

            try {
                while(keys.hasNext()) {
                    String key = (String)keys.next();
                    if(key != null) {
                        buffer.append(key);
                        buffer.append(':');
                        buffer.append(json.get(key));
                        buffer.append("\n");
                    }
                }
            } catch (Exception e) {
                buffer = null;
            }

            if(buffer != null) {
                Logger.d("VideoStatistics", "video statistics: \n" + buffer.toString());
            }

        }
    }

    /**
     * The order matters. Defaults and the play config are written into stats before the task takes
     * its reference, and the fields are cleared only after launch. The task keeps this same
     * JSONObject, and bufferCount becomes its retries, so any counted buffering can enable IP
     * fetching.
     */
    public void flush() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23502).isSupported) {
            if(this.stats == null) {
                return;
            }

            this.fillDefaults();
            // Called with the url and stats before upload, so anything it writes into stats is
            // part of the recorded event.
            PlayDnsManager.getInstance().markPlayConfig(this.url, this.stats);
            (new VideoStatistics.StatisticsUploadTask(this.context, this.stats, this.url, this.bufferCount, this.networkTimeout)).launch();
            // Clearing after launch leaves the task's reference intact while this instance forgets
            // the playback.
            this.networkTimeout = false;
            this.stats = null;
            this.bufferCount = 0;
            this.url = null;
        }
    }

    /**
     * Makes sure the uploaded object has ad_info, ex, vds, vpls, errt, errc and a merror with the
     * slots api, localdns, httpdns, cdn and player. Missing numbers default to 0 and missing
     * merror slots to empty strings, while values already present are kept.
     */
    private void fillDefaults() {
        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23504).isSupported) {
            if(!this.hasKey("ad_info")) {
                this.putAdLeaveTime(0L);
            }

            if(!this.hasKey("ex")) {
                this.putString("ex", "");
            }

            if(!this.hasKey("vds")) {
                this.putLong("vds", 0L);
            }

            if(!this.hasKey("vpls")) {
                this.putLong("vpls", 0L);
            }

            if(!this.hasKey("errt")) {
                this.putLong("errt", 0L);
            }

            if(!this.hasKey("errc")) {
                this.putLong("errc", 0L);
            }

            if(this.stats != null) {
                try {
                    if(!this.hasKey("merror")) {
                        JSONObject mediaError = new JSONObject();
                        mediaError.put("api", "");
                        mediaError.put("localdns", "");
                        mediaError.put("httpdns", "");
                        mediaError.put("cdn", "");
                        mediaError.put("player", "");
                        this.stats.put("merror", mediaError);
                    } else {
                        JSONObject mediaError = this.stats.getJSONObject("merror");
                        if(mediaError != null) {
                            if(!mediaError.has("api")) {
                                mediaError.put("api", "");
                            }

                            if(!mediaError.has("localdns")) {
                                mediaError.put("localdns", "");
                            }

                            if(!mediaError.has("httpdns")) {
                                mediaError.put("httpdns", "");
                            }

                            if(!mediaError.has("cdn")) {
                                mediaError.put("cdn", "");
                            }

                            if(!mediaError.has("player")) {
                                mediaError.put("player", "");
                            }

                            this.stats.put("merror", mediaError);
                        }
                    }
                } catch (Exception e) {
                    ;
                }
            }

        }
    }

    /**
     * Fills result[0] and result[1] from the ClientIP and LocalDnsIP fields of a JSON reply from a
     * public lookup service. An empty reply leaves both untouched, and a missing field gives an
     * empty string. Any exception is swallowed, and arrays shorter than 2 are ignored.
     */
    private static void fetchLocalDns(String[] result) {
        if(!PatchProxy.proxy(new Object[]{result}, (Object)null, changeQuickRedirect, true, 23505).isSupported) {
            if(result != null && result.length >= 2) {
                try {
                    String response = NetworkMonitor.doGetWithParams(204800, "http://trace-ldns.ksyun.com/getlocaldns", false);
                    if(TextUtils.isEmpty(response)) {
                        return;
                    }

                    JSONObject json = new JSONObject(response);
                    result[0] = json.optString("ClientIP");
                    result[1] = json.optString("LocalDnsIP");
                } catch (Exception e) {
                    ;
                }

            }
        }
    }

    /**
     * result needs at least 3 slots: [0] client IP, [1] local DNS IP and [2] an "ERR:" code. When
     * the direct lookup leaves either IP empty, the fallback scrapes a page. Only an exception in
     * that fallback writes result[2], and only when AppLog maps it to a positive code.
     */
    public static void fetchDnsIps(String[] result) {
        if(!PatchProxy.proxy(new Object[]{result}, (Object)null, changeQuickRedirect, true, 23506).isSupported) {
            if(result != null && result.length >= 3) {
                fetchLocalDns(result);
                if(TextUtils.isEmpty(result[0]) || TextUtils.isEmpty(result[1])) {
                    // fall back to following the iframe chain of the diagnosis page
                    try {
                        String page = NetworkMonitor.doGetWithParams(204800, "http://tools.fastweb.com.cn/Index/Diag", false);
                        if(!StringUtils.isEmpty(page)) {
                            int index = page.indexOf("<iframe");
                            index = page.indexOf("\"", index);
                            String frameUrl = page.substring(index + 1, page.indexOf("\"", index + 1));
                            String innerFrameUrl;
                            if(PhotoPickUtils.isHttpUrl(frameUrl)) {
                                page = NetworkMonitor.doGetWithParams(204800, frameUrl, false);
                                if(!StringUtils.isEmpty(page)) {
                                    index = page.indexOf("<iframe");
                                    index = page.indexOf("\"", index);
                                    innerFrameUrl = page.substring(index + 1, page.indexOf("\"", index + 1));
                                    if(PhotoPickUtils.isHttpUrl(innerFrameUrl)) {
                                        page = NetworkMonitor.doGetWithParams(204800, innerFrameUrl, false);
                                        if(!StringUtils.isEmpty(page)) {
                                            // The same Matcher is searched twice, so the first and
                                            // second addresses in page order go to slots 0 and 1.
                                            // With only one match, slot 1 keeps whatever it held
                                            // before.
                                            Matcher matcher = matchIp(page);
                                            if(matcher != null) {
                                                if(matcher.find()) {
                                                    result[0] = matcher.group();
                                                }

                                                if(matcher.find()) {
                                                    result[1] = matcher.group();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e("VideoStatistics", "error fetch DNSIP : " + e.toString());
                        int errorCode = AppLog.checkHttpRequestException(e, (String)null);
                        if(errorCode > 0) {
                            result[2] = "ERR:" + errorCode;
                        }
                    }

                }
            }
        }
    }

    /**
     * Makes one request to the video URL without following redirects and fills [0] server IP, [1]
     * resulting URL and [2] error code. The HEAD path reads the IP from Fw-Via and keeps the
     * original URL. The GET path reads the IP and the new URL from location, so [1] becomes null
     * when no redirect comes back. A non-http URL leaves result untouched.
     */
    static void fetchServerIp(String videoUrl, String[] result) {
        if(!PatchProxy.proxy(new Object[]{videoUrl, result}, (Object)null, changeQuickRedirect, true, 23507).isSupported) {
            if(PhotoPickUtils.isHttpUrl(videoUrl)) {
                String serverIp = "";
                int errorCode;

                try {
                    // errorCode stays -1 on success, so [2] is written only for a failure that
                    // AppLog maps to a positive code.
                    errorCode = -1;
                    HttpURLConnection connection = (HttpURLConnection)(new URL(videoUrl)).openConnection();
                    connection.setInstanceFollowRedirects(false);
                    connection.setConnectTimeout(5000);
                    Matcher matcher;
                    // HEAD is used only when config bit 4 is set and the URL contains that host.
                    // Every other URL goes through the GET branch.
                    if((NotificationSettings.requestWhiteListFile().getVideoStatisticsFlag() & 4) > 0 && videoUrl.contains("v2.video-host.example")) {
                        Logger.d("VideoStatistics", "Get SI by HEAD");
                        connection.setRequestMethod("HEAD");
                        connection.connect();
                        String via = connection.getHeaderField("Fw-Via");
                        if(!StringUtils.isEmpty(via)) {
                            matcher = matchIp(via);
                            if(matcher != null && matcher.find()) {
                                serverIp = matcher.group();
                            }
                        }
                    } else {
                        Logger.d("VideoStatistics", "Get SI by GET");
                        connection.setRequestMethod("GET");
                        connection.connect();
                        String location = connection.getHeaderField("location");
                        matcher = matchIp(location);
                        if(matcher != null && matcher.find()) {
                            serverIp = matcher.group();
                        }

                        videoUrl = location;
                    }

                    connection.disconnect();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    errorCode = AppLog.checkHttpRequestException(e, (String)null);
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    errorCode = AppLog.checkHttpRequestException(e, (String)null);
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCode = AppLog.checkHttpRequestException(e, (String)null);
                }

                // These writes run on success and on failure alike. After a failure [0] is the
                // empty string and [1] is the original URL, unless location had already been read.
                result[0] = serverIp;
                result[1] = videoUrl;
                if(errorCode > 0) {
                    result[2] = "ERR:" + errorCode;
                }

            }
        }
    }

    private static Matcher matchIp(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, (Object)null, changeQuickRedirect, true, 23508);
        if(result.isSupported) {
            return (Matcher)result.result;
        } else if(StringUtils.isEmpty(text)) {
            return null;
        } else {
            Pattern pattern = Pattern.compile("(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");
            return pattern != null?pattern.matcher(text):null;
        }
    }

    /**
     * playerCode "-1" maps to type 0, null, empty or "0" map to type 1, and any other value maps
     * to type 2. versionName then gives "2.x", "1.x" or "3.x", with .1 when hardware is set.
     * Example: code "7" with hardware stores "pv" as "3.1". A null playerCode stores no "pc".
     */
    public void putPlayerVersion(int playerType, boolean hardware, String playerCode) {
        if(!PatchProxy.proxy(new Object[]{new Integer(playerType), new Byte(hardware?(byte)1:0), playerCode}, this, changeQuickRedirect, false, 23509).isSupported) {
            playerType = 1;
            if(!"0".equals(playerCode)) {
                if("-1".equals(playerCode)) {
                    playerType = 0;
                } else if(!TextUtils.isEmpty(playerCode)) {
                    playerType = 2;
                }
            }

            this.putString("pv", this.versionName(playerType, hardware));
            this.putString("pc", playerCode);
        }
    }

    private String versionName(int type, boolean hardware) {
        switch(type) {
        case 0:
            return hardware?"2.1":"2.0";
        case 1:
            return hardware?"1.1":"1.0";
        case 2:
            return hardware?"3.1":"3.0";
        default:
            return "1.0";
        }
    }

    public void onEvent(int event) {
    }

    /**
     * Every broadcast, of any action, sets reported on the owning statistics. A connectivity
     * change launches a fresh DNS lookup only if an earlier broadcast had already set that flag.
     */
    private class ConnectivityChangeReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        VideoStatistics statistics;

        @Override
        public void onReceive(Context context, Intent intent) {
            if(!PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 23510).isSupported) {
                if("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()) && this.statistics.reported) {
                    (new VideoStatistics.ParseDnsTask()).launch();
                }

                this.statistics.reported = true;
            }
        }
    }

    /**
     * Background request that enriches one stats object and records it. A positive retries value
     * or an "lt" key enables IP fetching under config bits 1 and 2. probeConnection together with
     * bit 8 enables a host probe. It works on its own reference, so it is unaffected by flush
     * clearing the outer field.
     */
    public static class StatisticsUploadTask extends ApiRequest {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private JSONObject stats;
        private String url;
        private int retries;
        private boolean probeConnection = false;

        public StatisticsUploadTask(Context context, JSONObject stats, String url, int retries, boolean probeConnection) {
            this.context = context;
            this.stats = stats;
            this.url = url;
            this.retries = retries;
            this.probeConnection = probeConnection;
        }

        @Override
        public void run() {
            if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23511).isSupported) {
                // The local DNS lookup runs only while the static localDnsIp is empty, so after a
                // lookup succeeds, later uploads reuse the cached values.
                boolean shouldFetch = (NotificationSettings.requestWhiteListFile().getVideoStatisticsFlag() & 1) > 0 && (this.retries > 0 || this.hasKey("lt"));
                String[] dnsResult = new String[3];
                int probeResult = 2;
                if(shouldFetch && TextUtils.isEmpty(VideoStatistics.localDnsIp)) {
                    Logger.d("VideoStatistics", "fetchDNSIP");
                    VideoStatistics.fetchDnsIps(dnsResult);
                    // The cache is overwritten even when the lookup failed, possibly with null or
                    // an empty string, so the next qualifying upload tries again.
                    VideoStatistics.clientIp = dnsResult[0];
                    VideoStatistics.localDnsIp = dnsResult[1];

                    try {
                        if(this.stats != null && !StringUtils.isEmpty(dnsResult[2])) {
                            VideoStatistics.putNestedExtra(this.stats, "error", "DNS_ERR", dnsResult[2]);
                        }
                    } catch (Exception e) {
                        Logger.e("VideoStatistics", "error when fetch DNSIP : " + e.toString());
                    }
                }

                try {
                    // Cached IPs are attached even when this task did not fetch them, so every
                    // upload after a successful lookup carries "ip" and "dns".
                    if(this.stats != null && !StringUtils.isEmpty(VideoStatistics.clientIp)) {
                        this.stats.put("ip", VideoStatistics.clientIp);
                    }

                    if(this.stats != null && !StringUtils.isEmpty(VideoStatistics.localDnsIp)) {
                        this.stats.put("dns", VideoStatistics.localDnsIp);
                    }
                } catch (Exception e) {
                    ;
                }

                try {
                    // When this runs, "vu" is replaced by the URL the request reached, overwriting
                    // the array that putVideoUrls stored. A null or empty result leaves the
                    // existing "vu" alone.
                    shouldFetch = (NotificationSettings.requestWhiteListFile().getVideoStatisticsFlag() & 2) > 0 && (this.retries > 0 || this.hasKey("lt"));
                    if(shouldFetch) {
                        Logger.d("VideoStatistics", "fetch ServerIP");
                        String[] serverResult = new String[3];
                        VideoStatistics.fetchServerIp(this.url, serverResult);
                        if(this.stats != null && !StringUtils.isEmpty(serverResult[0])) {
                            this.stats.put("si", serverResult[0]);
                        }

                        if(this.stats != null && !StringUtils.isEmpty(serverResult[1])) {
                            this.stats.put("vu", serverResult[1]);
                        }

                        if(this.stats != null && !StringUtils.isEmpty(serverResult[2])) {
                            VideoStatistics.putNestedExtra(this.stats, "error", "SIP_ERR", serverResult[2]);
                        }
                    }
                } catch (Exception e) {
                    ;
                }

                if(this.probeConnection && (NotificationSettings.requestWhiteListFile().getVideoStatisticsFlag() & 8) > 0) {
                    // 1: host lookup failed, 1000: HEAD returned 200, 2: otherwise
                    int lookupResult = 1000;
                    HttpURLConnection connection = null;

                    try {
                        String host = null;
                        // A null or empty host skips the lookup, so lookupResult stays 1000 and
                        // the HEAD request is still tried.
                        Uri uri = Uri.parse(this.url);
                        if(uri != null) {
                            host = uri.getHost();
                        }

                        if(!StringUtils.isEmpty(host)) {
                            InetAddress.getByName(host);
                        }
                    } catch (Exception e) {
                        lookupResult = 1;
                    }

                    if(lookupResult != 1) {
                        try {
                            connection = (HttpURLConnection)(new URL(this.url)).openConnection();
                            connection.setRequestMethod("HEAD");
                            connection.connect();
                            if(connection.getResponseCode() == 200) {
                                probeResult = lookupResult;
                            }
                        } catch (Exception e) {
                            ;
                        } finally {
                            if(connection != null) {
                                connection.disconnect();
                            }

                        }
                    } else {
                        probeResult = lookupResult;
                    }

                    try {
                        // Overwrites any "errt" written by the player error methods, so when this
                        // probe runs the uploaded "errt" holds the probe result instead.
                        this.stats.put("errt", probeResult);
                    } catch (JSONException e) {
                        ;
                    }
                }

                // Logging and recording happen whether or not any fetch or probe ran. The event is
                // recorded under the name video_playq with the enriched stats.
                VideoStatistics.logStats(this.stats);
                if(this.stats != null) {
                    AppLog.recordMiscLog(this.context, "video_playq", this.stats);
                }

            }
        }

        /**
         * Same check as the outer hasKey, but on the task's own stats reference, which stays valid
         * after flush has cleared the outer field.
         */
        private boolean hasKey(String key) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 23512);
            return result.isSupported?((Boolean)result.result).booleanValue():this.stats != null && !StringUtils.isEmpty(key) && this.stats.has(key);
        }
    }

    /**
     * Refreshes the shared IP cache every time it runs, unlike the upload task, which fetches only
     * while localDnsIp is empty. The error slot result[2] is discarded here.
     */
    public static class ParseDnsTask extends ApiRequest {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23513).isSupported) {
                Logger.d("VideoStatistics", "parse new DNSIP");
                String[] dnsResult = new String[3];
                VideoStatistics.fetchDnsIps(dnsResult);
                VideoStatistics.clientIp = dnsResult[0];
                VideoStatistics.localDnsIp = dnsResult[1];
            }
        }
    }
}
