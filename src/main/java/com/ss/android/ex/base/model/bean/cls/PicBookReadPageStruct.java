/*
 * One read page of a picture book, filled by Gson: the user_audio_id string and a score, each with
 * a plain getter and setter.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class PicBookReadPageStruct implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("user_audio_id") public String userAudioId;
    /**
     * An int that defaults to 0 when absent, so an unscored page and a zero score look alike.
     */
    @SerializedName("score") public int score;

    private static final long serialVersionUID = 1L;

    public String getUserAudioId() {
        return userAudioId;
    }

    public void setUserAudioId(String userAudioId) {
        this.userAudioId = userAudioId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
