/*
 * Serializable holder for a header name and value. Its fields are package-private, so only code in
 * this package can set them, and the getters return them unchanged.
 */
package com.ss.android.ex.network.third;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class Header implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    String name;
    String value;

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }
}
