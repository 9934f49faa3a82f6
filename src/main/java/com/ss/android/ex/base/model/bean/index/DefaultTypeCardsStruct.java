package com.ss.android.ex.base.model.bean.index;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The card shown when no class or teacher can be recommended.
 */
public class DefaultTypeCardsStruct implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;
}
