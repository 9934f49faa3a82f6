/*
 * Gson-mapped class summary page: the list of ClassSummaryStruct items under list_data and its
 * Pagination under page_info.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.cls.ClassSummaryStruct;
import com.ss.android.ex.base.model.bean.cls.Pagination;

import java.io.Serializable;
import java.util.List;

public class ClassSummaryResponse implements Serializable {

    @SerializedName("list_data")
    public List<ClassSummaryStruct> mClassList;

    @SerializedName("page_info")
    public Pagination mPageInfo;
}
