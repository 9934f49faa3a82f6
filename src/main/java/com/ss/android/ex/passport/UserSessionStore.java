/*
 * Holds the signed-in user's profile and session in one process-wide instance, loads it from and
 * writes it to a private SharedPreferences file, and mirrors the user id and session key into
 * AppLog. State changes go through a WeakHandler bound to the main looper. Logout runs its network
 * request on a background ApiRequest and posts message 1017 or 1018 back, while profile updates
 * arrive as message 1001 carrying a UserInfo. handleMsg then changes the fields on the main
 * thread, persists them with saveToPreferences and notifies listeners obtained from
 * ListenerRegistry. loadFromPreferences runs its body only once per instance, and most methods
 * first offer the call to PatchProxy and skip their own body when it reports the call as
 * supported.
 */
package com.ss.android.ex.passport;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.observer.ListenerRegistry;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.bytedance.frameworks.baselib.network.http.util.e;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.AppLog;
import com.ss.android.ex.base.legacy.PrefsPersistable;
import com.ss.android.ex.base.legacy.common.ApiRequest;
import com.ss.android.ex.base.legacy.common.app.SyncHandlerPatch;
import com.ss.android.ex.base.legacy.newmedia.OosCookieManager;
import com.ss.android.ex.base.moduleapis.account.AccountStateListener;
import com.ss.android.ex.base.utils.DateUtils2;
import com.ss.android.ex.context.AppEnvironment;
import com.ss.android.ex.network.NetworkMonitor;
import com.ss.android.ex.passport.app.UserInfoModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WeakHandler.IHandler so that messages sent through handler arrive in handleMsg on the
 * main thread, where most field writes happen; loadFromPreferences instead writes the fields on
 * whichever thread calls it.
 */
public class UserSessionStore implements WeakHandler.IHandler {
    /**
     * Passed to every PatchProxy.proxy call in the outer class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Position in this array is the channel's index, so the null slots keep later names at fixed
     * positions and index 0 is never used as a channel.
     */
    private static final String[] SHARE_CHANNELS = new String[]{null, "digg", "bury", "download", "repin", "unrepin", "play", "share", "comment", "dislike", "undislike", "share_weixin", "share_wx_moments", "share_system", null, "share_qq", null, "share_qzone", "like", "unlike", null, null, "undigg", "unbury"};
    /**
     * Reverse lookup from channel name to its array index, filled once by the static block, e.g.
     * "digg" maps to 1, "share_qq" to 15 and "unbury" to 23.
     */
    private static final ConcurrentHashMap<String, Integer> channelIndexMap = new ConcurrentHashMap<>();
    /**
     * Volatile so the double-checked locking in getInstance never exposes a half-built instance to
     * another thread.
     */
    private static volatile UserSessionStore instance;
    private String avatarUrl;
    private final Context context;
    private String description;
    private int gender;
    /**
     * Set by the first loadFromPreferences call so that later calls return without reloading; the
     * constructor leaves it false.
     */
    private boolean initialized;
    /**
     * After loading, a false value always comes with userId 0, and updateUserInfo sets it true
     * only for a positive userId.
     */
    private boolean loggedIn = false;
    private long lastShowWeiboExpiredTime = 0;
    /**
     * Bound to the main looper, so results posted from the logout background thread are handled on
     * the main thread.
     */
    protected final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    private int loginMethod;
    private String pgcAvatarUrl;
    private long pgcMediaId;
    private String pgcName;
    private boolean recommendAllowed;
    private String recommendHintMessage;
    private int score;
    private String screenName;
    private String sessionKey;
    /**
     * May be null; it is compared with equals in updateUserInfo and persisted as JSON, or as an
     * empty string when null.
     */
    private CommonUserAuthInfo userAuthInfo;
    private long userId;
    private String userName;
    private boolean userVerified;
    private long mediaId;

    static {
        int length = SHARE_CHANNELS.length;

        // Starts at 1 and skips null or empty entries, so only named channels get an index.
        for (int i = 1; i < length; ++i) {
            if (!StringUtils.isEmpty(SHARE_CHANNELS[i])) {
                channelIndexMap.put(SHARE_CHANNELS[i], i);
            }
        }

    }

    /**
     * 逻辑
     * 1.保存了用户的userId
     * 2.判读是否登录 isLoggedIn
     */


    private UserSessionStore(Context context) {
        // Every field starts in the logged-out state; avatarUrl and recommendHintMessage stay null
        // until a load or update sets them.
        this.loginMethod = 0;
        this.userName = "";
        this.screenName = "";
        this.description = "";
        this.score = 0;
        this.userId = 0L;
        this.sessionKey = "";
        this.pgcMediaId = 0L;
        this.pgcAvatarUrl = "";
        this.pgcName = "";
        this.mediaId = 0L;
        // Keeps the application context so the long-lived singleton holds no reference to a
        // shorter-lived component.
        this.context = context.getApplicationContext();
        // The constructor does not read preferences; callers must call loadFromPreferences before
        // the getters return stored values.
        this.initialized = false;
    }

    /**
     * Lazily creates the singleton with double-checked locking: the second null check inside the
     * class lock keeps two threads that both saw null from building two instances.
     */
    public static UserSessionStore getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeRedirect, true, 25622);
        if (result.isSupported) {
            return (UserSessionStore) result.result;
        } else {
            if (instance == null) {
                synchronized(UserSessionStore.class) {
                    if (instance == null) {
                        // In debug builds, when e.b reports false for the app context,
                        // Logger.throwException is called with a message about use outside the
                        // main process, and creation then continues.
                        if (Logger.debug() && !e.b(AppEnvironment.getAppContext())) {
                            Logger.throwException(new RuntimeException("SpipeData.instance() can not be called in the non-main process."));
                        }

                        instance = new UserSessionStore(AppEnvironment.getAppContext());
                    }
                }
            }

            return instance;
        }
    }

    /**
     * Returns the same singleton as getInstance unless PatchProxy supplies a result.
     */
    public static UserSessionStore obtainInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeRedirect, true, 25623);
        return result.isSupported ? (UserSessionStore) result.result : getInstance();
    }

    /**
     * Returns at once; the outcome arrives later on the main thread as message 1017 or 1018, and
     * type travels in arg2 until notifyAccountModule hands it to the listener.
     */
    public void logout(final int type) {
        if (!PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeRedirect, false, 25624).isSupported) {
            (new ApiRequest("LogoutThread", IRequest.Priority.HIGH) {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 25636).isSupported) {
                        UserSessionStore.this.logoutRemote(type);
                    }
                }
            }).launch();
        }
    }

    /**
     * Runs on the ApiRequest thread and touches no fields, posting results to handler instead. An
     * empty response reports code 18, a "success" message posts 1017 with the new session key,
     * other replies report the server's error_code, and any exception reports code 0.
     */
    private void logoutRemote(int type) {
        if (!PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeRedirect, false, 25625).isSupported) {
            int errorCode = 18;
            String description = "";

            Message resultMessage;
            try {
                String response = NetworkMonitor.doGet(1024, (new StringBuilder("https://www.learning-app.example/passport/user/logout/")).toString());
                if (!StringUtils.isEmpty(response)) {
                    JSONObject json = new JSONObject(response);
                    // getString throws when "message" is absent, which lands in the catch below
                    // and reports code 0 with an empty description.
                    if ("success".equals(json.getString("message"))) {
                        String newSessionKey = json.optString("session_key");
                        Message successMessage = this.handler.obtainMessage(1017);
                        successMessage.obj = newSessionKey;
                        successMessage.arg2 = type;
                        // Returning here skips the failure message sent after the try block.
                        successMessage.sendToTarget();
                        return;
                    }

                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        // optInt gives 0 when error_code is missing, so a failed reply without it
                        // reports the same code as an exception.
                        errorCode = data.optInt("error_code");
                        description = data.optString("description");
                    }
                }

            } catch (Throwable ignored) {
                resultMessage = this.handler.obtainMessage(1018);
                resultMessage.arg1 = 0;
                resultMessage.obj = description;
                resultMessage.arg2 = type;
                this.handler.sendMessage(resultMessage);
                return;
            }

            resultMessage = this.handler.obtainMessage(1018);
            resultMessage.arg1 = errorCode;
            resultMessage.obj = description;
            resultMessage.arg2 = type;
            this.handler.sendMessage(resultMessage);
        }

    }

    /**
     * Clears the login state and always posts message 1000 afterwards.
     */
    private void clearLoginState() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, 25626).isSupported) {
            this.clearLoginState(true);
        }

    }

    /**
     * Resets the profile only when currently logged in, then persists it and clears cookies
     * through OosCookieManager; with notify set, message 1000 is posted even when nothing was
     * reset.
     */
    private void clearLoginState(boolean notify) {
        if (!PatchProxy.proxy(new Object[]{new Byte((byte)(notify ? 1 : 0))}, this, changeRedirect, false, 25627).isSupported) {
            if (this.loggedIn) {
                this.loggedIn = false;
                this.userId = 0L;
                AppLog.setUserId(this.userId);
                // sessionKey is not cleared here; in the 1017 path it was just replaced with the
                // key returned by logout, so AppLog and the saved preferences receive that key.
                AppLog.setSessionKey(this.sessionKey);
                this.userName = "";
                this.gender = 0;
                this.screenName = "";
                this.description = "";
                this.score = 0;
                this.userVerified = false;
                this.recommendAllowed = false;
                this.userAuthInfo = null;
                this.mediaId = 0L;
                this.saveToPreferences(this.context);
                OosCookieManager.getInstance((CookieManager)null).clearCookies();
            }

            if (notify) {
                // arg1 is 0, so handleMsg treats this as a success and calls
                // notifyLoginStateChanged(true, 0).
                this.handler.sendEmptyMessage(1000);
            }

        }
    }

    @Override
    public void handleMsg(Message message) {
        if (!PatchProxy.proxy(new Object[]{message}, this, changeRedirect, false, 25628).isSupported) {
            // Dispatches on message.what; 1008 and any unknown code are ignored.
            switch(message.what) {
                case 1000:
                    // A positive arg1 is treated as a failure code, anything else as success with
                    // code 0.
                    if (message.arg1 > 0) {
                        this.notifyLoginStateChanged(false, message.arg1);
                    } else {
                        this.notifyLoginStateChanged(true, 0);
                    }
                    break;
                case 1001:
                    this.updateUserInfo(message);
                    break;
                case 1002:
                    this.showErrorToast(message);
                    break;
                case 1007:
                    // Sets both userName and screenName from a String payload without persisting
                    // them; a non-String payload changes nothing.
                    if (message.obj instanceof String) {
                        this.screenName = this.userName = (String) message.obj;
                    }
                    break;
                case 1008:
                default:
                    break;
                case 1017:
                    // Must run before clearLoginState so that the saved preferences and AppLog get
                    // the new key; a missing or non-String payload yields an empty key.
                    this.sessionKey = message.obj instanceof String ? (String) message.obj : "";
                    this.clearLoginState();
                    // Reported as a successful logout after local state is cleared and message
                    // 1000 has been queued.
                    this.notifyAccountModule(message.arg2, true);
                    break;
                case 1018:
                    // Reported to the account listener as a failed logout, with the type carried
                    // in arg2.
                    this.handleLogoutResult(message);
                    this.notifyAccountModule(message.arg2, false);
            }
        }

    }

    /**
     * Forwards the logout outcome to the AccountStateListener proxy from ListenerRegistry; when
     * none is returned nothing is notified.
     */
    private void notifyAccountModule(int type, boolean success) {
        if (!PatchProxy.proxy(new Object[]{new Integer(type), new Byte((byte)(success ? 1 : 0))}, this, changeRedirect, false, 25629).isSupported) {
            AccountStateListener listener = ListenerRegistry.createProxy(AccountStateListener.class);
            if (listener != null) {
                listener.onLoggedOut(type, success);
            }

        }
    }

    private void handleLogoutResult(Message message) {
        // arg1 holds the code set in logoutRemote: 0 after an exception, 18 for an empty response,
        // otherwise the server's error_code.
        int errorCode = message.arg1;
    }

    /**
     * Compares each field of the incoming UserInfo with the stored one, copies any that differ and
     * sets changed. For example, a UserInfo matching the stored state except for screenName
     * updates only screenName, rewrites preferences, re-sends the session key to AppLog and
     * notifies success with msg.arg1. A non-positive userId logs the user out if needed and
     * reports failure.
     */
    public void updateUserInfo(Message msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, this, changeRedirect, false, 25630).isSupported) {
            boolean changed = false;
            boolean success = true;
            // Stays as the failure code unless the payload carries a positive userId, in which
            // case msg.arg1 replaces it.
            int resultCode = R.string.ss_states_fail_unknown;

            if (msg.obj instanceof UserInfoModel.UserInfo) {
                UserInfoModel.UserInfo userInfo = (UserInfoModel.UserInfo) msg.obj;
                if (userInfo.userId > 0L) {
                    // On the first transition to logged in, cookies are synced and
                    // SyncHandlerPatch applied; any error there is swallowed so the update still
                    // completes.
                    if (!this.loggedIn) {
                        this.loggedIn = true;

                        try {
                            CookieSyncManager.getInstance().sync();
                            SyncHandlerPatch.patchHandler();
                        } catch (Throwable ignored) {
                        }
                        changed = true;
                    }

                    if (this.userId != userInfo.userId) {
                        this.userId = userInfo.userId;
                        AppLog.setUserId(this.userId);
                        changed = true;
                    }

                    if (!StringUtils.equal(this.userName, userInfo.userName)) {
                        this.userName = userInfo.userName;
                        changed = true;
                    }

                    if (!StringUtils.equal(this.screenName, userInfo.screenName)) {
                        this.screenName = userInfo.screenName;
                        changed = true;
                    }

                    if (this.gender != userInfo.gender) {
                        this.gender = userInfo.gender;
                        changed = true;
                    }

                    if (!StringUtils.equal(this.description, userInfo.description)) {
                        this.description = userInfo.description;
                        changed = true;
                    }

                    if (!StringUtils.equal(this.avatarUrl, userInfo.avatarUrl)) {
                        this.avatarUrl = userInfo.avatarUrl;
                        changed = true;
                    }

                    if (this.userVerified != userInfo.user_verified) {
                        this.userVerified = userInfo.user_verified;
                        changed = true;
                    }

                    if (!StringUtils.equal(this.pgcAvatarUrl, userInfo.pgcAvatarUrl)) {
                        this.pgcAvatarUrl = userInfo.pgcAvatarUrl;
                        changed = true;
                    }

                    if (this.mediaId != userInfo.mMediaId) {
                        this.mediaId = userInfo.mMediaId;
                        changed = true;
                    }

                    if (!StringUtils.equal(this.pgcName, userInfo.pgcName)) {
                        this.pgcName = userInfo.pgcName;
                        changed = true;
                    }

                    if (this.pgcMediaId != userInfo.pgcMediaId) {
                        this.pgcMediaId = userInfo.pgcMediaId;
                        changed = true;
                    }

                    if (this.recommendAllowed != userInfo.isRecommendAllowed) {
                        this.recommendAllowed = userInfo.isRecommendAllowed;
                        changed = true;
                    }

                    if (!StringUtils.equal(this.recommendHintMessage, userInfo.recommendHintMessage)) {
                        this.recommendHintMessage = userInfo.recommendHintMessage;
                        changed = true;
                    }

                    if (!StringUtils.equal(this.sessionKey, userInfo.sessionKey)) {
                        this.sessionKey = userInfo.sessionKey;
                        changed = true;
                    }

                    // An existing value is replaced whenever equals says it differs, which
                    // includes an incoming null; a missing value is replaced only by a non-null
                    // one.
                    if (this.userAuthInfo != null) {
                        if (!this.userAuthInfo.equals(userInfo.userAuthInfo)) {
                            this.userAuthInfo = userInfo.userAuthInfo;
                            changed = true;
                        }
                    } else if (userInfo.userAuthInfo != null) {
                        this.userAuthInfo = userInfo.userAuthInfo;
                        changed = true;
                    }

                    resultCode = msg.arg1;
                    this.loggedIn = true;
                } else if (this.loggedIn) {
                    this.loggedIn = false;
                    this.userId = 0L;
                    AppLog.setUserId(this.userId);
                    this.userName = "";
                    this.gender = 0;
                    this.screenName = "";
                    this.avatarUrl = "";
                    this.description = "";
                    this.score = 0;
                    this.userVerified = false;
                    this.recommendAllowed = false;
                    this.sessionKey = "";
                    this.userAuthInfo = null;
                    changed = true;
                    success = false;
                } else {
                    success = false;
                }
            } else {
                success = false;
            }

            // Preferences and AppLog are written only when at least one field changed, so repeated
            // identical updates cause no writes.
            if (changed) {
                this.saveToPreferences(this.context);
                AppLog.setSessionKey(this.sessionKey);
            }

            // Runs on every path, including payloads that are not a UserInfo.
            this.notifyLoginStateChanged(success, resultCode);
        }
    }

    /**
     * The success flag and resultCode are not read here; the call fetches a PrefsPersistable proxy
     * from ListenerRegistry and calls release on it when one is returned.
     */
    private void notifyLoginStateChanged(boolean success, int resultCode) {
        if (!PatchProxy.proxy(new Object[]{new Byte((byte)(success ? 1 : 0)), new Integer(resultCode)}, this, changeRedirect, false, 25631).isSupported) {
            PrefsPersistable persistable = ListenerRegistry.createProxy(PrefsPersistable.class);
            if (persistable != null) {
                persistable.release();
            }

        }
    }

    /**
     * Maps arg1 to a string resource id: 12 no connection, 14 timeout, 15 network error, 105
     * session expired, anything else unknown. Code 111 returns without notifying. For example,
     * arg1 14 leads to notifyLoginStateChanged(false, timeout id).
     */
    private void showErrorToast(Message message) {
        if (!PatchProxy.proxy(new Object[]{message}, this, changeRedirect, false, 25632).isSupported) {
            int errorCode = message.arg1;
            message.getData();
            int messageId = R.string.ss_states_fail_unknown;
            switch(errorCode) {
                case 12:
                    messageId = R.string.ss_states_fail_no_connection;
                    break;
                case 14:
                    messageId = R.string.ss_states_fail_network_timeout;
                    break;
                case 15:
                    messageId = R.string.ss_states_fail_network_error;
                    break;
                case 18:
                    messageId = R.string.ss_states_fail_unknown;
                    break;
                case 105:
                    messageId = R.string.ss_states_fail_session_expire;
                    // Clears the session without notify, so no message 1000 is queued; the failure
                    // notification below is the only one sent.
                    this.clearLoginState(false);
                    break;
                case 111:
                    return;
                default:
                    break;
            }

            this.notifyLoginStateChanged(false, messageId);
        }
    }

    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    public long getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    /**
     * Reads every field from the same preferences file and keys that saveToPreferences writes,
     * then repairs inconsistent login flags, parses the stored auth info, moves any stored session
     * value into a web cookie and passes id and key to AppLog. Only the first call per instance
     * does this.
     */
    public void loadFromPreferences(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeRedirect, false, 25633).isSupported) {
            if (!this.initialized) {
                this.initialized = true;
                SharedPreferences prefs = context.getSharedPreferences("com.ss.spipe_setting", Context.MODE_PRIVATE);
                this.loggedIn = prefs.getBoolean("is_login", false);
                this.userId = prefs.getLong("user_id", 0L);
                this.sessionKey = prefs.getString("session_key", "");
                this.userName = prefs.getString("user_name", "");
                this.gender = prefs.getInt("user_gender", 0);
                this.screenName = prefs.getString("screen_name", "");
                this.userVerified = prefs.getBoolean("user_verified", false);
                this.avatarUrl = prefs.getString("avatar_url", "");
                this.description = prefs.getString("user_description", "");
                this.score = prefs.getInt("user_score", 0);
                this.recommendAllowed = prefs.getBoolean("is_recommend_allowed", false);
                this.recommendHintMessage = prefs.getString("recommend_hint_message", "");
                this.lastShowWeiboExpiredTime = prefs.getLong("last_show_weibo_expired_time", 0L);
                this.loginMethod = prefs.getInt("user_login_method", 0);
                this.mediaId = prefs.getLong("media_id", 0L);
                this.pgcMediaId = prefs.getLong("pgc_mediaid", 0L);
                this.pgcAvatarUrl = prefs.getString("pgc_avatar_url", "");
                this.pgcName = prefs.getString("pgc_name", "");
                // Logged in without a positive id counts as logged out, and a positive id without
                // the login flag is dropped, so userId is positive only when loggedIn is true.
                if (this.loggedIn && this.userId <= 0L) {
                    this.loggedIn = false;
                    this.userId = 0L;
                } else if (!this.loggedIn && this.userId > 0L) {
                    this.userId = 0L;
                }

                String authInfoJson = prefs.getString("user_auth_info", "");
                // An empty value or JSON that fails to parse leaves userAuthInfo null instead of
                // stopping the load.
                if (!TextUtils.isEmpty(authInfoJson)) {
                    try {
                        this.userAuthInfo = CommonUserAuthInfo.extractFromJson(new JSONObject(authInfoJson));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        this.userAuthInfo = null;
                    }
                } else {
                    this.userAuthInfo = null;
                }

                // Errors while splitting the comma-separated platform lists are logged and do not
                // interrupt loading.
                try {
                    HashMap<String, String> platformMap = new HashMap<>();
                    String platforms = prefs.getString("platforms", (String)null);
                    String selectedPlatforms = prefs.getString("publish_selected_platforms", (String)null);
                    prefs.getString("expire_platforms", (String)null);
                    String[] parts;
                    if (!StringUtils.isEmpty(platforms)) {
                        parts = platforms.split(",");
                        if (parts != null && parts.length > 0) {
                            for (String platform : parts) {
                                platformMap.put(platform, platform);
                            }
                        }
                    }

                    platformMap.clear();
                    if (!StringUtils.isEmpty(selectedPlatforms)) {
                        parts = selectedPlatforms.split(",");
                        if (parts != null && parts.length > 0) {
                            for (String platform : parts) {
                                platformMap.put(platform, platform);
                            }
                        }
                    }
                } catch (Exception ex) {
                    Logger.d("SpipeData", "load selection exception: " + ex);
                }

                try {
                    HashMap<String, String> showedMap = new HashMap<>();
                    String showedPlatforms = prefs.getString("showed_platforms", (String)null);
                    if (!StringUtils.isEmpty(showedPlatforms)) {
                        String[] parts = showedPlatforms.split(",");
                        if (parts != null && parts.length > 0) {
                            int count = parts.length;

                            for(int index = 0; index < count; ++index) {
                                showedMap.put(parts[index], null);
                            }
                        }
                    }
                } catch (Exception ex) {
                    Logger.d("SpipeData", "load showed platform exception: " + ex);
                }

                // A stored "session" value is turned into a sessionid cookie and then removed from
                // preferences, so this runs at most once per stored value.
                String session = prefs.getString("session", (String)null);
                Logger.d("SpipeData", "loadSession: " + !StringUtils.isEmpty(session));
                if (!StringUtils.isEmpty(session)) {
                    SimpleDateFormat dateFormat = DateUtils2.newDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                    // Expires is now plus 2592000000 ms, which is 30 days, formatted in GMT with
                    // US locale; Max-Age 2591999 is 30 days minus one second.
                    String cookie = "sessionid=" + session + "; Domain=.platform-api.example; expires=" + dateFormat.format(new Date(System.currentTimeMillis() + 2592000000L)) + "; Max-Age=2591999; Path=/";

                    try {
                        // Failures from CookieManager are swallowed so the rest of the load still
                        // runs.
                        CookieManager.getInstance().setCookie("http://i.platform-api.example/", cookie);
                    } catch (Throwable ignored) {
                    }

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.remove("session");
                    com.bytedance.common.utility.c.a.a(editor);
                }

                // AppLog is only given the id and key when the consistency check above left a
                // positive userId.
                if (this.userId > 0L) {
                    AppLog.setUserId(this.userId);
                    AppLog.setSessionKey(this.sessionKey);
                }

            }
        }
    }

    /**
     * Writes every field under the keys loadFromPreferences reads, so a later load on a fresh
     * instance restores this state.
     */
    public void saveToPreferences(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeRedirect, false, 25634).isSupported) {
            String platforms = (new StringBuilder()).toString();
            String selectedPlatforms = (new StringBuilder()).toString();
            String showedPlatforms = (new StringBuilder()).toString();
            JSONObject expirePlatforms = new JSONObject();

            SharedPreferences.Editor editor = context.getSharedPreferences("com.ss.spipe_setting", Context.MODE_PRIVATE).edit();
            editor.putString("platforms", platforms);
            editor.putString("publish_selected_platforms", selectedPlatforms);
            editor.putString("expire_platforms", expirePlatforms.toString());
            editor.putString("showed_platforms", showedPlatforms);
            // Removing "session" on every save keeps a value already moved into a cookie from
            // being moved again on a later load.
            editor.remove("session");
            editor.putBoolean("is_login", this.loggedIn);
            editor.putLong("user_id", this.userId);
            editor.putString("session_key", this.sessionKey);
            editor.putString("user_name", this.userName);
            editor.putInt("user_gender", this.gender);
            editor.putString("screen_name", this.screenName);
            editor.putBoolean("user_verified", this.userVerified);
            editor.putString("avatar_url", this.avatarUrl);
            editor.putString("user_description", this.description);
            editor.putInt("user_score", this.score);
            editor.putLong("pgc_mediaid", this.pgcMediaId);
            editor.putString("pgc_avatar_url", this.pgcAvatarUrl);
            editor.putString("pgc_name", this.pgcName);
            editor.putBoolean("is_recommend_allowed", this.recommendAllowed);
            editor.putString("recommend_hint_message", this.recommendHintMessage);
            editor.putLong("last_show_weibo_expired_time", this.lastShowWeiboExpiredTime);
            editor.putLong("media_id", this.mediaId);
            // A null userAuthInfo is stored as an empty string, which loadFromPreferences reads
            // back as null.
            editor.putString("user_auth_info", this.userAuthInfo != null ? this.userAuthInfo.toJson() : "");
            editor.putInt("user_login_method", this.loginMethod);
            com.bytedance.common.utility.c.a.a(editor);
        }
    }
}
