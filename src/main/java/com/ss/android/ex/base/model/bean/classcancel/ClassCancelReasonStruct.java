/*
 * Represents one cancellation reason parsed by Gson, with an optional block of recommended
 * replacement slots in ScheduleRecommendInfo. getRecType calls hasRecommend first, which checks
 * for null at each level, before it reads the recommendation type. classId, classIdStr and
 * selected carry no @SerializedName and start at -1, an empty string and false.
 */
package com.ss.android.ex.base.model.bean.classcancel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

public class ClassCancelReasonStruct implements Serializable {
    /**
     * Same Robust hook pattern: each method below returns the patched result whenever PatchProxy
     * reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("type")
    public int type;

    @SerializedName("code")
    public int code;

    @SerializedName("text")
    public String text;

    @SerializedName("recommend_slot_list")
    public ScheduleRecommendInfo recommend_slot_list;

    public long classId = -1L;
    public String classIdStr = "";
    public boolean selected = false;

    public boolean isValid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13610);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // A reason whose text is null or empty counts as invalid.
            return !TextUtils.isEmpty(text);
        }
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        // Never returns null, so callers can show or compare the text without a null check.
        return text == null ? "" : text;
    }

    public boolean hasRecommend() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13611);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // True only when the info object, its list and at least one entry all exist; an empty list
        // counts as no recommendation.
        return recommend_slot_list != null && recommend_slot_list.recommend_list != null
                && recommend_slot_list.recommend_list.size() > 0;
    }

    public int getRecType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13612);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // hasRecommend guarantees recommend_slot_list is non-null before recommendType is read.
        // With no entries or a null type the result is 0. For example, a type whose code is 2
        // paired with an empty list still yields 0.
        return hasRecommend() && recommend_slot_list.recommendType != null
                ? recommend_slot_list.recommendType.code : 0;
    }

    /**
     * Has the same shape and the same showAutoBookTip rule as the top-level ClassCancelReasonPage,
     * under its own patch hook.
     */
    public static class Page implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("cancel_reason_list")
        public List<ClassCancelReasonStruct> mReasonList;

        @SerializedName("cancel_tips_show_flag")
        public int cancel_tips_show_flag;

        @SerializedName("cancel_tips")
        public String cancel_tips;

        public boolean showAutoBookTip() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13613);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            } else {
                return cancel_tips_show_flag > 0 && !TextUtils.isEmpty(cancel_tips);
            }
        }
    }
}
