/*
 * Describes one courseware item from a vendor: the vendor name, its status as a LessonPPTStatus
 * and a document id, all mapped by Gson from the keys in their SerializedName annotations.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.LessonPPTStatus;

import java.io.Serializable;

public class VendorWareStruct implements Serializable {

    private static final long serialVersionUID = 1L;

    //课件厂商名字
    @SerializedName("vendor_name")
    public String vendorName;
    //课件状态
    @SerializedName("ware_status")
    public LessonPPTStatus wareStatus;
    //课件id
    @SerializedName("doc_id")
    public String docId;

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    /**
     * wareStatus is null when ware_status is absent from the JSON, so compare it in a null-safe
     * way.
     */
    public LessonPPTStatus getWareStatus() {
        return wareStatus;
    }

    public void setWareStatus(LessonPPTStatus wareStatus) {
        this.wareStatus = wareStatus;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

}
