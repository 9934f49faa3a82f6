/*
 * Stand-in for the in-house update SDK (not served): update state helper, filled by the last
 * version check (VersionCheckService): j() a newer version exists, n() it is a forced update,
 * g() its release notes, o() what's new, p() the dialog title. v() (free-flow) is false and w()
 * (downloaded APK) null: nothing is ever downloaded; D() only records that a download was asked for.
 */
package com.ss.android.update;

import java.io.File;

public final class n {
    private static final n INSTANCE = new n();

    private volatile boolean updateAvailable;
    private volatile boolean forced;
    private volatile int latestVersionCode;
    private volatile String title = "";
    private volatile String releaseNotes = "";
    private volatile String whatsNew = "";
    private volatile String downloadUrl = "";
    private volatile boolean downloadRequested;
    private volatile boolean promptActedOn;

    private n() {
    }

    public static n a() {
        return INSTANCE;
    }

    synchronized void setRelease(boolean updateAvailable, boolean forced, int latestVersionCode, String title,
                                 String releaseNotes, String whatsNew, String downloadUrl) {
        this.updateAvailable = updateAvailable;
        this.forced = updateAvailable && forced;
        this.latestVersionCode = latestVersionCode;
        this.title = title;
        this.releaseNotes = releaseNotes;
        this.whatsNew = whatsNew;
        this.downloadUrl = downloadUrl;
        this.downloadRequested = false;
        this.promptActedOn = false;
    }

    int getLatestVersionCode() {
        return latestVersionCode;
    }

    public boolean j() {
        return updateAvailable;
    }

    public boolean n() {
        return forced;
    }

    public boolean v() {
        return false;
    }

    public File w() {
        return null;
    }

    /** Raw release notes of the pending update. */
    public String g() {
        return releaseNotes;
    }

    /** Release notes formatted for display. */
    public String a(String releaseNotes) {
        return releaseNotes == null ? "" : releaseNotes.trim();
    }

    /** What's-new text. */
    public String o() {
        return whatsNew;
    }

    /** Dialog title. */
    public String p() {
        return title;
    }

    /** Marks the update prompt as acted on. */
    public void b() {
        promptActedOn = true;
    }

    /** Reports that the downloaded APK is being installed. */
    public void c() {
    }

    /** Starts downloading the update: the stand-in only records the request. */
    public void D() {
        downloadRequested = true;
    }

    /** Whether D() was called since the last check (for tests and tools). */
    public boolean isDownloadRequested() {
        return downloadRequested;
    }

    /** The address the update would be downloaded from. */
    public String getDownloadUrl() {
        return downloadUrl;
    }
}
