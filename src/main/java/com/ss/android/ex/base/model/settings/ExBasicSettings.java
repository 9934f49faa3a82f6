/*
 * Holds the basic section of the remote settings: feature flags kept as strings, and the addresses
 * of in-app web pages. Each flag getter turns its string into a boolean through
 * SettingsParser.parseIntOrDefault, with its own default argument. Each URL getter returns the
 * received value unless TextUtils.isEmpty reports it null or empty, in which case a built-in
 * address is used. No method here writes a field, so values change only when a new object is
 * deserialized.
 */
package com.ss.android.ex.base.model.settings;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.ExConfig;
import com.ss.android.ex.base.legacy.common.utils.DeviceUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class ExBasicSettings implements Serializable {
    private static final long serialVersionUID = 0x01;

    @SerializedName("exp_is_scanner_enable")
    private String exp_is_scanner_enable = "1";
    @SerializedName("exp_is_change_mobile_enable")
    private String exp_is_change_mobile_enable;
    @SerializedName("exp_invitation_reward_url")
    private String exp_invitation_reward_url;
    @SerializedName("exp_test_report_url")
    private String exp_test_report_url;
    @SerializedName("exp_reward_details_url")
    private String exp_reward_details_url;
    @SerializedName("exp_course_time_url")
    private String exp_course_time_url;
    @SerializedName("exp_point_desc_url")
    private String exp_point_desc_url;
    @SerializedName("exp_get_points_url")
    private String exp_get_points_url;
    @SerializedName("exp_class_detail_url")
    private String exp_class_detail_url;
    @SerializedName("exp_live_broadcast_url")
    private String exp_live_broadcast_url;
    @SerializedName("exp_book_course_url")
    private String exp_book_course_url;
    @SerializedName("exp_minor_course_list_url")
    private String exp_minor_course_list_url;
    @SerializedName("exp_motivation_exchange_notice")
    private String exp_motivation_exchange_notice;
    @SerializedName("exp_freshman_guidance_url")
    private String exp_freshman_guidance_url;
    @SerializedName("exp_host_learning_url")
    private String exp_host_learning_url;
    @SerializedName("exp_about_us_url")
    private String exp_about_us_url;
    @SerializedName("exp_related_protocol_url")
    private String exp_related_protocol_url;
    private String exp_order_protocol_url;
    private String exp_hotline_text;
    private String exp_hotline_number;
    @SerializedName("exp_scan_safe_domains")
    private List<String> exp_scan_safe_domains;
    private List<String> exp_google_translation_secret_keys;

    @SerializedName("exp_boc_installment")
    private String exp_boc_installment;

    @SerializedName("exp_is_motivation_enable")
    private String exp_is_motivation_enable;
    @SerializedName("exp_freshman_guidance_vid")
    private String exp_freshman_guidance_vid;

    public boolean isScanEnabled() {
        // Any nonzero result counts as enabled, so a result of 2 or -1 turns scanning on, whereas
        // the gecko, pay and speedup flags require a result above zero.
        return SettingsParser.parseIntOrDefault(exp_is_scanner_enable, 1) != 0;
    }

    /**
     * 修改手机号
     */
    public boolean isChangeMobileEnabled() {
        // The default argument is 0, so changing the mobile number stays off unless the setting
        // yields a nonzero value.
        return SettingsParser.parseIntOrDefault(exp_is_change_mobile_enable, 0) != 0;
    }

    /**
     * 是否展示金榜活动
     */
    public boolean isMotivationEnabled() {
        // Only the default argument depends on DeviceUtils.isAtLeastLollipop(): 1 on supported devices,
        // 0 otherwise.
        if (DeviceUtils.isAtLeastLollipop()) {
            return SettingsParser.parseIntOrDefault(exp_is_motivation_enable, 1) != 0;
        } else {
            return SettingsParser.parseIntOrDefault(exp_is_motivation_enable, 0) != 0;
        }
    }

    public String getOrderProtocolUrl() {
        // TextUtils.isEmpty is true for both null and "", so either falls back to the built-in
        // address; a string of spaces is not empty and is returned as is.
        if(TextUtils.isEmpty(exp_order_protocol_url)){
            return "https://www.kidclass.example/parent/order_protocol/";
        }
        return exp_order_protocol_url;
    }

    public String getBocInstallmentUrl() {
        // Applies the same fallback rule as getOrderProtocolUrl to the installment address.
        if(TextUtils.isEmpty(exp_boc_installment)){
            return "https://loan.paysvc.example/edu/route";
        }
        return exp_boc_installment;
    }

    public String getClassDetailUrl() {
        // From here on the getters use the ternary form of the same rule: a non-empty received
        // value wins, otherwise the built-in page address is returned.
        return !TextUtils.isEmpty(exp_class_detail_url)
                ? exp_class_detail_url
                : "https://www.kidclass.example/wx-service/history-class/class-detail/?";
    }

    public String getTestReportUrl() {
        return !TextUtils.isEmpty(exp_test_report_url)
                ? exp_test_report_url
                : "https://www.kidclass.example/wx-service/report/index.html";
    }

    public String getInvitationRewardUrl() {
        return !TextUtils.isEmpty(exp_invitation_reward_url)
                ? exp_invitation_reward_url
                : "https://www.kidclass.example/wx-service/poster/index.html";
    }

    public String getRewardDetailsUrl() {
        return !TextUtils.isEmpty(exp_reward_details_url)
                ? exp_reward_details_url
                : "https://www.kidclass.example/mobile/referral/list/";
    }

    public String getCourseTimeUrl() {
        return !TextUtils.isEmpty(exp_course_time_url)
                ? exp_course_time_url
                : "https://www.kidclass.example/wx-service/user-center/class-particular/";
    }

    /**
     * For example, a received "" yields the built-in page, while any non-empty string is returned
     * unchanged, even one that is not a valid address.
     */
    public String getRelatedProtocolUrl() {
        return !TextUtils.isEmpty(exp_related_protocol_url)
                ? exp_related_protocol_url
                : "https://pages.kidclass.example/magic/runtime/app/?id=5383";
    }

    public String getLiveBroadcastUrl() {
        return !TextUtils.isEmpty(exp_live_broadcast_url)
                ? exp_live_broadcast_url
                : "https://pages.kidclass.example/magic/runtime/app/?id=3336";
    }

    public String getBookCourseUrl() {
        return !TextUtils.isEmpty(exp_book_course_url)
                ? exp_book_course_url
                : "https://www.kidclass.example/wx-service/appoint-course/index.html";
    }

    /**
     * 获取小班列表 url
     */
    public String getMinorCourseListUrl() {
        return !TextUtils.isEmpty(exp_minor_course_list_url)
                ? exp_minor_course_list_url
                : "https://www.kidclass.example/wx-service/minor-class/index.html/#/total-list/";
    }

    /**
     * 获取兑换说明 Url
     */
    public String getMotivationExchangeNoticeUrl() {
        // Reads exp_motivation_exchange_notice, whose key lacks the _url suffix, with the same
        // empty-check fallback.
        return !TextUtils.isEmpty(exp_motivation_exchange_notice)
                ? exp_motivation_exchange_notice
                : "https://www.kidclass.example/magic/page/ejs/5d8485fbf11a750220becaed?appType=app";
    }

    /**
     * 获取上课前必看文档 url
     */
    public String getMustKnownBeforeClass() {
        // Backed by exp_freshman_guidance_url, while the similarly named exp_freshman_guidance_vid
        // feeds getNewStudentGuideVideo.
        return !TextUtils.isEmpty(exp_freshman_guidance_url)
                ? exp_freshman_guidance_url
                : "https://www.kidclass.example/magic/page/ejs/5dbbff027b8a3102962d76c9?appType=app";
    }

    public String getAboutGogokid() {
        return !TextUtils.isEmpty(exp_about_us_url)
                ? exp_about_us_url
                : "https://pages.kidclass.example/magic/runtime/app/?id=3752";
    }

    /**
     * h5 孩子学习报告
     */
    public String getHostLearningUrl() {
        return !TextUtils.isEmpty(exp_host_learning_url)
                ? exp_host_learning_url
                : "https://www.kidclass.example/wx-service/learning-result/index.html";
    }

    /**
     * h5 邀请好友获取金榜活动
     */
    public String getGetPointsUrl() {
        return !TextUtils.isEmpty(exp_get_points_url)
                ? exp_get_points_url
                : "https://www.kidclass.example/wx-service/invite/?channel_id=5713";
    }

    /**
     * h5 【金榜活动】规则
     */
    public String getPointDescUrl() {
        return !TextUtils.isEmpty(exp_point_desc_url)
                ? exp_point_desc_url
                : "https://www.kidclass.example/magic/page/ejs/5e7db39dd46b1d025699a15e?appType=app";
    }

    public List<String> getScanSafeDomains() {
        // Null becomes Collections.emptyList(), which is immutable. A received list is returned
        // directly, so changes to it alter this settings object.
        if (exp_scan_safe_domains == null) {
            return Collections.emptyList();
        } else {
            return exp_scan_safe_domains;
        }
    }

    public String getNewStudentGuideVideo() {
        if (TextUtils.isEmpty(exp_freshman_guidance_vid)) {
            // With no received id, debug builds get an empty string and all other builds get a
            // fixed built-in id.
            return ExConfig.isDebug() ? "" : "v0204f840000bf6m6grd82dmt1ora21g";
        } else {
            return exp_freshman_guidance_vid;
        }
    }
}
