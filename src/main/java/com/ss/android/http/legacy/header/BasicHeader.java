package com.ss.android.http.legacy.header;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.http.legacy.Header;

/**
 * Basic implementation of a {@link Header}.
 */
@Deprecated
public class BasicHeader implements Header, Cloneable {
    /**
     * name is never null, which the formatter relies on. value may be null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** The header name. */
    private final String name;

    /** The header value. */
    private final String value;

    /**
     * Creates a header from name and value strings.
     * 
     * @param name
     *            the name
     * @param value
     *            the value
     */
    public BasicHeader(String name, String value) {
        // Only the name is checked. A null value is kept and formats as "name: ".
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    /**
     * Returns this header formatted as a header line.
     *
     * @see com.ss.android.http.legacy.header.BasicHeaderValueFormatter#INSTANCE
     */
    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26609);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Produces "name: value", for example "Accept: text/html". A null value gives "Accept: ".
        return BasicHeaderValueFormatter.INSTANCE
                .formatHeader(null, this).toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26611);
        if (result.isSupported) {
            return (Object) result.result;
        }
        // Immutable
        return super.clone();
    }

}
