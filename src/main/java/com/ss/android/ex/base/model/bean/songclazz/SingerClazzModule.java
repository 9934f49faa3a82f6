/*
 * Describes one module inside a singing lesson: its display name, a module type, an operation
 * type, the largest rewards the user earned in it, a lock type, and video and audio info. Gson
 * fills the enum fields with songenum types and both media fields with VideoInfoStruct objects.
 * The accessors only read or write the fields, so any absent key leaves its field null.
 */
package com.ss.android.ex.base.model.bean.songclazz;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.songenum.LockType;
import com.ss.android.ex.base.model.bean.songenum.SingerClazzModuleType;
import com.ss.android.ex.base.model.bean.songenum.SingerClazzOpType;

import java.io.Serializable;
import java.util.List;

/**
 * 音课里的模块
 */
public class SingerClazzModule implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    @SerializedName("name")
    public String name;               // 显示名称
    @SerializedName("type")
    public SingerClazzModuleType type;              // 类型
    @SerializedName("op_type")
    public SingerClazzOpType opType;              // 操作
    /**
     * Kept as a list of StudyReward entries in JSON order; it is left null, not empty, when the
     * key is missing.
     */
    @SerializedName("user_max_rewards")
    public List<StudyReward> userMaxRewards;           // 用户在此模块下获得过的最大奖励
    @SerializedName("module_lock_type")
    public LockType moduleLockType;           // 模块未解锁状态
    /**
     * Video and audio share the VideoInfoStruct type; this class requires neither one, and either
     * may be null.
     */
    @SerializedName("video_info")
    public VideoInfoStruct videoInfo;

    @SerializedName("audio_info")
    public VideoInfoStruct audioInfo;

    public VideoInfoStruct getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfoStruct videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SingerClazzModuleType getType() {
        return type;
    }

    public void setType(SingerClazzModuleType type) {
        this.type = type;
    }

    public SingerClazzOpType getOpType() {
        return opType;
    }

    public void setOpType(SingerClazzOpType opType) {
        this.opType = opType;
    }

    public List<StudyReward> getUserMaxRewards() {
        return userMaxRewards;
    }

    public void setUserMaxRewards(List<StudyReward> userMaxRewards) {
        this.userMaxRewards = userMaxRewards;
    }

    public LockType getModuleLockType() {
        return moduleLockType;
    }

    public void setModuleLockType(LockType moduleLockType) {
        this.moduleLockType = moduleLockType;
    }

    public VideoInfoStruct getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(VideoInfoStruct audioInfo) {
        this.audioInfo = audioInfo;
    }
}
