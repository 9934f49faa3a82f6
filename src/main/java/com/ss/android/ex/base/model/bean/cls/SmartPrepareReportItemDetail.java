/*
 * Holds one report line as the server sends it, a label and an integer score, with no range
 * enforced here.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One scored item of a prepare report.
 */
public class SmartPrepareReportItemDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("name")
    public String name;

    @SerializedName("score")
    public int score;
}
