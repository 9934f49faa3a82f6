/*
 * Gson-mapped, Serializable page of ClassInfoStruct entries plus the paging values next_page_no
 * and has_more, each with a plain getter and setter.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ParentV1StudentHistoryClass implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("classes")
    public List<ClassInfoStruct> classes;

    @SerializedName("next_page_no")
    public int nextPageNo;

    /**
     * An int, not a boolean: Gson reads it from a JSON number, and an absent key leaves 0.
     */
    @SerializedName("has_more")
    public int hasMore;

    public List<ClassInfoStruct> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassInfoStruct> classes) {
        this.classes = classes;
    }

    public int getNextPageNo() {
        return nextPageNo;
    }

    public void setNextPageNo(int nextPageNo) {
        this.nextPageNo = nextPageNo;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
