/*
 * Describes one cell of a student's prepare content: a VideoType, a display name and a
 * VideoInfoStruct detail, bound to the keys "cell_type", "cell_name" and "detail".
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.VideoType;

import java.io.Serializable;
import com.ss.android.ex.base.model.bean.songclazz.VideoInfoStruct;

public class StudentPrepareCell implements Serializable {

    /**
     * cell信息
     */

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    @SerializedName("cell_type")
    public VideoType cellType;

    @SerializedName("cell_name")
    public String cellName;

    /**
     * Null when "detail" is missing. Java serialization of a cell also writes this nested object.
     */
    @SerializedName("detail")
    public VideoInfoStruct detail;

    public VideoType getCellType() {
        return cellType;
    }

    public void setCellType(VideoType cellType) {
        this.cellType = cellType;
    }

    public String getCellName() {
        return cellName;
    }

    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    /**
     * Returns the shared VideoInfoStruct instance, not a copy.
     */
    public VideoInfoStruct getDetail() {
        return detail;
    }

    public void setDetail(VideoInfoStruct detail) {
        this.detail = detail;
    }
}
