/*
 * Represents one communication record, parsed by Gson from JSON with each field taken from the key
 * in its annotation. It is tied to a clue only through the clueId number. Its two enum fields are
 * CallStatus for the call result and CluesStatus, the same enum ClueInfo uses for its status. The
 * getters and setters mirror the public fields, and missing keys leave numbers at 0 and objects
 * null.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.CallStatus;
import com.ss.android.ex.base.model.bean.enums.CluesStatus;

import java.io.Serializable;

public class CommunicateRecordStruct  implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    public int id;
    /**
     * clueId is an int, the same width as ClueInfo.id; only the number is kept, not the clue
     * object.
     */
    @SerializedName("clue_id")
    public int clueId;
    @SerializedName("operator")
    public String operator;
    @SerializedName("call_phone")
    public String callPhone;
    @SerializedName("call_result")
    public CallStatus callResult;
    @SerializedName("communicate_note")
    public String communicateNote;
    @SerializedName("communicate_status")
    public CluesStatus communicateStatus;
    @SerializedName("create_time")
    public long createTime;
    /**
     * callId is kept as a String, so any id format in the JSON survives parsing without numeric
     * conversion.
     */
    @SerializedName("call_id")
    public String callId;
    /**
     * voiceRecord is a string and voiceDuration an int; neither is checked here, so a record
     * without these keys has null and 0.
     */
    @SerializedName("voice_record")
    public String voiceRecord;
    @SerializedName("voice_duration")
    public int voiceDuration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClueId() {
        return clueId;
    }

    public void setClueId(int clueId) {
        this.clueId = clueId;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getCallPhone() {
        return callPhone;
    }

    public void setCallPhone(String callPhone) {
        this.callPhone = callPhone;
    }

    public CallStatus getCallResult() {
        return callResult;
    }

    public void setCallResult(CallStatus callResult) {
        this.callResult = callResult;
    }

    public String getCommunicateNote() {
        return communicateNote;
    }

    public void setCommunicateNote(String communicateNote) {
        this.communicateNote = communicateNote;
    }

    public CluesStatus getCommunicateStatus() {
        return communicateStatus;
    }

    public void setCommunicateStatus(CluesStatus communicateStatus) {
        this.communicateStatus = communicateStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getVoiceRecord() {
        return voiceRecord;
    }

    public void setVoiceRecord(String voiceRecord) {
        this.voiceRecord = voiceRecord;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }
}
