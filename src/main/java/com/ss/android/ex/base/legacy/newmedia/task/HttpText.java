/*
 * Both get and post go through exchange, which opens a new HttpURLConnection for each call with
 * 15-second connect and read timeouts. It writes a UTF-8 JSON body only when one is given, checks
 * the status code before reading, and decodes the whole body as UTF-8.
 */
package com.ss.android.ex.base.legacy.newmedia.task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP text exchange shared by the settings tasks: returns the body of a 2xx answer,
 * throws IOException otherwise.
 */
final class HttpText {

    private HttpText() {
    }

    static String get(String url) throws IOException {
        return exchange(url, null);
    }

    static String post(String url, String jsonBody) throws IOException {
        return exchange(url, jsonBody);
    }

    private static String exchange(String url, String jsonBody) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // A null body means GET, because HttpURLConnection uses GET when no request method is
            // set.
            if (jsonBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(jsonBody.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // For example, a 404 or 500 answer throws here, so AppSettingsTask and
            // SendSettingsTask fall into their error message; 200 through 299 go on to read the
            // body.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int bytesRead;
            while ((bytesRead = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, bytesRead);
            }
            in.close();
            return buffer.toString("UTF-8");
        } finally {
            // Runs on every path, including the status throw, so the connection is released
            // whether or not the body was read.
            connection.disconnect();
        }
    }
}
