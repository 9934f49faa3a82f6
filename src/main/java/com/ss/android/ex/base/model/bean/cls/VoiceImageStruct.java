/*
 * Groups a voice id, an ImageInfoStruct and a text string, which Gson reads from the voice_id,
 * image and text keys, with plain accessors.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoiceImageStruct implements Serializable {


    /**
     * Java serialization of an instance also needs ImageInfoStruct to be serializable, since image
     * is a non-transient field.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("voice_id")
    public String voiceId;
    @SerializedName("image")
    public ImageInfoStruct image;
    @SerializedName("text")
    public String text;
    
    public String getVoiceId() {
        return voiceId;
    }
    
    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }
    
    public ImageInfoStruct getImage() {
        return image;
    }
    
    public void setImage(ImageInfoStruct image) {
        this.image = image;
    }
    
    public String getText() {
        return text;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
}
