/*
 * Wraps one singing lesson as the shared resource fields under common_param plus the
 * lesson-specific SingerClazz under singer_clazz. Unlike SingerAlbumStruct it offers only plain
 * accessors, with no null-guarded shortcuts.
 */
package com.ss.android.ex.base.model.bean.songclazz;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class SingerClazzStruct implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    /**
     * Either part may be null when its key is absent, because the getters return the fields
     * unchanged.
     */
    @SerializedName("common_param")
    public AtomicResourceCommonParam commonParam;
    @SerializedName("singer_clazz")
    public SingerClazz singerClazz;

    public AtomicResourceCommonParam getCommonParam() {
        return commonParam;
    }

    public void setCommonParam(AtomicResourceCommonParam commonParam) {
        this.commonParam = commonParam;
    }

    public SingerClazz getSingerClazz() {
        return singerClazz;
    }

    public void setSingerClazz(SingerClazz singerClazz) {
        this.singerClazz = singerClazz;
    }
}
