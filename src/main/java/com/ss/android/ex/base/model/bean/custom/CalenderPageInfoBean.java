/*
 * Holds one page of BookTime slots for a BookDate, stamped with the boot-relative time it was
 * built so its age can be measured. The slot list is a private copy fixed at construction, and
 * size is taken from that copy. isFetching and the tag are the only mutable state: the tag is set
 * after construction and checked through isSameTag.
 */
package com.ss.android.ex.base.model.bean.custom;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.BookDate;
import com.ss.android.ex.base.model.bean.BookTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class CalenderPageInfoBean implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    public final long timestamp;
    public final BookDate date;
    public final int page;
    public final int size;
    public final List<BookTime> data;
    /**
     * volatile, so a flag written on one thread is seen by others without locking.
     */
    public volatile boolean isFetching;
    private String mTag;

    public CalenderPageInfoBean(int page, BookDate date, List<BookTime> data) {
        // elapsedRealtime counts from boot and is monotonic, so age checks are not affected by
        // wall-clock changes.
        this.timestamp = SystemClock.elapsedRealtime();
        this.isFetching = false;

        int ds = 0;
        if(data != null){
            ds = data.size();
        }

        this.date = date;
        this.page = page;
        // Null or empty input gives a new empty list; otherwise the list is copied, so later
        // changes to the caller's list do not show here.
        this.data = ds <= 0 ? new ArrayList<BookTime>() : new ArrayList<>(data);
        this.size = this.data.size();
    }

    public boolean isSameTag(String tag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 13646);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // A null on either side never matches, even when both are null.
        if(mTag == null){
            return false;
        }
        return tag != null && mTag.equals(tag);
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }
}
