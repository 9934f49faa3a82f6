/*
 * Holds four boolean device-check results, for speaker, network, camera and microphone, mapped by
 * Gson from JSON. Each flag defaults to false when its key is missing, so an absent result reads
 * the same as an explicit false.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class DeviceDetectStruct implements Serializable {
    /**
     * No method in this class passes this hook to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName("sound_speaker_status")
    public boolean soundSpeakerStatus;
    @SerializedName("network_status")
    public boolean networkStatus;
    @SerializedName("camera_status")
    public boolean cameraStatus;
    @SerializedName("micro_phone_status")
    public boolean microPhoneStatus;

    /**
     * The boolean getters use a get prefix rather than is.
     */
    public boolean getSoundSpeakerStatus() {
        return soundSpeakerStatus;
    }

    public void setSoundSpeakerStatus(boolean soundSpeakerStatus) {
        this.soundSpeakerStatus = soundSpeakerStatus;
    }

    public boolean getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(boolean networkStatus) {
        this.networkStatus = networkStatus;
    }

    public boolean getCameraStatus() {
        return cameraStatus;
    }

    public void setCameraStatus(boolean cameraStatus) {
        this.cameraStatus = cameraStatus;
    }

    public boolean getMicroPhoneStatus() {
        return microPhoneStatus;
    }

    public void setMicroPhoneStatus(boolean microPhoneStatus) {
        this.microPhoneStatus = microPhoneStatus;
    }
}
