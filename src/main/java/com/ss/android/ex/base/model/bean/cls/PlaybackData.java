/*
 * Holds one flag from the server, is_support, with a getter and setter; it reads false when the
 * key is absent, so a missing answer counts as unsupported.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class PlaybackData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("is_support") public boolean isSupport;

    private static final long serialVersionUID = 1L;

    public boolean getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(boolean isSupport) {
        this.isSupport = isSupport;
    }
}
