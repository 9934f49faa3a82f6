/*
 * Immutable integer width/height pair that compares by area and scales itself to fit inside or
 * cover another size while keeping its aspect ratio. Most methods first call PatchProxy.proxy with
 * changeQuickRedirect and a per-method number; when that result isSupported, its value is returned
 * instead of running the body below.
 */
package com.ss.android.ex.business.scan.beans;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Ordering comes only from compareArea, so 4x1 and 2x2 compare as 0 even though equals is false
 * for them.
 */
public class Size implements Comparable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final int width;
    public final int height;

    @Override
    public int compareTo(@NonNull Object o) {
        return this.compareArea((Size) o);
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Size rotate() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21257);
        return proxy.isSupported ? (Size)proxy.result : new Size(this.height, this.width);
    }

    public Size fitInside(Size other) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 21259);
        if (proxy.isSupported) {
            return (Size) proxy.result;
        } else {
            // Cross-multiplying compares the two aspect ratios without division; when this is
            // relatively wider, the width is pinned to other.width. Example: 1920x1080 inside
            // 1000x1000 gives height 1080*1000/1920 = 562 after integer truncation, so 1000x562.
            if (this.width * other.height >= other.width * this.height) {
                int newHeight = this.height * other.width / this.width;
                return new Size(other.width, newHeight);
            } else {
                int newWidth = this.width * other.height / this.height;
                return new Size(newWidth, other.height);
            }
        }
    }

    public Size fitOutside(Size other) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 21260);
        if (proxy.isSupported) {
            return (Size) proxy.result;
        } else {
            // The test is the reverse of fitInside, so the result covers other. Example: 1920x1080
            // over 1000x1000 takes the else branch, giving width 1920*1000/1080 = 1777 and a
            // result of 1777x1000.
            if (this.width * other.height <= other.width * this.height) {
                int newHeight = this.height * other.width / this.width;
                return new Size(other.width, newHeight);
            } else {
                int newWidth = this.width * other.height / this.height;
                return new Size(newWidth, other.height);
            }
        }
    }

    public int compareArea(@NonNull Size other) {
        int area = this.height * this.width;
        int otherArea = other.height * other.width;
        // Returns only 1, -1 or 0, from comparing the width*height products.
        if (otherArea < area) {
            return 1;
        } else {
            return otherArea > area ? -1 : 0;
        }
    }

    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21261);
        return proxy.isSupported ? (String)proxy.result : "" + this.width + "x" + this.height;
    }

    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 21262);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        } else if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            Size other = (Size) o;
            return this.width == other.width && this.height == other.height;
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.width * 31 + this.height;
    }
}
