/*
 * Holds the lesson review produced for Smart Prepare, parsed by Gson: English and Chinese comment
 * text, an overall score, a gem count, a timestamp and a list of per-item score details. The
 * accessors only read and write the public fields. No total is computed from scoreDetails, so
 * score and the detail list agree only if whatever sets them keeps them in step.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class SmartPrepareReport implements Serializable {

    /**
     *  Smart Prepare 课评
     */

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    @SerializedName(value = "en_comment")
    public String enComment;

    @SerializedName(value = "cn_comment")
    public String cnComment;

    @SerializedName(value = "score")
    public int score;

    @SerializedName(value = "gem_count")
    public int gemCount;

    @SerializedName(value = "score_details")
    public List<SmartPrepareReportItemDetail> scoreDetails;

    /**
     * Stored as a long so it holds the full range of the JSON number; this class does not fix its
     * unit.
     */
    @SerializedName(value = "timestamp")
    public long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getEnComment() {
        return enComment;
    }

    public void setEnComment(String enComment) {
        this.enComment = enComment;
    }

    public String getCnComment() {
        return cnComment;
    }

    public void setCnComment(String cnComment) {
        this.cnComment = cnComment;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getGemCount() {
        return gemCount;
    }

    public void setGemCount(int gemCount) {
        this.gemCount = gemCount;
    }

    /**
     * Null when "score_details" is missing from the JSON, and the list returned is the stored
     * instance, not a copy.
     */
    public List<SmartPrepareReportItemDetail> getScoreDetails() {
        return scoreDetails;
    }

    public void setScoreDetails(List<SmartPrepareReportItemDetail> scoreDetails) {
        this.scoreDetails = scoreDetails;
    }
}
