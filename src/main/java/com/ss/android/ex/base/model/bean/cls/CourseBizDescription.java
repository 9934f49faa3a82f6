/*
 * Holds five strings that CourseBizStruct nests under its biz_description key, each filled by Gson
 * from the JSON key in its annotation. The getters and setters only pass the fields through, and a
 * missing key leaves its string null.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseBizDescription implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("big_cover")
    public String bigCover;
    @SerializedName("small_cover")
    public String smallCover;
    @SerializedName("suit_student")
    public String suitStudent;
    /**
     * The field is spelled hihtLight and its key hiht_light, so the JSON must use exactly this key
     * for the value to arrive.
     */
    @SerializedName("hiht_light")
    public String hihtLight;
    @SerializedName("rule")
    public String rule;

    public String getBigCover() {
        return bigCover;
    }

    public void setBigCover(String bigCover) {
        this.bigCover = bigCover;
    }

    public String getSmallCover() {
        return smallCover;
    }

    public void setSmallCover(String smallCover) {
        this.smallCover = smallCover;
    }

    public String getSuitStudent() {
        return suitStudent;
    }

    public void setSuitStudent(String suitStudent) {
        this.suitStudent = suitStudent;
    }

    public String getHihtLight() {
        return hihtLight;
    }

    public void setHihtLight(String hihtLight) {
        this.hihtLight = hihtLight;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
