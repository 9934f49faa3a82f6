/*
 * Holds one page of order entries with its pagination info, in the same shape as the goods and
 * point list beans. Unlike the goods list it has setters, so the list and the page info can be
 * replaced after parsing. hasMore and getPageNo work from whatever pageInfo holds at call time.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.cls.PaginationStruct;

import java.io.Serializable;
import java.util.List;

public class ParentMotivationV1OrderListStruct implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    @SerializedName("list_data")
    private List<ParentMotivationOrderStruct> listData;
    @SerializedName("page_info")
    private PaginationStruct pageInfo;

    public List<ParentMotivationOrderStruct> getListData() {
        return listData;
    }

    public void setListData(List<ParentMotivationOrderStruct> listData) {
        this.listData = listData;
    }

    public PaginationStruct getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PaginationStruct pageInfo) {
        this.pageInfo = pageInfo;
    }

    public boolean hasMore() {
        // A patch installed through changeQuickRedirect may supply this answer, and it is returned
        // unchanged.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14012);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A null pageInfo, for example after setPageInfo(null), makes this false, which ends
        // paging.
        return pageInfo != null && pageInfo.getHasMore();
    }

    public int getPageNo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14013);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Falls back to 1 when pageInfo is null, so a response without page info reads as the
        // first page.
        return pageInfo != null ? pageInfo.getPageNo() : 1;
    }
}
