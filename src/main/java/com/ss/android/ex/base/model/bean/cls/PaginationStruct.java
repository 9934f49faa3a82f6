package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Page position of a list answer: the page just returned and whether another follows.
 */
public class PaginationStruct implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("page_no")
    public int pageNo;

    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("total_count")
    public int totalCount;

    public int getPageNo() {
        return pageNo;
    }

    public boolean getHasMore() {
        return hasMore;
    }
}
