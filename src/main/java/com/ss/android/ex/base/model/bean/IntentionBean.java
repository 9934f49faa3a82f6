/*
 * Describes one selectable choice (id, name, description, score and selected and unselected icons)
 * as Gson reads it.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class IntentionBean implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("desc")
    public String desc;

    @SerializedName("score")
    private int score;

    @SerializedName("icon_selected")
    public ImageBean iconSelected;

    @SerializedName("icon_unselected")
    public ImageBean iconUnselected;


    /**
     * Replaces only the id and returns this, so the call can be chained after construction.
     */
    public IntentionBean setIntentionId(String id) {
        this.id = id;
        return this;
    }
}
