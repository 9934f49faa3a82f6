/*
 * Two homework counts parsed by Gson from error_num and right_no.
 */
package com.ss.android.ex.parent.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Homework implements Serializable {
    @SerializedName("error_num")
    public int mErrorNum;

    @SerializedName("right_no")
    public int mRightNum;
}
