/*
 * Holds the two banner image names the server sends, one for full-screen display and one for the
 * non-full-screen variant.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndexBannerImageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("full_screen")
    public String mFullscreen;

    @SerializedName("un_full_screen")
    public String mUnFullscreen;

}
