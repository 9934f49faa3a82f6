/*
 * Wraps the single class awaiting evaluation, which Gson reads from the response's data key, and
 * is Serializable so it can pass through Java serialization.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.cls.ClassDetailsStruct;

import java.io.Serializable;

/**
 * 未评价页面返回对象
 */

public class UnCommentPage implements Serializable {
    private static final long serialVersionUID = 1;
    /**
     * 待评价对象
     **/
    @SerializedName("data")
    public ClassDetailsStruct classDetailsStruct;
}
