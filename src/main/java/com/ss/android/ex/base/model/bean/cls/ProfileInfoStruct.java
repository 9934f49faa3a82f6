/*
 * Groups the image and video attachments of a teacher profile: two single ID images plus
 * list-valued certificate, intro image and intro video collections, all bound to JSON keys through
 * @SerializedName. Gson builds the nested ImageInfoStruct and VideoInfoStruct objects, and the
 * getters and setters pass the references straight through with no copying or validation.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;
import com.ss.android.ex.base.model.bean.songclazz.VideoInfoStruct;

public class ProfileInfoStruct implements Serializable {

    /**
     * [老师信息]老师资料信息
     */

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    @SerializedName(value = "id_pic")
    public ImageInfoStruct idPic;

    @SerializedName(value = "id_hold_pic")
    public ImageInfoStruct idHoldPic;

    /**
     * Each list field stays null, not empty, when its key is missing, so callers must check for
     * null before iterating.
     */
    @SerializedName(value = "major_pics")
    public List<ImageInfoStruct> majorPics;

    @SerializedName(value = "teacher_cert_pics")
    public List<ImageInfoStruct> teacherCertPics;

    @SerializedName(value = "esl_cert_pics")
    public List<ImageInfoStruct> eslCertPics;

    /**
     * Video entries use the VideoInfoStruct type from the songclazz package rather than
     * ImageInfoStruct.
     */
    @SerializedName(value = "intro_videos")
    public List<VideoInfoStruct> introVideos;

    @SerializedName(value = "intro_images")
    public List<ImageInfoStruct> introImages;

    public ImageInfoStruct getIdPic() {
        return idPic;
    }

    public void setIdPic(ImageInfoStruct idPic) {
        this.idPic = idPic;
    }

    public ImageInfoStruct getIdHoldPic() {
        return idHoldPic;
    }

    public void setIdHoldPic(ImageInfoStruct idHoldPic) {
        this.idHoldPic = idHoldPic;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it also changes this
     * object's state.
     */
    public List<ImageInfoStruct> getMajorPics() {
        return majorPics;
    }

    public void setMajorPics(List<ImageInfoStruct> majorPics) {
        this.majorPics = majorPics;
    }

    public List<ImageInfoStruct> getTeacherCertPics() {
        return teacherCertPics;
    }

    public void setTeacherCertPics(List<ImageInfoStruct> teacherCertPics) {
        this.teacherCertPics = teacherCertPics;
    }

    public List<ImageInfoStruct> getEslCertPics() {
        return eslCertPics;
    }

    public void setEslCertPics(List<ImageInfoStruct> eslCertPics) {
        this.eslCertPics = eslCertPics;
    }

    public List<VideoInfoStruct> getIntroVideos() {
        return introVideos;
    }

    public void setIntroVideos(List<VideoInfoStruct> introVideos) {
        this.introVideos = introVideos;
    }

    public List<ImageInfoStruct> getIntroImages() {
        return introImages;
    }

    public void setIntroImages(List<ImageInfoStruct> introImages) {
        this.introImages = introImages;
    }
}
