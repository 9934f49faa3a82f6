/*
 * Carries a small call-center setting parsed by Gson from JSON: a boolean flag and two int ids,
 * each bound to the key in its @SerializedName annotation. Absent keys leave both ids at 0.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonCallCenterInfoStruct implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A missing enable_call key leaves this false, so getEnableCall returns true only when the
     * JSON carries true.
     */
    @SerializedName("enable_call")
    public boolean enableCall;
    @SerializedName("need_communicate_clue_id")
    public int needCommunicateClueId;
    @SerializedName("need_communicate_call_id")
    public int needCommunicateCallId;

    public boolean getEnableCall() {
        return enableCall;
    }

    public void setEnableCall(boolean enableCall) {
        this.enableCall = enableCall;
    }

    public int getNeedCommunicateClueId() {
        return needCommunicateClueId;
    }

    public void setNeedCommunicateClueId(int needCommunicateClueId) {
        this.needCommunicateClueId = needCommunicateClueId;
    }

    public int getNeedCommunicateCallId() {
        return needCommunicateCallId;
    }

    public void setNeedCommunicateCallId(int needCommunicateCallId) {
        this.needCommunicateCallId = needCommunicateCallId;
    }
}
