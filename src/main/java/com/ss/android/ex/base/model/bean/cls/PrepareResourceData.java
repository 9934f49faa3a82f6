/*
 * Holds the prepare-resource settings that Gson parses from JSON: whether the resource is
 * supported, which PrepareType applies and a video count. Each field is bound to a fixed
 * snake_case key by @SerializedName, and the getters and setters read and write the public fields
 * directly.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.PrepareType;

import java.io.Serializable;

public class PrepareResourceData implements Serializable {

    /**
     * prepare资源的信息
     */

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed at 1L, so Java deserialization accepts streams only while this value matches; changing
     * it makes stored instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * When "is_support" is absent, Gson leaves this false, which is the same as an explicit false.
     */
    @SerializedName(value = "is_support")
    public boolean isSupport;

    @SerializedName(value = "prepare_type")
    public PrepareType prepareType;

    @SerializedName(value = "prepare_video_count")
    public int prepareVideoCount;

    public boolean getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(boolean isSupport) {
        this.isSupport = isSupport;
    }

    public PrepareType getPrepareType() {
        return prepareType;
    }

    public void setPrepareType(PrepareType prepareType) {
        this.prepareType = prepareType;
    }

    public int getPrepareVideoCount() {
        return prepareVideoCount;
    }

    public void setPrepareVideoCount(int prepareVideoCount) {
        this.prepareVideoCount = prepareVideoCount;
    }
}
