/*
 * Groups the two option lists Gson reads, class_device_list and english_base_list, each a list of
 * IntentionBean.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IntentionChoicesBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("class_device_list")
    public List<IntentionBean> deviceList;

    @SerializedName("english_base_list")
    public List<IntentionBean> englishBase;

}
