/*
 * Stand-in for the in-house web offline-package SDK (not served): serves a page's resources from
 * unpacked offline packages on disk instead of the network. A URL https://host/path/file.js is
 * looked up as <root>/<channel>/host/path/file.js for each channel in order; a() answers with the
 * first file found, or null to let the WebView load it from the network. Packages are put there
 * by whoever downloads them; this class only reads.
 */
package com.bytedance.ies.weboffline;

import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final File root;
    private final List<String> channels;

    public a_2(File root, List<String> channels) {
        this.root = root;
        this.channels = channels == null ? new ArrayList<String>() : new ArrayList<>(channels);
    }

    public WebResourceResponse a(String url) {
        File file = b(url);
        if (file == null) {
            return null;
        }
        try {
            return new WebResourceResponse(mimeType(file.getName()), "UTF-8", new FileInputStream(file));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** The offline file for url, or null when no channel holds it. */
    public File b(String url) {
        if (url == null || root == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        if (host == null || path == null || path.contains("..")) {
            return null;
        }
        if (path.isEmpty() || path.endsWith("/")) {
            path = path + "index.html";
        }
        for (String channel : channels) {
            File file = new File(new File(new File(root, channel), host), path);
            if (file.isFile()) {
                return file;
            }
        }
        return null;
    }

    private static String mimeType(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type != null) {
            return type;
        }
        switch (ext) {
            case "js":
                return "application/javascript";
            case "css":
                return "text/css";
            case "html":
            case "htm":
                return "text/html";
            case "json":
                return "application/json";
            default:
                return "application/octet-stream";
        }
    }
}
