/*
 * Holds a prompt asking the user to fill in a delivery address: a title, a body and a count key.
 */
package com.ss.android.ex.base.model.bean.index;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ParentPromotionV1FillDeliveryAddrStruct implements Serializable {
    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("count_key")
    public String count_key;

    /**
     * Requires a non-empty title and content; count_key may be absent.
     */
    public boolean isValid() {
        return title != null && content != null && title.length() > 0 && content.length() > 0;
    }
}
