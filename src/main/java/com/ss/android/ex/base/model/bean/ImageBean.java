/*
 * Holds a single image URL read by Gson from "url".
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageBean implements Serializable {

    @SerializedName("url")
    public String url;
}
