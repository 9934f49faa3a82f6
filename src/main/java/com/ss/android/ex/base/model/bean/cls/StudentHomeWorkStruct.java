/*
 * Carries one student's homework result as Gson reads it from JSON: right and wrong counts, a
 * completion status, time used, a finish timestamp and a per-question result list. The counts and
 * the list are set separately, and nothing here checks that rightNo plus errorNo matches the
 * list's size.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.DoStatus;

import java.io.Serializable;
import java.util.List;

public class StudentHomeWorkStruct implements Serializable {
    /**
     * 正确题目数量
     */
    @SerializedName("right_no")
    public int rightNo;
    /**
     * 错误题目数量
     */
    @SerializedName("error_no")
    public int errorNo;
    /**
     * 学生作业完成状况
     */
    @SerializedName("do_status")
    public DoStatus doStatus;
    /**
     * 学生作业完成用时
     */
    @SerializedName("cost_time")
    public int costTime;
    /**
     * 学生作业完成时间戳
     */
    @SerializedName("finish_time")
    public long finishTime;
    /**
     * 学生作业中对每题的判断结果
     */
    @SerializedName("origin_details")
    public List<Integer> originDetails;

    private static final long serialVersionUID = 1L;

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

    /**
     * Null when do_status is missing or matches no DoStatus constant.
     */
    public DoStatus getDoStatus() {
        return doStatus;
    }

    public void setDoStatus(DoStatus doStatus) {
        this.doStatus = doStatus;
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

    /**
     * Elements are boxed Integers, so a JSON null inside the array becomes a null element, and
     * unboxing it, as in int v = list.get(0), throws NullPointerException.
     */
    public List<Integer> getOriginDetails() {
        return originDetails;
    }

    public void setOriginDetails(List<Integer> originDetails) {
        this.originDetails = originDetails;
    }
}
