/*
 * Stand-in for the in-house update SDK (not served): update state helper. There is never an
 * update: j() (update available), n() (forced) and v() (free-flow) are false, w() (downloaded
 * APK) is null, the texts are empty, and the actions b(), c(), D() do nothing.
 */
package com.ss.android.update;

import java.io.File;

public final class n {
    private static final n INSTANCE = new n();

    private n() {
    }

    public static n a() {
        return INSTANCE;
    }

    public boolean j() {
        return false;
    }

    public boolean n() {
        return false;
    }

    public boolean v() {
        return false;
    }

    public File w() {
        return null;
    }

    /** Raw release notes of the pending update. */
    public String g() {
        return "";
    }

    /** Release notes formatted for display. */
    public String a(String releaseNotes) {
        return releaseNotes == null ? "" : releaseNotes.trim();
    }

    /** What's-new text. */
    public String o() {
        return "";
    }

    /** Dialog title. */
    public String p() {
        return "";
    }

    /** Marks the update prompt as acted on. */
    public void b() {
    }

    /** Reports that the downloaded APK is being installed. */
    public void c() {
    }

    /** Starts downloading the update. */
    public void D() {
    }
}
