/*
 * Represents one credit entry for a teacher as decoded by Gson. Each public field comes from the
 * JSON key in its @SerializedName, and the getters and setters are plain reads and writes of those
 * fields. score, totalScore and lastTotalScore arrive as separate values, and no code here derives
 * one from another. The operation kind decodes into an enum, while status stays a raw int.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.TeacherCreditOperation;

import java.io.Serializable;

public class TeacherDetailCredit implements Serializable {
    /**
     * Robust hook; static, so it stays out of both the JSON and the serialized form.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    /**
     * The ids and validTime are longs. A missing key leaves 0, which a reader cannot tell apart
     * from a real 0.
     */
    @SerializedName("teacher_uid")
    public long teacherUid;

    @SerializedName("valid_time")
    public long validTime;

    @SerializedName("class_id")
    public long classId;

    @SerializedName("score")
    public int score;

    /**
     * Not recomputed from lastTotalScore and score. For example, a lastTotalScore of 80 and a
     * score of -5 arrive alongside whatever totalScore the JSON holds.
     */
    @SerializedName("total_score")
    public int totalScore;

    @SerializedName("reason_str")
    public String reasonStr;

    /**
     * descriptionPublic and descriptionPrivate are ordinary public fields with getters. Both are
     * written alike by Java serialization and by Gson when this object is serialized.
     */
    @SerializedName("description_public")
    public String descriptionPublic;

    @SerializedName("description_private")
    public String descriptionPrivate;

    @SerializedName("operator")
    public String operator;

    /**
     * A raw int code with no mapping in this class, unlike opType, which decodes into
     * TeacherCreditOperation.
     */
    @SerializedName("status")
    public int status;

    @SerializedName("trans_id")
    public String transId;

    @SerializedName("op_type")
    public TeacherCreditOperation opType;

    @SerializedName("last_total_score")
    public int lastTotalScore;

    public long getTeacherUid() {
        return teacherUid;
    }

    public void setTeacherUid(long teacherUid) {
        this.teacherUid = teacherUid;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public String getReasonStr() {
        return reasonStr;
    }

    public void setReasonStr(String reasonStr) {
        this.reasonStr = reasonStr;
    }

    public String getDescriptionPublic() {
        return descriptionPublic;
    }

    public void setDescriptionPublic(String descriptionPublic) {
        this.descriptionPublic = descriptionPublic;
    }

    public String getDescriptionPrivate() {
        return descriptionPrivate;
    }

    public void setDescriptionPrivate(String descriptionPrivate) {
        this.descriptionPrivate = descriptionPrivate;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public TeacherCreditOperation getOpType() {
        return opType;
    }

    public void setOpType(TeacherCreditOperation opType) {
        this.opType = opType;
    }

    public int getLastTotalScore() {
        return lastTotalScore;
    }

    public void setLastTotalScore(int lastTotalScore) {
        this.lastTotalScore = lastTotalScore;
    }
}
