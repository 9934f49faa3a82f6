/*
 * Describes the level of a single small course as parsed from JSON: a numeric level, a full and a
 * short display name, and a sequence number, each exposed through direct getters and setters.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class SingleCourseLevelData implements Serializable {

    /**
     *  单个小课程的level信息
     */

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    /**
     * The int fields default to 0 when their keys are absent, so a 0 here can mean either a
     * missing key or a real zero value.
     */
    @SerializedName(value = "level_num")
    public int levelNum;

    @SerializedName(value = "level_name")
    public String levelName;

    @SerializedName(value = "level_short_name")
    public String levelShortName;

    @SerializedName(value = "seq_num")
    public int seqNum;

    public int getLevelNum() {
        return levelNum;
    }

    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelShortName() {
        return levelShortName;
    }

    public void setLevelShortName(String levelShortName) {
        this.levelShortName = levelShortName;
    }

    public int getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }
}
