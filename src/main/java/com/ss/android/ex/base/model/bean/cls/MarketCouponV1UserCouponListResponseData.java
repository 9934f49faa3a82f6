/*
 * Holds one page of a user's coupon list together with its pagination record, as decoded by Gson.
 * hasMore and getPageNo read the pagination record and fall back to fixed values when it is
 * missing, so callers paging through coupons need no null check of their own. Both methods first
 * consult the Robust hot-patch hook.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券相关
 */
public class MarketCouponV1UserCouponListResponseData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("page_info")
    private PaginationStruct pageInfo;

    @SerializedName("list_data")
    private List<MarketCouponV1UserCouponItem> listData;

    public PaginationStruct getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PaginationStruct pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<MarketCouponV1UserCouponItem> getListData() {
        return listData;
    }

    public void setListData(List<MarketCouponV1UserCouponItem> listData) {
        this.listData = listData;
    }

    /**
     * Returns false when page_info was absent, so a response without pagination stops further
     * paging; otherwise it is whatever PaginationStruct reports.
     */
    public boolean hasMore() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13636);
        if (result.isSupported) {
            // The patch result is boxed, so it is cast to Boolean and unboxed on return.
            return (Boolean) result.result;
        }
        return pageInfo != null && pageInfo.getHasMore();
    }

    /**
     * Falls back to page 1 when page_info is absent; otherwise it passes on
     * PaginationStruct.getPageNo unchanged.
     */
    public int getPageNo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13637);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return pageInfo != null ? pageInfo.getPageNo() : 1;
    }
}
