/*
 * Holds a student's stated intentions as two StudentIntentionItemStruct entries, one under
 * "english_base" and one under "class_device", each read and written directly through its getter
 * and setter.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class StudentIntentionStruct implements Serializable {

    /**
     * [学生信息]学生意向
     */

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    /**
     * Each entry is null when its key is absent from the JSON.
     */
    @SerializedName(value = "english_base")
    public StudentIntentionItemStruct englishBase;

    /**
     * Both entries share one item type, so any change to StudentIntentionItemStruct affects how
     * both are parsed.
     */
    @SerializedName(value = "class_device")
    public StudentIntentionItemStruct classDevice;

    public StudentIntentionItemStruct getEnglishBase() {
        return englishBase;
    }

    public void setEnglishBase(StudentIntentionItemStruct englishBase) {
        this.englishBase = englishBase;
    }

    public StudentIntentionItemStruct getClassDevice() {
        return classDevice;
    }

    public void setClassDevice(StudentIntentionItemStruct classDevice) {
        this.classDevice = classDevice;
    }
}
