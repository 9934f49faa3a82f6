/*
 * A group of time slots read from JSON time_slot. getTimeSlot first defers to PatchProxy. When no
 * replacement applies, it returns the stored list, or a new empty list if that list is null. The
 * empty list is not kept, so callers can iterate without a null check, but anything added to that
 * empty list is lost.
 */
package com.ss.android.ex.base.model.bean.autobook;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TimeSetStruct implements Serializable {
    private static final long serialVersionUID = 1L;
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("time_slot")
    public List<TimeSlotStruct> timeSlot;

    public List<TimeSlotStruct> getTimeSlot() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13586);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else {
            return this.timeSlot == null ? new ArrayList<>() : this.timeSlot;
        }
    }

    public void setTimeSlot(List<TimeSlotStruct> timeSlot) {
        this.timeSlot = timeSlot;
    }
}
