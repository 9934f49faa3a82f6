/*
 * Stand-in for the in-house common utility SDK (not served): the process-wide HTTP client the
 * app installs with setDefault(); subclasses do the requests.
 */
package com.bytedance.common.utility;

import android.util.Pair;

import java.util.List;
import java.util.Map;

public abstract class NetworkClient {
    private static volatile NetworkClient sDefault;

    /** Per-request options; {@code a} asks for the url to be kept unchanged ("smooth" url). */
    public static class a {
        public boolean a;
    }

    public static void setDefault(NetworkClient client) {
        sDefault = client;
    }

    /** The client last given to setDefault, or null when none was installed. */
    public static NetworkClient getDefault() {
        return sDefault;
    }

    /** GET without extra headers. */
    public String get(String url) throws Exception {
        return a(url, null, null);
    }

    /** GET. */
    public abstract String a(String url, Map<String, String> headers, a options) throws Exception;

    /** Form POST. */
    public abstract String a(String url, List<Pair<String, String>> params, Map<String, String> headers,
                             a options) throws Exception;

    /** Raw body POST; the body type comes from the "Content-Type" header. */
    public abstract String a(String url, byte[] body, Map<String, String> headers, a options) throws Exception;
}
