/*
 * Holds the full homework result for one student: the same status, right and wrong counts, time
 * spent and submission time as StudentHomeWorkSummaryStruct, plus the list of original answers,
 * all bound to JSON keys with @SerializedName. The accessors expose the public fields directly,
 * without deriving one value from another.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.DoStatus;

import java.io.Serializable;
import java.util.List;

public class StudentHomeworkDetailsStruct implements Serializable {

    /**
     * 学生作业详情
     */

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    @SerializedName(value = "status")
    public DoStatus status;

    // 客观题做对的题目数
    @SerializedName(value = "right_no")
    public int rightNo;

    // 客观题做错的题目数
    @SerializedName(value = "error_no")
    public int errorNo;

    // 用时
    @SerializedName(value = "cost_time")
    public int costTime;

    // 交作业时间
    @SerializedName(value = "finish_time")
    public long finishTime;

    // 原始答案列表
    @SerializedName(value = "origin_details")
    public List<Integer> originDetails;

    public DoStatus getStatus() {
        return status;
    }

    public void setStatus(DoStatus status) {
        this.status = status;
    }

    public int getRightNo() {
        return rightNo;
    }

    public void setRightNo(int rightNo) {
        this.rightNo = rightNo;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public List<Integer> getOriginDetails() {
        return originDetails;
    }

    public void setOriginDetails(List<Integer> originDetails) {
        this.originDetails = originDetails;
    }
}
