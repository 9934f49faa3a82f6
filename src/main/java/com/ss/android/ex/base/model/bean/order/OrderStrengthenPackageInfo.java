/*
 * Strengthen-package details for an order, read from JSON: the class count, the valid days and the
 * delay in days before the package opens. OrderInfo treats any non-null instance as a strengthen
 * order.
 */
package com.ss.android.ex.base.model.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderStrengthenPackageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    //强化包课程包数
    @SerializedName("strengthen_class_count")
    public int strengthen_class_count;

    //强化包有效天数
    @SerializedName("strengthen_days")
    public int strengthen_days;

    /**
     * 强化包可以在报完名多少天后才开启
     */
    @SerializedName("strengthen_open_days")
    public int strengthen_open_days;

}
