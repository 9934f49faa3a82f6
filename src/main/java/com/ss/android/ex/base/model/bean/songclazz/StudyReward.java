package com.ss.android.ex.base.model.bean.songclazz;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.songenum.StudyRewardType;

import java.io.Serializable;

/**
 * A reward earned in a singing module: its currency and how many.
 */
public class StudyReward implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("reward_type")
    public StudyRewardType rewardType;

    @SerializedName("count")
    public int count;
}
