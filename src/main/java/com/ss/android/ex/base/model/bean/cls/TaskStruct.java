/*
 * Holds one task record decoded from JSON by Gson. Each public field takes the value of the key
 * named in its @SerializedName, and the getters and setters read and write those same fields
 * without any checks. The class relates no field to another, so the time fields, the status and
 * the two send enums can arrive in any combination. Keys absent from the JSON leave longs and ints
 * at 0, and leave the strings, enums and list at null.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.SendOpportunity;
import com.ss.android.ex.base.model.bean.enums.SendTarget;
import com.ss.android.ex.base.model.bean.enums.TaskStatus;

import java.io.Serializable;
import java.util.List;

public class TaskStruct implements Serializable {
    /**
     * Robust hook; being static, it is written neither by Gson by default nor by Java
     * serialization.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept at 1 so serialized copies still load after fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A long, so ids beyond the int range decode without loss. A JSON number too large even for a
     * long makes Gson fail the whole parse.
     */
    @SerializedName("task_id")
    public long taskId;

    @SerializedName("task_name")
    public String taskName;

    @SerializedName("task_desc")
    public String taskDesc;

    /**
     * A plain int code, unlike sendTarget and sendOpportunity, which decode into enum types; no
     * meaning for the codes is defined here.
     */
    @SerializedName("task_type")
    public int taskType;

    @SerializedName("send_target")
    public SendTarget sendTarget;

    @SerializedName("send_opportunity")
    public SendOpportunity sendOpportunity;

    @SerializedName("template_id")
    public long templateId;

    /**
     * delayTime, sendTime and endTime are stored as received. The class neither converts their
     * units nor checks that endTime comes after sendTime.
     */
    @SerializedName("delay_time")
    public long delayTime;

    @SerializedName("user_type")
    public int userType;

    @SerializedName("user_group_id")
    public int userGroupId;

    @SerializedName("send_time")
    public long sendTime;

    @SerializedName("continue_days")
    public int continueDays;

    /**
     * creator/createTime and latestModifier/latestModifyTime are separate pairs. No setter updates
     * latestModifyTime when another field changes.
     */
    @SerializedName("creator")
    public String creator;

    @SerializedName("create_time")
    public long createTime;

    @SerializedName("latest_modifier")
    public String latestModifier;

    @SerializedName("latest_modify_time")
    public long latestModifyTime;

    @SerializedName("status")
    public TaskStatus status;

    @SerializedName("end_time")
    public long endTime;

    /**
     * A JSON null inside the array becomes a null Integer element, so unboxing entries without a
     * check can throw NullPointerException. An empty array gives an empty list, and an absent key
     * gives null.
     */
    @SerializedName("filter_list")
    public List<Integer> filterList;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public SendTarget getSendTarget() {
        return sendTarget;
    }

    public void setSendTarget(SendTarget sendTarget) {
        this.sendTarget = sendTarget;
    }

    public SendOpportunity getSendOpportunity() {
        return sendOpportunity;
    }

    public void setSendOpportunity(SendOpportunity sendOpportunity) {
        this.sendOpportunity = sendOpportunity;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(int userGroupId) {
        this.userGroupId = userGroupId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getContinueDays() {
        return continueDays;
    }

    public void setContinueDays(int continueDays) {
        this.continueDays = continueDays;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getLatestModifier() {
        return latestModifier;
    }

    public void setLatestModifier(String latestModifier) {
        this.latestModifier = latestModifier;
    }

    public long getLatestModifyTime() {
        return latestModifyTime;
    }

    public void setLatestModifyTime(long latestModifyTime) {
        this.latestModifyTime = latestModifyTime;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public void setStatus(TaskStatus status) {
        this.status = status;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the live list, so edits made through it change this task.
     */
    public List<Integer> getFilterList() {
        return filterList;
    }

    /**
     * Stores the caller's list without copying it. That list must be serializable for Java
     * serialization of the task to succeed.
     */
    public void setFilterList(List<Integer> filterList) {
        this.filterList = filterList;
    }

}
