/*
 * Holds one page of brief goods entries together with the pagination info that Gson read beside
 * them. hasMore and getPageNo read that pagination and fall back to defaults when it is absent.
 * Each of them first lets a Robust patch answer instead.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.cls.PaginationStruct;

import java.io.Serializable;
import java.util.List;

public class ParentMotivationV1GoGoodsList implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName("list_data")
    private List<ParentMotivationV1GoGoodsBriefInfo> listData;
    /**
     * 分页信息
     */
    @SerializedName("page_info")
    private PaginationStruct pageInfo;

    public List<ParentMotivationV1GoGoodsBriefInfo> getListData() {
        return listData;
    }

    public PaginationStruct getPageInfo() {
        return pageInfo;
    }

    public boolean hasMore() {
        // A patch installed through changeQuickRedirect may answer this call, and its boxed result
        // is returned unchanged.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14010);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Without page_info there is nothing more to load, so this returns false rather than
        // dereferencing null.
        return pageInfo != null && pageInfo.getHasMore();
    }

    public int getPageNo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14011);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Defaults to page 1 when page_info is missing, so a list without pagination counts as its
        // first page.
        return pageInfo != null ? pageInfo.getPageNo() : 1;
    }
}
