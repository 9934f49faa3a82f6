/*
 * Enumerates ticket search scopes, carried in JSON as "0" to "3". Gson matches only these strings,
 * so any other value becomes null.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum  TicketSearchType {
    @SerializedName("0")
    TICKET_UNUSED(0),

    @SerializedName("1")
    TICKET_MINE(1),

    @SerializedName("2")
    TICKET_MY_PROCESS(2),

    @SerializedName("3")
    TICKET_MY_ALL(3);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;
    TicketSearchType(int code) {
        this.code = code;
    }

}
