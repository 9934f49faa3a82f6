/*
 * Extends MediaAppData with notification, report-option and video-push settings, and implements
 * the log-session and foreground listener interfaces. The settings persist through loadPreferences
 * and savePreferences under matching keys. applyRemoteConfig updates them from a server JSON
 * object and reports whether anything changed. The resume and show callbacks lazily create one
 * FeedbackListener from the FeedbackFactory service and attach it to or detach it from the
 * activity. A log-session start posts message 103, which handleMsg routes. Static helpers read a
 * cached select-checkbox preference and wrap the push SDK's on/off switch.
 */
package com.ss.android.ex.base.legacy.newmedia;

import com.ss.android.pushmanager.setting.PushSettingManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.HttpUtils;
import com.bytedance.module.container.AppServiceManager;
import com.ss.android.common.AppContext;
import com.ss.android.common.applog.AppLog;
import com.ss.android.ex.base.legacy.feedback.FeedbackFactory;
import com.ss.android.ex.base.legacy.feedback.FeedbackListener;
import com.ss.android.ex.base.legacy.newmedia.exit.NotificationHelper;
import com.ss.android.ex.base.legacy.session.AppSessionTracker;
import com.ss.android.ex.toolkit.activity.ActivityHub;

import org.json.JSONObject;

public class NotificationSettings extends MediaAppData implements AppLog.ILogSessionHook,
        ActivityHub.ForegroundChangeListener {

    private final boolean unusedFlag = false;
    /**
     * Set by fillSettingItems and read back by getSessionFlag; no other method here touches it.
     */
    private boolean sessionFlag = false;
    /**
     * The lockscreen and video fields below move only between preferences and remote config here:
     * loadPreferences reads them, savePreferences writes them under the same keys, and
     * applyRemoteConfig overwrites them. Each key matches the field name, except that the
     * lockscreen key has a tt_ prefix.
     */
    private int lockscreenNotificationEnabled;
    private long videoNotifyWithDelay;
    private int videoSystemChannelMaxShowCount;
    private int videoNonsystemChannelMaxShowCount;
    /**
     * The initial 1 equals the loadPreferences default, so the value is the same whether or not
     * the key was ever stored.
     */
    private int videoNotificationSoundMaxTimes = 1;
    private int videoPushMuteMaxCount = 1;
    private String videoPushMuteTip;

    /**
     * Created lazily by getUserSettingsResult and then kept. The methods below declare local
     * variables of the same name, which shadow this field.
     */
    private FeedbackListener delegate;

    public NotificationSettings(AppContext context, String appName, String channel) {
        super(context);
    }

    /**
     * Returns the inherited shared instance after a cast. instanceof is false for null, so a call
     * made before that instance is set, or while it holds an object of another class, throws
     * IllegalStateException.
     */
    public static NotificationSettings requestWhiteListFile() {
        if (instance instanceof NotificationSettings) {
            return (NotificationSettings) instance;
        } else {
            throw new IllegalStateException("BaseAppData not init");
        }
    }

    @Override
    public void onAppReady() {
    }

    @Override
    public void initAnalytics(Context context) {
        // onAppReady is invoked only after super.initAnalytics has returned.
        super.initAnalytics(context);
        onAppReady();
    }

    @Override
    public boolean shouldRefreshOnResume(Activity activity) {
        return true;
    }

    @Override
    public void tryRefreshLocation2(Activity activity) {
        super.tryRefreshLocation2(activity);
        // shouldRefreshOnResume returns true in this class, so this early return applies only when
        // a subclass overrides it to return false.
        if (!shouldRefreshOnResume(activity)) {
            return;
        }

        // Creates the feedback listener on first use, then attaches it to the resumed activity. If
        // the factory gives null, the attach is skipped and creation is tried again on the next
        // call.
        FeedbackListener delegate = getUserSettingsResult();
        if (null != delegate) {
            delegate.attach(activity);
        }

        NotificationHelper.attachActivity(activity);

        AppSessionTracker.getInstance().onResume();
    }

    @Override
    public void onActivityShown(Activity activity) {
        super.onActivityShown(activity);

        // This is the same lazily created listener used in tryRefreshLocation2; here it is
        // detached from the activity instead.
        FeedbackListener delegate = getUserSettingsResult();
        if (null != delegate) {
            delegate.detach(activity);
        }
    }

    /**
     * The user is leaving the app: the settings are written out before the last activity ends.
     */
    public void onActivityExit(Activity activity) {
        // Falls back to the inherited context when no activity is given, so a null activity still
        // saves.
        saveSettings(activity != null ? activity.getApplicationContext() : context);
    }

    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return super.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Message codes: 102 dispatches pending notifications and 103 calls fillSettingItems2. Any
        // other code is left to the super call above.
        switch (msg.what) {
            case 102:
                // Dispatch only while an activity is shown or within 20 s of the last pause.
                Activity activity = (null != activityRef)? activityRef.get(): null;
                // activityRef and pauseTime are inherited. Example: with no activity and a pause
                // 15,000 ms ago, 15000 < 20000, so the dispatch runs; with a pause 25,000 ms ago,
                // it is skipped.
                boolean running = (activity != null)
                        || (System.currentTimeMillis() - pauseTime < 20000L);

                if (running) {
                    NotificationHelper.getInstance(context).dispatchPending();
                }
                break;
            case 103:
                fillSettingItems2();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLogSessionBatchEvent(long bootId, String tag, JSONObject b) {

    }

    @Override
    public void onLogSessionStart(long bootId) {
        // Posts message 103 on the inherited webHandler instead of calling directly; handleMsg
        // maps that code to fillSettingItems2.
        webHandler.sendEmptyMessage(103);
    }

    @Override
    public void onLogSessionTerminate(long bootId, String tag, JSONObject b) {
    }

    public void fillSettingItems2() {
    }

    public boolean getSessionFlag() {
        return sessionFlag;
    }

    /**
     * Stores the argument as sessionFlag, which getSessionFlag returns.
     */
    public void fillSettingItems(boolean reverse) {
        sessionFlag = reverse;
    }

    /**
     * Starts the lazily created feedback listener; if the factory returned null, nothing happens.
     */
    public void parseWhiteListFile() {
        FeedbackListener delegate = getUserSettingsResult();
        if (null != delegate) {
            delegate.start();
        }
    }

    /**
     * Looks up the FeedbackFactory service and creates the listener with the inherited context. A
     * non-null result is cached; a null result is not, so the lookup repeats on the next call.
     */
    private FeedbackListener getUserSettingsResult() {
        if (null == delegate) {
            delegate = AppServiceManager.getService(FeedbackFactory.class).create(context);
        }
        return delegate;
    }

    private static int unusedSelectCheckbox = -1;
    /**
     * Whether the user's saved choice of the push checkbox is read; its default is checked.
     */
    private static boolean useSavedSelectCheckbox = true;
    /**
     * Used only when the key is absent: true maps to a default stored value of 1.
     */
    private static boolean defaultSelectCheckbox = true;
    /**
     * -1 means not read yet. After the first successful read, this class never reloads the value,
     * so the preference is read once per process.
     */
    private static int selectCheckboxCache = -1;

    /**
     * Synchronized, so concurrent first calls read the preference only once. Any stored value
     * above 0 counts as enabled. Example: a stored 0 caches 0 and returns false; an absent key
     * caches 1 and returns true.
     */
    public static synchronized boolean isSelectCheckboxEnabled(Context context) {
        try {
            if (selectCheckboxCache == -1) {
                if (useSavedSelectCheckbox) {
                    selectCheckboxCache =
                            context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).getInt("select_checkbox", defaultSelectCheckbox ? 1 : 0);
                } else {
                    selectCheckboxCache = 1;
                }
            }
            return (selectCheckboxCache > 0);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * The user's push switch, the same one the settings screen changes through the push SDK.
     */
    public static boolean isPushEnabled(Context context) {
        return PushSettingManager.getInstance().isPushEnabled(context);
    }

    /**
     * Writes the same switch that isPushEnabled reads, through the push SDK singleton.
     */
    public static void setPushEnabled(Context context, boolean enabled) {
        PushSettingManager.getInstance().setPushEnabled(context, enabled);
    }

    @Override
    public void onForegroundChanged(boolean isForeground) {

    }

    @Override
    public void updateUserAgent() {
        // unifyApiUseragent is inherited. A nonzero value installs getUserAgent() as the HTTP user
        // agent; zero passes null to HttpUtils.
        if (unifyApiUseragent != 0) {
            HttpUtils.setUserAgent(getUserAgent());
        } else {
            HttpUtils.setUserAgent((String) null);
        }
    }

    @Override
    public void loadPreferences(SharedPreferences prefs) {
        // The superclass loads first. Every key read here is written under the same name by
        // savePreferences, so renaming a key means changing both methods.
        super.loadPreferences(prefs);
        reportOptions = prefs.getString("report_options", null);
        // The report-option defaults are JSON arrays of objects, each with a display text and a
        // numeric type. They apply only when the key is absent.
        userReportOptions = prefs.getString("user_report_options",
                "[{\"text\":\"淫秽色情\",\"type\":1},{\"text\":\"营销广告\",\"type\":2},"
                        + "{\"text\":\"恶意攻击谩骂\",\"type\":3},{\"text\":\"我有话要说\",\"type\":0}]");
        videoReportOptions = prefs.getString("video_report_options",
                "[{\"text\":\"低俗\",\"type\":4},{\"text\":\"标题夸张\",\"type\":3},"
                        + "{\"text\":\"封面令人反感\",\"type\":13},{\"text\":\"内容质量差\",\"type\":9},"
                        + "{\"text\":\"含有广告\",\"type\":1},{\"text\":\"播放问题\",\"type\":11},{\"text\":\"疑似抄袭\",\"type\":12},"
                        + "{\"text\":\"我有话要说\",\"type\":0}]");
        videoAdvancedReportOptions = prefs.getString("video_advanced_report_options",
                "[{\"text\":\"低俗\",\"type\":4},{\"text\":\"标题夸张\",\"type\":3},"
                        + "{\"text\":\"封面令人反感\",\"type\":13},{\"text\":\"内容质量差\",\"type\":9},"
                        + "{\"text\":\"含有广告\",\"type\":1},{\"text\":\"播放问题\",\"type\":11},{\"text\":\"疑似抄袭\",\"type\":12},"
                        + "{\"text\":\"我有话要说\",\"type\":0}]");
        reportCommentOptions = prefs.getString("report_comment_options",
                "[{\"text\":\"淫秽色情\",\"type\":1},{\"text\":\"营销广告\",\"type\":2},"
                        + "{\"text\":\"恶意攻击谩骂\",\"type\":3},{\"text\":\"我有话要说\",\"type\":0}]");
        reportAdOptions = prefs.getString("report_ad_options", "[{\"text\":\"标题夸张\",\"type\":15},"
                + "{\"text\":\"与事实不符\",\"type\":17},"
                + "{\"text\":\"内容低俗\",\"type\":7},{\"text\":\"冒充官网\",\"type\":26},{\"text\":\"骚扰电话\",\"type\":27},"
                + "{\"text\":\"涉嫌赌博\",\"type\":28},{\"text\":\"虚假欺诈\",\"type\":29},{\"text\":\"广告过期\",\"type\":30}]");
        // Numeric defaults are 0, except notification_big_image_enabled,
        // video_notification_sound_max_times and video_push_mute_max_count, which default to 1.
        // These match the field initializers.
        useSysNotificationStyle = prefs.getInt("use_sys_notification_style", 0);
        notificationBigImageEnabled = prefs.getInt("notification_big_image_enabled", 1);
        splashLianboShow = prefs.getInt("splash_lianbo_show", 0);
        splashBrandShow = prefs.getInt("splash_brand_show", 0);
        lockscreenNotificationEnabled = prefs.getInt("tt_lockscreen_notification_enabled", 0);
        videoNotifyWithDelay = prefs.getLong("video_notify_with_delay", 0);
        videoSystemChannelMaxShowCount = prefs.getInt("video_system_channel_max_show_count", 0);
        videoNonsystemChannelMaxShowCount = prefs.getInt("video_nonsystem_channel_max_show_count", 0);
        videoNotificationSoundMaxTimes = prefs.getInt("video_notification_sound_max_times", 1);
        videoPushMuteMaxCount = prefs.getInt("video_push_mute_max_count", 1);
        videoPushMuteTip = prefs.getString("video_push_mute_tip", null);
    }

    @Override
    public void savePreferences(SharedPreferences.Editor editor) {
        // Mirrors loadPreferences key for key, after the superclass has written its own keys.
        super.savePreferences(editor);
        editor.putString("report_options", this.reportOptions);
        editor.putString("user_report_options", this.userReportOptions);
        editor.putString("video_report_options", this.videoReportOptions);
        editor.putString("video_advanced_report_options", this.videoAdvancedReportOptions);
        editor.putString("report_comment_options", this.reportCommentOptions);
        editor.putString("report_ad_options", this.reportAdOptions);

        editor.putInt("use_sys_notification_style", this.useSysNotificationStyle);
        editor.putInt("notification_big_image_enabled", this.notificationBigImageEnabled);
        editor.putInt("splash_lianbo_show", this.splashLianboShow);
        editor.putInt("splash_brand_show", this.splashBrandShow);
        editor.putInt("tt_lockscreen_notification_enabled", this.lockscreenNotificationEnabled);
        editor.putLong("video_notify_with_delay", this.videoNotifyWithDelay);
        editor.putInt("video_system_channel_max_show_count", this.videoSystemChannelMaxShowCount);
        editor.putInt("video_nonsystem_channel_max_show_count", this.videoNonsystemChannelMaxShowCount);
        editor.putInt("video_notification_sound_max_times", this.videoNotificationSoundMaxTimes);
        editor.putInt("video_push_mute_max_count", this.videoPushMuteMaxCount);
        editor.putString("video_push_mute_tip", this.videoPushMuteTip);
    }

    @Override
    public boolean applyRemoteConfig(JSONObject jsonObj) {
        // The superclass applies its keys first. Its result is ORed with this class's flag, so
        // true means a change at either level.
        boolean superResult = super.applyRemoteConfig(jsonObj);

        // flag becomes 1 as soon as any field below takes a new value.
        int flag = 0;
        // For each numeric key, a returned value below 0 is ignored, and a value equal to the
        // current one changes nothing. Example: with splashBrandShow at 0, a returned 1 sets both
        // the field and the flag; a returned 0 or -1 leaves both alone.
        int val = getJsonInt(jsonObj, "use_sys_notification_style");
        if (val > -1 && val != useSysNotificationStyle) {
            useSysNotificationStyle = val;
            flag = 1;
        }

        val = getJsonInt(jsonObj, "notification_big_image_enabled");
        if (val > -1 && val != notificationBigImageEnabled) {
            notificationBigImageEnabled = val;
            flag = 1;
        }

        val = getJsonInt(jsonObj, "splash_lianbo_show");
        if (val > -1 && val != splashLianboShow) {
            splashLianboShow = val;
            flag = 1;
        }

        val = getJsonInt(jsonObj, "splash_brand_show");
        if (val > -1 && val != splashBrandShow) {
            splashBrandShow = val;
            flag = 1;
        }

        val = getJsonInt(jsonObj, "tt_lockscreen_notification_enabled");
        if (val > -1 && val != lockscreenNotificationEnabled) {
            lockscreenNotificationEnabled = val;
            flag = 1;
        }

        // The delay follows the same rule, read as a long.
        long longVal = getJsonLong(jsonObj, "video_notify_with_delay");
        if (longVal > -1 && longVal != videoNotifyWithDelay) {
            videoNotifyWithDelay = longVal;
            flag = 1;
        }

        val = getJsonInt(jsonObj, "video_system_channel_max_show_count");
        if (val > -1 && val != videoSystemChannelMaxShowCount) {
            videoSystemChannelMaxShowCount = val;
            flag = 1;
        }

        val = getJsonInt(jsonObj, "video_nonsystem_channel_max_show_count");
        if (val > -1 && val != videoNonsystemChannelMaxShowCount) {
            videoNonsystemChannelMaxShowCount = val;
            flag = 1;
        }

        val = getJsonInt(jsonObj, "video_notification_sound_max_times");
        if (val > -1 && val != videoNotificationSoundMaxTimes) {
            videoNotificationSoundMaxTimes = val;
            flag = 1;
        }

        val = getJsonInt(jsonObj, "video_push_mute_max_count");
        if (val > -1 && val != videoPushMuteMaxCount) {
            videoPushMuteMaxCount = val;
            flag = 1;
        }

        // Unlike the numeric keys, the tip has no lower-bound guard: any returned text that
        // differs from the stored tip replaces it, null included.
        String text = getJsonString(jsonObj, "video_push_mute_tip");
        if (!TextUtils.equals(text, videoPushMuteTip)) {
            videoPushMuteTip = text;
            flag = 1;
        }

        return superResult || (flag != 0);
    }

    /**
     * These option strings hold JSON text from preferences; this class only loads them and writes
     * them back.
     */
    private String userReportOptions;
    private String reportCommentOptions;
    private String videoReportOptions;
    private String videoAdvancedReportOptions;
    private String reportAdOptions;

    /**
     * Defaults to null when report_options is absent, unlike the other option strings.
     */
    private String reportOptions;

    private int useSysNotificationStyle;
    /**
     * Starts at 1 to match its preference default.
     */
    private int notificationBigImageEnabled = 1;
    private int splashLianboShow;
    private int splashBrandShow;
}
