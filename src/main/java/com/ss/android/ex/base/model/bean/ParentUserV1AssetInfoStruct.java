/*
 * Gson-mapped asset half of the parent profile; ParentInfo.updateAssetInfo copies all three
 * fields, and a missing has_recent_coupon key leaves the flag false.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 用户个人信息(个人中心)个人资产的数据结构体
 *
 */
public class ParentUserV1AssetInfoStruct implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("code")
    public String code;
    @SerializedName("user_count_list")
    public List<UserCountBean> mUserCountList;
    @SerializedName("has_recent_coupon")
    public boolean has_recent_coupon;

}
