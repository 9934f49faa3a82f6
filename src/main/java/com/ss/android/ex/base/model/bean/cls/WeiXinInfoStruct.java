/*
 * Holds an avatar URL and a nickname that Gson reads from the wx_avatar_url and wx_nickname keys,
 * with getters and setters that pass them straight through.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeiXinInfoStruct implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both strings stay null when their keys are absent.
     */
    @SerializedName("wx_avatar_url")
    public String wxAvatarUrl;

    @SerializedName("wx_nickname")
    public String wxNickname;

    public String getWxAvatarUrl() {
        return wxAvatarUrl;
    }

    public void setWxAvatarUrl(String wxAvatarUrl) {
        this.wxAvatarUrl = wxAvatarUrl;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }
}
