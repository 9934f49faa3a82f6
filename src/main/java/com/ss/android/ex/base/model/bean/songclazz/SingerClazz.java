/*
 * Describes one singing lesson as Gson reads it: the song it is built on, the modules that make it
 * up in JSON order, a cover image, a lock type, a plan id and an English name. SingerClazzStruct
 * pairs it with AtomicResourceCommonParam under singer_clazz. Every field is public and has a
 * getter and setter that only read or write it, so absent keys simply stay null or 0.
 */
package com.ss.android.ex.base.model.bean.songclazz;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.songenum.LockType;

import java.io.Serializable;
import java.util.List;

/**
 * 歌唱课
 */
public class SingerClazz implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    /**
     * The song is given both as an id and as a full SingerContentStruct under separate keys; this
     * class keeps both as received and does not check that they match.
     */
    @SerializedName("singer_content_id")
    public long singerContentId;               // 歌曲id

    @SerializedName("singer_content")
    public SingerContentStruct singerContent;           // 相应信息

    /**
     * Each entry is a SingerClazzModule with its own moduleLockType, held apart from clazzLockType
     * on this object.
     */
    @SerializedName("module_list")
    public List<SingerClazzModule> moduleList;          // 模块组成的列表

    @SerializedName("cover_img_info")
    public ImageInfoSongStruct coverImgInfo;           // 封面照片信息

    @SerializedName("clazz_lock_type")
    public LockType clazzLockType;            // 音课未解锁状态

    @SerializedName("singer_plan_id")
    public long singerPlanId;                  // 计划id

    /**
     * AtomicResourceCommonParam has an englishName too; the two are parsed from different JSON
     * objects and are not synced here.
     */
    @SerializedName("english_name")
    public String englishName;              // 英文名

    public long getSingerContentId() {
        return singerContentId;
    }

    public void setSingerContentId(long singerContentId) {
        this.singerContentId = singerContentId;
    }

    public SingerContentStruct getSingerContent() {
        return singerContent;
    }

    public void setSingerContent(SingerContentStruct singerContent) {
        this.singerContent = singerContent;
    }

    public List<SingerClazzModule> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<SingerClazzModule> moduleList) {
        this.moduleList = moduleList;
    }

    public ImageInfoSongStruct getCoverImgInfo() {
        return coverImgInfo;
    }

    public void setCoverImgInfo(ImageInfoSongStruct coverImgInfo) {
        this.coverImgInfo = coverImgInfo;
    }

    public LockType getClazzLockType() {
        return clazzLockType;
    }

    public void setClazzLockType(LockType clazzLockType) {
        this.clazzLockType = clazzLockType;
    }

    public long getSingerPlanId() {
        return singerPlanId;
    }

    public void setSingerPlanId(long singerPlanId) {
        this.singerPlanId = singerPlanId;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }
}
