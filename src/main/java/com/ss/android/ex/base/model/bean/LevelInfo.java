/*
 * Gson-mapped level number and level type, with static helpers that name a level as K or L
 * followed by its number.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class LevelInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    public static final int LEVEL_TYPE_UNKNOWN = 0;
    public static final int LEVEL_TYPE_KINDERGARTEN = 1;
    public static final int LEVEL_TYPE_NORMAL = 2;

    @SerializedName("level_no")
    public int levelNo;

    @SerializedName("level_type")
    public int levelType;

    /**
     * Only type 1 counts as kindergarten; unknown 0 and normal 2 both return false, and this check
     * has no patch hook.
     */
    public static boolean isK(int levelType) {
        return levelType == LEVEL_TYPE_KINDERGARTEN;
    }

    public static String levelName(int levelNo, int levelType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(levelNo), new Integer(levelType)},null,changeQuickRedirect,true,13521);
        if(patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        // Example: (3, 1) gives "K3" and (3, 2) gives "L3", matching Lesson.levelName.
        return isK(levelType) ? "K" + levelNo : "L" + levelNo;
    }
}
