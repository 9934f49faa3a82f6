/*
 * Stand-in for the in-house user-growth SDK (not served): reads the install-tracking JSON that a
 * distribution channel may append to the APK as a zip comment "app_track:{...}". A package without
 * one gives null.
 */
package com.ss.android.usergrowth;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public final class a {
    private static final String PREFIX = "app_track:";

    private a() {
    }

    public static String a(String apkPath) {
        if (apkPath == null || !new File(apkPath).isFile()) {
            return null;
        }
        try (ZipFile zip = new ZipFile(apkPath)) {
            String comment = zip.getComment();
            if (comment != null && comment.startsWith(PREFIX)) {
                return comment.substring(PREFIX.length());
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
