/*
 * Container for the red dot configuration, filled by Gson from the "red_dot_list" array into
 * PromotionV1RedDotItem entries.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 红点配置信息
 */
public class PromotionV1RedDotConfigStruct implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("red_dot_list")
    public List<PromotionV1RedDotItem> dataList;
}
