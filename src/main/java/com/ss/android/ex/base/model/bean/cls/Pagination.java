package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Page position of the class lists; PageInfo extends it.
 */
public class Pagination implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("page_no")
    public int page_no;

    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("total_count")
    public int totalCount;
}
