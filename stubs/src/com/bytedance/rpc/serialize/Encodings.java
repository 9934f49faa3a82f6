// Stand-in for the in-house RPC SDK (not served): charset of a content type ("...; charset=X") or of a
// charset name, or the fallback when it names none this runtime supports.
package com.bytedance.rpc.serialize;

import java.nio.charset.Charset;

public final class Encodings {
    private Encodings() {
    }

    public static String getCharset(String value, String fallback) {
        if (value == null) {
            return fallback;
        }
        String name = value.trim();
        for (String part : value.split(";")) {
            String p = part.trim();
            if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                name = p.substring(8).trim().replace("\"", "");
                break;
            }
        }
        try {
            return Charset.isSupported(name) ? name : fallback;
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
