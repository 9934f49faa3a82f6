package com.ss.android.ex.base.model.bean.autobook;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One question and answer shown under a schedule plan.
 */
public class CommonQA implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("question")
    public String question;

    @SerializedName("answer")
    public String answer;
}
