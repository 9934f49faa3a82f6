/*
 * Holds a page of teacher records with the recommendation flag and algorithm id that came with
 * them. getListData stamps both values onto every record it returns, and hasMore reads the paging
 * block. Three methods first let an installed Robust patch supply the result and skip the body.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParentTeacherV1ListStruct implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("list_data")
    private List<TeacherDetailsStruct> listData;
    @SerializedName("recommend_flag")
    private int recommend_flag;
    @SerializedName("algo")
    private String algo;//算法id


    public List<TeacherDetailsStruct> getListData() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13638);
        if (proxyResult.isSupported) {
            return (List<TeacherDetailsStruct>) proxyResult.result;
        }
        if (listData != null && listData.size() > 0) {
            for (TeacherDetailsStruct item : listData) {
                // Runs on every call and overwrites any label set on the item earlier; a null algo
                // becomes an empty string, and a flag of 2 becomes the text "2".
                item.setEventAlgorithmLabel(algo == null ? "" : algo);
                item.setEventAlgorithmRecommendFlag(recommend_flag + "");
            }
        }
        // A null list yields a new empty ArrayList that is not stored, so items added to it are
        // lost and the next call returns another one.
        return listData == null ? new ArrayList<>() : listData;
    }

    public PaginationStruct getPageInfo() {
        return pageInfo;
    }

    @SerializedName("page_info")
    public PaginationStruct pageInfo;

    public boolean hasMore() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13639);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // False when page_info was absent from the response.
        return getPageInfo() != null && getPageInfo().hasMore;
    }

    public String getAlgorithmRecommendFlag() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13640);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // An absent recommend_flag gives "0", since the int defaults to zero.
        return recommend_flag + "";
    }

    public String getAlgorithmId() {
        return algo == null ? "" : algo;
    }
}
