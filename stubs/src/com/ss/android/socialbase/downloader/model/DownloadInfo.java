/*
 * Stand-in for the in-house ad-download SDK (not served): a download's settings. The builder takes
 * every setting a task passes; the info keeps what it is asked for (its id, from url, folder and
 * file name, and whether it may show a notification).
 */
package com.ss.android.socialbase.downloader.model;

import com.ss.android.socialbase.downloader.constants.EnqueueType;

import java.util.List;

/**
 * In this stub, build() keeps only two things. The id is the String hash of url, save path and
 * file name joined with "|", so the same three values always give the same id. Notifications are
 * allowed only when both notificationEnabled and showNotification were set true. Every other
 * builder argument is accepted and dropped.
 */
public class DownloadInfo {
    private int id;
    private boolean showNotification;

    public int getId() {
        return id;
    }

    public boolean canShowNotification() {
        return showNotification;
    }

    public static class Builder {
        private String url;
        private String savePath;
        private String fileName;
        private boolean notificationEnabled;
        private boolean showNotification;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder savePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder tempName(String tempName) {
            return this;
        }

        public Builder mimeType(String mimeType) {
            return this;
        }

        public Builder overwrite(boolean overwrite) {
            return this;
        }

        public Builder headers(List<HttpHeader> headers) {
            return this;
        }

        public Builder maxBytes(int maxBytes) {
            return this;
        }

        public Builder minBytes(int minBytes) {
            return this;
        }

        public Builder singleThread(boolean singleThread) {
            return this;
        }

        public Builder retryCount(int retryCount) {
            return this;
        }

        public Builder threadCount(int threadCount) {
            return this;
        }

        public Builder backupUrls(List<String> backupUrls) {
            return this;
        }

        public Builder extra(String extra) {
            return this;
        }

        public Builder forceDownload(boolean forceDownload) {
            return this;
        }

        public Builder wifiOnly(boolean wifiOnly) {
            return this;
        }

        public Builder backgroundMode(boolean backgroundMode) {
            return this;
        }

        public Builder notificationEnabled(boolean notificationEnabled) {
            this.notificationEnabled = notificationEnabled;
            return this;
        }

        public Builder etag(String etag) {
            return this;
        }

        public Builder referer(String referer) {
            return this;
        }

        public Builder resumable(boolean resumable) {
            return this;
        }

        public Builder cookies(String cookies) {
            return this;
        }

        public Builder ignoreSizeCheck(boolean ignoreSizeCheck) {
            return this;
        }

        public Builder allowRetry(boolean allowRetry) {
            return this;
        }

        public Builder skipExisting(boolean skipExisting) {
            return this;
        }

        public Builder extraInt(int extraInt) {
            return this;
        }

        public Builder breakpointEnabled(boolean breakpointEnabled) {
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder enqueueType(EnqueueType enqueueType) {
            return this;
        }

        public Builder autoResume(boolean autoResume) {
            return this;
        }

        public DownloadInfo build() {
            DownloadInfo info = new DownloadInfo();
            info.id = (url + "|" + savePath + "|" + fileName).hashCode();
            info.showNotification = notificationEnabled && showNotification;
            return info;
        }
    }
}
