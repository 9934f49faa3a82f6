/*
 * Pairs a count type with its count, both read from JSON; both fields are package-private and this
 * class has no accessors.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserCountBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("user_count_type")
    UserCountTypeEnum mCountTypeEnum;

    @SerializedName("count")
    int mCount;
}
