package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One tag on a teacher's profile, with the category it is grouped under.
 */
public class TeacherTagStruct implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("name")
    public String name;

    @SerializedName("category")
    public int category;

    @SerializedName("category_name")
    public String categoryName;

    public String getName() {
        return name;
    }

    public int getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
