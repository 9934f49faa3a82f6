/*
 * Wraps the list_data array of a response as a public list of class-details records, filled by
 * Gson.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ParentClassV1ShortMinorListStruct implements Serializable {

    @SerializedName("list_data")
    public List<ClassDetailsStruct> listData;

}
