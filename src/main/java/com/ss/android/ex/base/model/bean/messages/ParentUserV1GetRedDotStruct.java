package com.ss.android.ex.base.model.bean.messages;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of get_red_dot: one entry per red dot kind asked for.
 */
public class ParentUserV1GetRedDotStruct implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("red_dot_list")
    public List<ParentUserV1RedDot> redDotList;
}
