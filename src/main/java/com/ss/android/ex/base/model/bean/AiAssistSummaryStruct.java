/*
 * Gson-mapped flag and status for an AI assistant summary, reduced by hasValid to one boolean for
 * display decisions.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.DoStatus;

import java.io.Serializable;

public class AiAssistSummaryStruct implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 显示ai助手状态
     */
    @SerializedName("show_ai_assist")
    private boolean show_ai_assist;

    /**
     * 生成的总结状态
     */
    @SerializedName("status")
    private DoStatus status;


    private static final long serialVersionUID = 1L;

    /**
     * Needs both the show flag and a DONE status. A status absent from the JSON stays null and so
     * gives false.
     */
    public boolean hasValid() {
        return show_ai_assist && status == DoStatus.DONE;
    }
}
