/*
 * Holds one step of a delivery process as a timestamp and a text, filled by Gson from the keys ts
 * and content.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ParentDeliveryProcessStruct implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("ts")
    public long ts;

    @SerializedName("content")
    public String content;
}
