/*
 * One red dot entry mapped by Gson: an id, a begin and an end time, a shot count and a show flag.
 * Each field is a primitive, so a key missing from the JSON leaves 0.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromotionV1RedDotItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    public long id;

    @SerializedName("begin_time")
    public long begin_time;

    @SerializedName("end_time")
    public long end_time;

    @SerializedName("shot_times")
    public int shot_times;

    @SerializedName("show_flag")
    public int show_flag;

}
