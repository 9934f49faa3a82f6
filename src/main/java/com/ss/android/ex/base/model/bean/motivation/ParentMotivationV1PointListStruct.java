/*
 * Holds one page of point transactions with the pagination info that came with them. Setters let
 * the list or page info be swapped after Gson fills them. hasMore and getPageNo read the current
 * pageInfo on each call, so a replacement takes effect at once.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.cls.PaginationStruct;

import java.io.Serializable;
import java.util.List;

public class ParentMotivationV1PointListStruct implements Serializable {
    private static final long serialVersionUID = 1L;
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("list_data")
    private List<ParentMotivationPointStruct> listData;
    @SerializedName("page_info")
    private PaginationStruct pageInfo;

    /**
     * Returns the stored list, which is null when "list_data" was absent.
     */
    public List<ParentMotivationPointStruct> getListData() {
        return listData;
    }

    public void setListData(List<ParentMotivationPointStruct> listData) {
        this.listData = listData;
    }

    public PaginationStruct getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PaginationStruct pageInfo) {
        this.pageInfo = pageInfo;
    }

    public boolean hasMore() {
        // If a patch registered in changeQuickRedirect handles this method, its boxed result wins
        // over the logic below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14014);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // True only when pageInfo exists and reports more pages; a missing page_info stops further
        // loading.
        return pageInfo != null && pageInfo.getHasMore();
    }

    public int getPageNo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14015);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Page 1 is assumed when pageInfo is null, for example for a response without page_info.
        return pageInfo != null ? pageInfo.getPageNo() : 1;
    }
}
