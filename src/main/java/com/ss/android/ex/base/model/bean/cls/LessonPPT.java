/*
 * Describes one slide entry, pairing an image record with a tip string decoded by Gson from the
 * ppt_img and tip keys; LessonDetailsStruct and LessonStruct each hold a list of these.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class LessonPPT implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    @SerializedName("ppt_img")
    public ImageInfoStruct pptImg;

    @SerializedName("tip")
    public String tip;

    public ImageInfoStruct getPptImg() {
        return pptImg;
    }

    public void setPptImg(ImageInfoStruct pptImg) {
        this.pptImg = pptImg;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
