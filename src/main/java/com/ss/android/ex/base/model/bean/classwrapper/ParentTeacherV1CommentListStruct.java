/*
 * Gson-mapped page of teacher comments with its pagination info. hasMore and getPageNo both
 * tolerate a missing page_info, so such a response reads as page 1 with no further pages. Each
 * method returns the Robust patched result first when one is supported.
 */
package com.ss.android.ex.base.model.bean.classwrapper;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.cls.PaginationStruct;
import com.ss.android.ex.base.model.bean.cls.ParentTeacherV1CommentStruct;

import java.io.Serializable;
import java.util.List;

public class ParentTeacherV1CommentListStruct implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    @SerializedName("list_data")
    public List<ParentTeacherV1CommentStruct> mListData;

    @SerializedName("page_info")
    public PaginationStruct mPageInfo;

    public boolean hasMore() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13616);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // Missing page info means there are no more pages to load.
            return mPageInfo != null && mPageInfo.getHasMore();
        }
    }

    public int getPageNo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13617);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else {
            // Without page info the page number falls back to 1; otherwise PaginationStruct
            // supplies it.
            return mPageInfo == null ? 1 : mPageInfo.getPageNo();
        }
    }
}
