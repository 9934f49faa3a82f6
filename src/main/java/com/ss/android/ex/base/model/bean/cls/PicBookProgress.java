/*
 * Records a student's progress on one picture book as Gson reads it: whether it is finished, the
 * pages read with their own scores, and an overall score.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class PicBookProgress implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("is_finished") public boolean isFinished;
    /**
     * May be null when the key is missing; nothing here relates score to the per-page scores.
     */
    @SerializedName("read_page_list") public List<PicBookReadPageStruct> readPageList;
    @SerializedName("score") public int score;

    /**
     * Fixed version id for Java serialization.
     */
    private static final long serialVersionUID = 1L;

    public boolean getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public List<PicBookReadPageStruct> getReadPageList() {
        return readPageList;
    }

    public void setReadPageList(List<PicBookReadPageStruct> readPageList) {
        this.readPageList = readPageList;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
