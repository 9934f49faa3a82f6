package com.ss.android.http.legacy.header;

import com.bytedance.frameworks.baselib.network.http.util.CharArrayBuffer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.http.legacy.FormattedHeader;
import com.ss.android.http.legacy.Header;

/**
 * Basic implementation for formatting header elements.
 * This class does <i>not</i> provide methods for parsing header elements.
 */
@Deprecated
public class BasicHeaderValueFormatter {
    /**
     * Stateless, so INSTANCE can be shared by any number of callers.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A default instance of this class, for use as default or fallback.
     * Note that {@link BasicHeaderValueFormatter} is not a singleton, there
     * can be many instances of the class itself and of derived classes.
     * The instance here provides non-customized, default formatting.
     */
    public final static
        BasicHeaderValueFormatter     INSTANCE = new BasicHeaderValueFormatter();

    /**
     * Initializes a {@link CharArrayBuffer}.
     * Does not initialize if not needed.
     *
     * @param buffer    a buffer already available, or
     *                  {@code null} to create a new one on demand
     *
     * @return  the initialized {@link CharArrayBuffer}. If the parameter was not {@code null},
     *          it will be {@link CharArrayBuffer#clear() cleared}.
     */
    public CharArrayBuffer initBuffer(CharArrayBuffer buffer) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{buffer}, this, changeQuickRedirect, false, 26629);
        if (patchResult.isSupported) {
            return (CharArrayBuffer) patchResult.result;
        }
        // A passed buffer is reused after being emptied, so its old contents are lost. Otherwise a
        // fresh one starts at 64 chars.
        if (buffer != null) {
            buffer.clear();
        } else {
            buffer = new CharArrayBuffer(64);
        }

        return buffer;
    }

    /**
     * Formats a header as a {@link CharArrayBuffer}.
     * Called from {@link BasicHeader#toString BasicHeader}.
     *
     * @param buffer    the destination buffer, or
     *                  {@code null} to create a new one
     * @param header    the header to format
     *
     * @return  the destination buffer, initialized from the header
     */
    public CharArrayBuffer formatHeader(CharArrayBuffer buffer,
                                    Header header) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{buffer, header}, this, changeQuickRedirect, false, 26631);
        if (patchResult.isSupported) {
            return (CharArrayBuffer) patchResult.result;
        }
        // The buffer argument may be null, but the header may not.
        if (header == null) {
            throw new IllegalArgumentException
                ("Header may not be null");
        }

        final CharArrayBuffer result;
        // For a FormattedHeader the header's own buffer is returned and the buffer argument is
        // ignored entirely, neither cleared nor written.
        if (header instanceof FormattedHeader) {
            // If the header is backed by a buffer, re-use the buffer.
            result = ((FormattedHeader)header).getBuffer();
        } else {
            result = initBuffer(buffer);
            
            appendHeader(result, header);
        }

        return result;
    }

    /**
     * Actually formats the contents of a header.
     * Called from {@link #formatHeader formatHeader}.
     *
     * @param buffer    the buffer for inserting the formatted header,
     *                  never {@code null}
     * @param header    the header to format, never {@code null}
     */
    public void appendHeader(CharArrayBuffer buffer, Header header) {
        if (PatchProxy.proxy(new Object[]{buffer, header}, this, changeQuickRedirect, false, 26632).isSupported) {
            return;
        }
        final String name  = header.getName();
        final String value = header.getValue();
        // Capacity is reserved once up front. Example: "Accept" plus "text/html" gives 6 + 2 + 9 =
        // 17. The name must be non-null.
        int len = name.length() + 2; // colon plus space
        // A null value adds nothing, so the line ends with the colon and space.
        if (value != null)
            len += value.length();
        buffer.ensureCapacity(len);
        buffer.append(name);
        buffer.append(": ");
        if (value != null)
            buffer.append(value);
    }

}
