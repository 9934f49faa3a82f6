/*
 * Paged list of minor course summaries. It has no @SerializedName, so Gson matches the JSON keys
 * list_data and page_info by field name.
 */
package com.ss.android.ex.base.model.bean.classwrapper;

import com.ss.android.ex.base.model.bean.cls.CourseMinorSummaryStruct;
import com.ss.android.ex.base.model.bean.cls.PaginationStruct;

import java.io.Serializable;
import java.util.List;

public class ParentV1CourseMinorListStruct implements Serializable {

    private static final long serialVersionUID = 1L;
    public List<CourseMinorSummaryStruct> list_data;
    public PaginationStruct page_info;
}
