/*
 * A key and value string pair; Lesson.getKeyValues parses a JSON list of these and drops entries
 * with either part empty.
 */
package com.ss.android.ex.parent.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExKeyValue implements Serializable {
    @SerializedName("key")
    public String mKey;

    @SerializedName("value")
    public String mValue;

    public ExKeyValue(String key, String value){
        mKey = key;
        mValue = value;
    }
}
