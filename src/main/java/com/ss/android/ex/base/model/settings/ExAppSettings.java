/*
 * Holds the app's remote settings in one lazily created singleton whose sections are filled from
 * JSON keyed by the @SerializedName names. getInstance first restores the last saved copy from
 * AppSharedPref. When none can be parsed, it starts with an empty object and asks
 * IAppSettingService for an update. updateSettings saves a newly received object, copies its
 * sections into the existing singleton, then notifies registered AppSettingsCallback listeners on
 * the main thread. Section getters return a new empty section when one is missing, so callers can
 * chain calls without null checks.
 */
package com.ss.android.ex.base.model.settings;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.BabyShowBean;
import com.ss.android.ex.base.model.bean.IndexBannerInfoBean;
import com.ss.android.ex.base.model.bean.MoreGogokidIntroBean;
import com.ss.android.ex.base.moduleapis.appsettings.IAppSettingService;
import com.ss.android.ex.base.utils.AppSharedPref;
import com.ss.android.ex.base.utils.JsonUtils;
import com.ss.android.ex.context.AppEnvironment;
import com.ss.android.ex.network.prefs.CarrierRegionHelper;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ExAppSettings implements Serializable {
    private static final long serialVersionUID = 0x01;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static transient volatile ExAppSettings INSTANCE = null;
    /**
     * Listeners are held weakly, so registering does not keep them alive. The set is transient and
     * lives on the singleton, because updateSettings notifies through getInstance().
     */
    private final transient Set<WeakReference<AppSettingsCallback>> mReference = new HashSet<>();

    @SerializedName("exp_gecko")
    ExGeckoSettings mGeckoSettings;
    @SerializedName("exp_basic")
    ExBasicSettings mBasicSettings;
    @SerializedName("exp_pay")
    ExPaySettings mPaySettings;


    @SerializedName("ex_android_settings")
    ExAndroidSpecificSetting mSpecificSetting;
    @SerializedName("exp_speedup")
    ExSpeedupSettings mSpeedupSettings;
    @SerializedName("ex_parent_android_switch")
    ExAndroidSwitch mParentAndroidSwitch;
    @SerializedName("ex_parent_android_config")
    ExAndroidSwitch exParentAndroidConfig;

    @SerializedName("exp_home_about_gogokid")
    List<MoreGogokidIntroBean> mAboutGogokidList;
    @SerializedName("exp_home_baby_show")
    List<BabyShowBean> mBabyShowList;
    //key是学生等级
    @SerializedName("exp_home_banner_child_levels")
    Map<String, IndexBannerInfoBean> mStudentLevelBanner;
    /**
     * Has no serialized name; it is filled through setQualityStatSettings and carried across by
     * updateSettings.
     */
    JSONObject mQualityStatSettings;

    private ExAppSettings() {
    }

    /**
     * When the section is absent, a new default object is made on every call, so changes made to
     * it are not kept.
     */
    public ExPaySettings getPaySettings() {
        return mPaySettings != null ? mPaySettings : new ExPaySettings();
    }

    public ExBasicSettings getBasicSettings() {
        return mBasicSettings != null ? mBasicSettings : new ExBasicSettings();
    }

    public ExAndroidSpecificSetting getSpecificSetting() {
        return mSpecificSetting != null ? mSpecificSetting : new ExAndroidSpecificSetting();
    }

    public ExSpeedupSettings getSpeedupSettings() {
        return mSpeedupSettings != null ? mSpeedupSettings : new ExSpeedupSettings();
    }

    public ExAndroidSwitch getParentAndroidSwitch() {
        return mParentAndroidSwitch != null ? mParentAndroidSwitch : new ExAndroidSwitch();
    }

    public ExGeckoSettings getGeckoSettings() {
        return mGeckoSettings != null ? mGeckoSettings : new ExGeckoSettings();
    }

    public List<BabyShowBean> getBabyShowList() {
        // When CarrierRegionHelper.isRestricted() is true the list is empty; otherwise the stored
        // list is returned as is, which is null when the section was absent.
        if (CarrierRegionHelper.isRestricted()) {
            return new ArrayList<>();
        }
        return mBabyShowList;
    }

    public List<MoreGogokidIntroBean> getAboutGogokidList() {
        return mAboutGogokidList != null ? mAboutGogokidList : new ArrayList<>();
    }

    public JSONObject getQualityStatSettings() {
        return mQualityStatSettings;
    }

    public void setQualityStatSettings(JSONObject qualityStatSettings) {
        this.mQualityStatSettings = qualityStatSettings;
    }

    public static ExAppSettings getInstance() {
        if (INSTANCE == null) {
            synchronized (ExAppSettings.class) {
                if (INSTANCE == null) {
                    INSTANCE = JsonUtils.fromJsonString(ExAppSettings.class, AppSharedPref.getAppSettings());
                    // An empty instance has neither a basic nor a pay section, so isValid stays
                    // false until updateSettings fills it; the update is requested only here,
                    // while the lock is held.
                    if (INSTANCE == null) {
                        INSTANCE = new ExAppSettings();
                        ServiceManager.getService(IAppSettingService.class).startUpdate(true);
                    }
                }
            }
        }

        return INSTANCE;
    }

    public void addChangeListener(AppSettingsCallback callback) {
        // 已存在则不重复添加
        for (WeakReference<AppSettingsCallback> reference : mReference) {
            // Matches by identity, so adding a listener that is already present does nothing;
            // cleared references are not pruned here.
            if (reference.get() == callback) {
                return;
            }
        }

        mReference.add(new WeakReference<>(callback));
    }

    public void removeChangeListener(AppSettingsCallback callback) {
        Iterator<WeakReference<AppSettingsCallback>> iterator = mReference.iterator();
        while (iterator.hasNext()) {
            // Removes only the first match; passing null removes one reference whose target has
            // been collected.
            if (iterator.next().get() == callback) {
                iterator.remove();
                break;
            }
        }
    }

    private void notifyDataChanged() {
        for (WeakReference<AppSettingsCallback> reference : mReference) {
            // Cleared references stay in the set and are skipped rather than removed.
            if (reference == null) {
                continue;
            }
            AppSettingsCallback callback = reference.get();
            if (callback == null) {
                continue;
            }
            callback.onSettingsReceived(this);
        }
    }

    public boolean isValid() {
        // True only when both the basic and the pay sections were present in the received
        // settings.
        return mBasicSettings != null && mPaySettings != null;
    }

    public static void updateSettings(final ExAppSettings settings) {
        // Persisting first means that, if no singleton exists yet, the getInstance call below
        // reads the settings just written.
        AppSharedPref.setAppSettings(JsonUtils.toJson2(settings));

        // Fields are copied into the existing singleton instead of replacing it, so callers
        // holding the instance and the listeners registered on it see the new values.
        getInstance().mBasicSettings = settings.mBasicSettings;
        getInstance().mPaySettings = settings.mPaySettings;
        getInstance().mGeckoSettings = settings.mGeckoSettings;
        getInstance().mAboutGogokidList = settings.mAboutGogokidList;
        getInstance().mBabyShowList = settings.mBabyShowList;
        getInstance().mQualityStatSettings = settings.mQualityStatSettings;
        getInstance().mSpecificSetting = settings.mSpecificSetting;
        getInstance().mSpeedupSettings = settings.mSpeedupSettings;
        getInstance().mParentAndroidSwitch = settings.mParentAndroidSwitch;
        getInstance().exParentAndroidConfig = settings.exParentAndroidConfig;
        getInstance().mStudentLevelBanner = settings.mStudentLevelBanner;

        // Posting to the main handler runs the callbacks on the main thread, after every field
        // above has been assigned.
        AppEnvironment.getMainHandler().post(() -> getInstance().notifyDataChanged());
    }

    public Map<String, IndexBannerInfoBean> getBannerShowMap() {
        // Returns an empty map when the banner section is missing; keys are student levels.
        return mStudentLevelBanner != null ? mStudentLevelBanner : new HashMap<>();
    }
}
