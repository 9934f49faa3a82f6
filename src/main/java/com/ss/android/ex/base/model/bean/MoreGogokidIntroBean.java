/*
 * Gson-mapped intro video card with summary, title, duration, cover URL and a video id that is
 * withheld in restricted carrier regions.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.network.prefs.CarrierRegionHelper;

import java.io.Serializable;

public class MoreGogokidIntroBean implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    @SerializedName("summary")
    public String summary;

    @SerializedName("title")
    public String title;

    @SerializedName("duration")
    public int duration;
    @SerializedName("cover_url")
    public String coverUrl;

    @SerializedName("vid")
    private String vid;

    /**
     * Returns an empty string instead of vid whenever CarrierRegionHelper.instance reports a
     * restricted region; the check runs on every call, not once at parse time.
     */
    public String getVid() {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13524);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        return CarrierRegionHelper.instance.isRestricted() ? "" : vid;
    }
}
