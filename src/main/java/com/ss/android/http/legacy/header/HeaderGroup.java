package com.ss.android.http.legacy.header;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.http.legacy.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * A class for combining a set of headers.
 * This class allows for multiple headers with the same name and
 * keeps track of the order in which headers were added.
 */
@Deprecated
public class HeaderGroup implements Cloneable {
    /**
     * Headers keep insertion order, and the same name may appear more than once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** The list of headers for this group, in the order in which they were added */
    private List HEADERS = new ArrayList(16);

    /**
     * Adds the given header to the end of this group.
     * A {@code null} header is ignored.
     * 
     * @param header the header to add to this group
     */
    public void addHeader(Header header) {
        if (PatchProxy.proxy(new Object[]{header}, this, changeQuickRedirect, false, 26643).isSupported) {
            return;
        }
        // A null header is dropped silently, so the list never holds null.
        if(header == null)
            return;
        this.HEADERS.add(header);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26656);
        if (result.isSupported) {
            return (Object) result.result;
        }
        // the list is copied, the header entries themselves are shared
        HeaderGroup copy = (HeaderGroup) super.clone();
        // A new list is needed so that adding to the copy leaves the original unchanged. The
        // header objects stay shared, and BasicHeader's fields are final.
        copy.HEADERS = new ArrayList(HEADERS);
        return copy;
    }

}
