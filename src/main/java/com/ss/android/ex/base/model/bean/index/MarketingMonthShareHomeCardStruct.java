/*
 * Carries a home-screen share card made of an activity id, an image address and a link.
 */
package com.ss.android.ex.base.model.bean.index;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MarketingMonthShareHomeCardStruct implements Serializable {

    @SerializedName("activity_id_str")
    public String activity_id_str;

    @SerializedName("img_url")
    public String img_url;

    @SerializedName("url")
    public String url;

    /**
     * Valid only when all three strings are non-null and non-empty. A string of spaces still
     * passes, because length is checked without trimming.
     */
    public boolean isValid() {
        return activity_id_str != null
                && img_url != null
                && url != null
                && activity_id_str.length() > 0
                && img_url.length() > 0
                && url.length() > 0;
    }
}
