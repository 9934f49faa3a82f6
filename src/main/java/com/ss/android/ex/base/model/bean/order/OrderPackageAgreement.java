/*
 * An agreement attached to an order through OrderInfo.mOrderPackageAgreement: its title, content
 * and link, plus isPop, which says whether it is shown as a popup.
 */
package com.ss.android.ex.base.model.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderPackageAgreement implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("url")
    public String url;

    /**
     * 是否需要弹框弹出
     */
    @SerializedName("is_pop")
    public boolean isPop;
}
