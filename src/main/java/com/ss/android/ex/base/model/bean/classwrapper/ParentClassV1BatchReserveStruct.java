/*
 * Gson-mapped batch-reservation wrapper whose list_data holds ClassTimeStruct entries; listData
 * stays null when the key is absent.
 */
package com.ss.android.ex.base.model.bean.classwrapper;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.ClassTimeStruct;

import java.io.Serializable;
import java.util.List;

public class ParentClassV1BatchReserveStruct implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("list_data")
    public List<ClassTimeStruct> listData;
}
