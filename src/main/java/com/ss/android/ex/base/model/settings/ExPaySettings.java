/*
 * Holds the payment display flags, parsed from strings. showOrderList uses a default argument of 1
 * and showBocInstallment a default of 0, and each is true only when the parsed result exceeds
 * zero.
 */
package com.ss.android.ex.base.model.settings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExPaySettings implements Serializable {
    private static final long serialVersionUID = 0x01;
    @SerializedName("order_list")
    private String order_list;
    @SerializedName("boc_installment")
    private String boc_installment;

    public boolean showOrderList() {
        return SettingsParser.parseIntOrDefault(order_list, 1) > 0;
    }

    public boolean showBocInstallment() {
        return SettingsParser.parseIntOrDefault(boc_installment, 0) > 0;
    }
}
