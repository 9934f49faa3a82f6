/*
 * Gson-mapped page of ClassInfo items. The more-pages answer comes from page_info when present,
 * otherwise from the has_more integer.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.cls.Pagination;

import java.io.Serializable;
import java.util.List;

public class ClassInfoPage implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName("classes")
    public List<ClassInfo> mClassList;

    @SerializedName("next_page_no")
    public int mNextPageNum;

    @SerializedName("has_more")
    private int mHasMore;

    @SerializedName("page_info")
    public Pagination mPageInfo;

    /**
     * A non-null mPageInfo always wins. Without it, any has_more above zero counts as true.
     */
    public boolean hasMore() {
        return mPageInfo != null ? mPageInfo.hasMore : mHasMore > 0;
    }

    /**
     * Writes only mHasMore, so it has no effect on hasMore() while mPageInfo is non-null.
     */
    public void setHasMore(boolean hasMore) {
        mHasMore = (hasMore ? 1 : 0);
    }
}
