/*
 * Parent account model filled in two halves. updateProfileInfo copies contact details, name,
 * avatar and students from the profile struct. updateAssetInfo copies the share code, count list
 * and coupon flag from the asset struct. The two updates touch disjoint fields, so they can run in
 * either order, and each ignores a null argument. The getters turn stored raw values into
 * display-ready ones: a thumbnail URL, a non-null share code and an unpaid-order count.
 */
package com.ss.android.ex.base.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.utils.AppUtils2;
import com.ss.android.ex.toolkit.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class ParentInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1964488289273737643L;

    @SerializedName("phone")
    public String mPhoneNum;
    @SerializedName("contact_number")
    public String mContactNumber;
    @SerializedName("email")
    public String mEmail;
    @SerializedName("avatar")
    private ImageInfo mAvatar;
    @SerializedName("name")
    public String mName;
    @SerializedName("students")
    public List<StudentInfo> mStudents;
    @SerializedName("code")
    private String shareCode;
    @SerializedName("user_count_list")
    public List<UserCountBean> mUserCountList;
    @SerializedName("has_recent_coupon")
    public boolean hasRecentCoupon;

    /**
     * Overwrites every copied field, including with nulls from the struct; profile fields such as
     * location, region or WeChat data are not kept.
     */
    public void updateProfileInfo(ParentUserV1ProfileInfoStruct info) {
        if (info == null) return;

        this.mPhoneNum = info.phone;
        this.mEmail = info.email;
        this.mContactNumber = info.contactNumber;
        this.mName = info.name;
        this.mAvatar = info.avatar;
        // Stores the struct's list reference, so later changes to that list show up here too.
        this.mStudents = info.students;
    }

    public void updateAssetInfo(ParentUserV1AssetInfoStruct info) {
        if (info == null) return;

        this.shareCode = info.code;
        this.mUserCountList = info.mUserCountList;
        this.hasRecentCoupon = info.has_recent_coupon;
    }

    public String getAvatar() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13525);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        if (mAvatar != null) {
            // Converts through AppUtils2.getThumbnailUrl rather than returning the raw mUrl.
            return AppUtils2.getThumbnailUrl(mAvatar.mUrl);
        } else {
            return "";
        }
    }

    public String getShareCode() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13526);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        // Turns a null share code into an empty string, so callers never receive null.
        return TextUtils.isEmpty(shareCode) ? "" : shareCode;
    }

    public int getUnPayOrderCount() {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13527);
        if (patchProxyResult.isSupported) {
            // The cast unboxes the patched Integer result.
            return (int) patchProxyResult.result;
        }

        // the last unpaid-order entry wins; a negative count counts as 0
        int unPayCount = 0;
        if (CollectionUtils.isNotEmpty(mUserCountList)) {
            for (UserCountBean countInfo : mUserCountList) {
                // Calling equals on the constant means an entry with a null type is skipped rather
                // than throwing.
                if (!UserCountTypeEnum.UNPAY_ORDER.equals(countInfo.mCountTypeEnum)) {
                    continue;
                }

                unPayCount = countInfo.mCount >= 0 ? countInfo.mCount : 0;
            }
        }
        return unPayCount;
    }

    public boolean isHasRecentCoupon() {
        return hasRecentCoupon;
    }
}
