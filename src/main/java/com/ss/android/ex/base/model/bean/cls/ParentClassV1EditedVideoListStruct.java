/*
 * Holds one page of edited-video results as Gson reads them from JSON: the list_data array becomes
 * listData and page_info becomes pageInfo, each read and replaced through a plain getter and
 * setter.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class ParentClassV1EditedVideoListStruct implements Serializable {

    /**
     * Static, so neither Gson nor Java serialization treats it as data; it is the Robust patch
     * hook for this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("list_data")
    private List<ParentClassV1EditedVideoInfo> listData;

    @SerializedName("page_info")
    private PaginationStruct pageInfo;

    public List<ParentClassV1EditedVideoInfo> getListData() {
        return listData;
    }

    public void setListData(List<ParentClassV1EditedVideoInfo> listData) {
        this.listData = listData;
    }

    public PaginationStruct getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PaginationStruct pageInfo) {
        this.pageInfo = pageInfo;
    }

}
