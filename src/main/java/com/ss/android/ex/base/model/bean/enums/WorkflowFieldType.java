/*
 * Lists twelve kinds of workflow field value, from text and numbers to dates, choices, images and
 * attachments. Gson matches each kind to the JSON value "0" through "11".
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;

public enum WorkflowFieldType {
    @SerializedName("0")
    STRINGTYPE(0),

    @SerializedName("1")
    INTTYPE(1),

    @SerializedName("2")
    FLOATTYPE(2),

    @SerializedName("3")
    BOOLTYPE(3),

    @SerializedName("4")
    DATETYPE(4),

    @SerializedName("5")
    DATETIMETYPE(5),

    @SerializedName("6")
    RADIOTYPE(6),

    @SerializedName("7")
    MULTISELECTTYPE(7),

    @SerializedName("8")
    IMAGETYPE(8),

    @SerializedName("9")
    ATTACHMENTTYPE(9),

    @SerializedName("10")
    COMBOBOXTYPE(10),

    @SerializedName("11")
    COMBOBOXMULTITYPE(11);

    int code;

    WorkflowFieldType(int code) {
        this.code = code;
    }
}
