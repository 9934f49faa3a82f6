/*
 * Holds a singer-clazz plan as Gson parses it. The plan carries the ids and structs of its
 * clazzes, progress counts for finished clazzes, stars and diamonds, and whether the diamond
 * reward was taken. It also has a cover, tags, a description and an English name. The accessors
 * only read or assign the matching public field and do no checks. SingerPlanStruct carries one of
 * these next to the shared common parameters.
 */
package com.ss.android.ex.base.model.bean.songclazz;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;
import com.ss.android.ex.base.model.bean.TagInfo;

public class SingerPlan implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    /**
     * Ids and structs arrive as two separate lists. Nothing in this class ties their lengths or
     * their order together.
     */
    @SerializedName("singer_clazz_ids")
    public List<Long> singerClazzIds;//课程Id
    @SerializedName("singer_clazzes")
    public List<SingerClazzStruct> singerClazzes;//课程集struct，plan下每个课程的数据
    /**
     * The int and boolean counters default to 0 and false when their key is missing from the JSON.
     * That reads the same as a real zero or a reward not yet received.
     */
    @SerializedName("fin_clazz_count")
    public int finClazzCount;//完成课程数
    @SerializedName("fin_star_count")
    public int finStarCount;//完成星星数
    /**
     * Nothing here checks finStarCount against totalStarCount. A caller turning them into a ratio,
     * such as 12 of 30 stars, must handle a total of 0.
     */
    @SerializedName("total_star_count")
    public int totalStarCount;//总共的星星数
    @SerializedName("fin_diamond_count")
    public int finDiamondCount;//钻石奖励数
    /**
     * The field keeps the "is" prefix, so its accessors are getIsReceiveDiamond and
     * setIsReceiveDiamond. The JSON key comes from the annotation, not from the field name.
     */
    @SerializedName("is_receive_diamond")
    public boolean isReceiveDiamond;//是否已领取奖励
    @SerializedName("cover_img_info")
    public ImageInfoSongStruct coverImgInfo;//封面
    @SerializedName("tag_names")
    public List<TagInfo> tagNames; //标签，如21天入门

    @SerializedName("brief_description")
    public String briefDescription; //课程简介

    @SerializedName("english_name")
    public String englishName;

    public ImageInfoSongStruct getCoverImgInfo() {
        return coverImgInfo;
    }

    public void setCoverImgInfo(ImageInfoSongStruct coverImgInfo) {
        this.coverImgInfo = coverImgInfo;
    }

    /**
     * Returned lists are the stored references, so edits made through them change this plan.
     */
    public List<TagInfo> getTagNames() {
        return tagNames;
    }

    public void setTagNames(List<TagInfo> tagNames) {
        this.tagNames = tagNames;
    }

    public List<Long> getSingerClazzIds() {
        return singerClazzIds;
    }

    public void setSingerClazzIds(List<Long> singerClazzIds) {
        this.singerClazzIds = singerClazzIds;
    }

    public List<SingerClazzStruct> getSingerClazzes() {
        return singerClazzes;
    }

    public void setSingerClazzes(List<SingerClazzStruct> singerClazzes) {
        this.singerClazzes = singerClazzes;
    }

    public int getFinClazzCount() {
        return finClazzCount;
    }

    public void setFinClazzCount(int finClazzCount) {
        this.finClazzCount = finClazzCount;
    }

    public int getFinStarCount() {
        return finStarCount;
    }

    public void setFinStarCount(int finStarCount) {
        this.finStarCount = finStarCount;
    }

    public int getTotalStarCount() {
        return totalStarCount;
    }

    public void setTotalStarCount(int totalStarCount) {
        this.totalStarCount = totalStarCount;
    }

    public int getFinDiamondCount() {
        return finDiamondCount;
    }

    public void setFinDiamondCount(int finDiamondCount) {
        this.finDiamondCount = finDiamondCount;
    }

    public boolean getIsReceiveDiamond() {
        return isReceiveDiamond;
    }

    public void setIsReceiveDiamond(boolean contentReceiveDiamond) {
        isReceiveDiamond = contentReceiveDiamond;
    }

    public String getBriefDescription() {
        return briefDescription;
    }

    public void setBriefDescription(String briefDescription) {
        this.briefDescription = briefDescription;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }
}
