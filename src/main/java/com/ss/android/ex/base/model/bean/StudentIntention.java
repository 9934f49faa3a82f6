/*
 * Learning intention mapped by Gson: an English level bean, a class device bean and the expected
 * class time as text. StudentInfo.hasIntention requires both beans and their ids to be present.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StudentIntention implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("english_base")
    public IntentionBean englishLevel; // 英语基础
    @SerializedName("class_device")
    public IntentionBean device; // 上课设备
    @SerializedName("expect_class_time")
    public String expectClassTime; // 预约时间
}
