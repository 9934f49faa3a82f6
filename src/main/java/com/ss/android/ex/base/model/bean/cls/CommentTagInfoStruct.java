package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A tag a parent can pick when rating a class.
 */
public class CommentTagInfoStruct implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;
}
