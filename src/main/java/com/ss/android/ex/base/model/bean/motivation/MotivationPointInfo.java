/*
 * Holds a user's point summary read by Gson from the keys balance, expiring_amount, expiring_time
 * and unconfirmed_order_count. All fields are primitives, so a key missing from the JSON leaves
 * its value at 0. It implements Serializable so an instance can be passed as a whole, for example
 * between screens.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MotivationPointInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("balance")
    private int balance;
    @SerializedName("expiring_amount")
    private int expiringAmount;
    /**
     * Kept as a long, unlike the two int amounts; its unit is set by the JSON producer.
     */
    @SerializedName("expiring_time")
    private long expiringTime;
    /**
     * A long count, so values above the int range still fit.
     */
    @SerializedName("unconfirmed_order_count")
    private long unconfirmedOrderCount;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getExpiringAmount() {
        return expiringAmount;
    }

    public void setExpiringAmount(int expiringAmount) {
        this.expiringAmount = expiringAmount;
    }

    public long getExpiringTime() {
        return expiringTime;
    }

    public void setExpiringTime(long expiringTime) {
        this.expiringTime = expiringTime;
    }

    public long getUnconfirmedOrderCount() {
        return unconfirmedOrderCount;
    }

    public void setUnconfirmedOrderCount(long unconfirmedOrderCount) {
        this.unconfirmedOrderCount = unconfirmedOrderCount;
    }
}
