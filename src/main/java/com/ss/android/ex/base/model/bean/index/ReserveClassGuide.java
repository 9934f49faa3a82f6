/*
 * Describes the booking-plan guide card on the class home.
 */
package com.ss.android.ex.base.model.bean.index;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReserveClassGuide implements Serializable {

    @SerializedName("plan_id")
    public long plan_id;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("button_text")
    public String button_text;

    private static final long serialVersionUID = 1L;

    /**
     * Checks only for null, so an empty title or content still counts as valid, and button_text is
     * not required.
     */
    public boolean isValid() {
        return title != null && content != null;
    }
}
