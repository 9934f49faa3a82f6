/*
 * Pairs a level type with a level number, both decoded by Gson, and turns them into a short
 * display name. levelName builds the name and showName returns the same value; each first passes
 * through the Robust hot-patch hook.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.enums.LevelType;

import java.io.Serializable;

public class LevelInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    @SerializedName("level_type")
    public LevelType levelType;

    @SerializedName("level_no")
    public int levelNo;

    public LevelType getLevelType() {
        return levelType;
    }

    public void setLevelType(LevelType levelType) {
        this.levelType = levelType;
    }

    public int getLevelNo() {
        return levelNo;
    }

    public void setLevelNo(int levelNo) {
        this.levelNo = levelNo;
    }

    /**
     * 等级对外名称， 例如: K2、L3
     * @return 等级对外名称
     */
    public String levelName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13634);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Only KINDERGARTEN gets the K prefix; any other type, and a null levelType, gets L. So
        // levelNo 2 gives K2 or L2, and an unset levelNo gives K0 or L0.
        return levelType == LevelType.KINDERGARTEN ? "K" + levelNo : "L" + levelNo;
    }

    /**
     * Delegates to levelName after its own patch check, so a patch on either method can change the
     * displayed name.
     */
    public String showName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13635);
        if (result.isSupported) {
            return (String) result.result;
        }

        return levelName();
    }
}
