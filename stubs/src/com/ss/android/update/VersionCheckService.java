/*
 * Stand-in for the in-house update SDK (not served): the one implementation behind UpdateService
 * and UpdateCheckerService. A check asks the update endpoint
 * GET <host>/check_version/v6/?version_code=<installed version code> (host: the system property
 * ex.network.debug_host when set, else https://update.example) for the latest release,
 * {"message":"success","data":{"latest_version_code","force_update","title","release_notes",
 * "whats_new","download_url"}}, keeps it in the state helper n, and tells the status listeners
 * a(1) on the main thread once the check has finished. It never downloads or installs anything:
 * a download request is only recorded (n.isDownloadRequested()).
 */
package com.ss.android.update;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class VersionCheckService implements UpdateService, UpdateCheckerService {
    static final VersionCheckService INSTANCE = new VersionCheckService();
    static final String DEBUG_HOST_PROPERTY = "ex.network.debug_host";
    static final String DEFAULT_HOST = "https://update.example";

    private final List<g> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile e dialogHandler;
    private volatile b whatsNewCallback;
    private volatile boolean checking;

    private VersionCheckService() {
    }

    @Override
    public void setCustomUpdateDialog(e dialogHandler, b whatsNewCallback) {
        this.dialogHandler = dialogHandler;
        this.whatsNewCallback = whatsNewCallback;
    }

    /** Nothing is ever downloaded. */
    @Override
    public boolean isUpdating() {
        return false;
    }

    /** Keeps the listener and runs one check on its own thread; a check already running is not repeated. */
    @Override
    public void checkUpdate(int from, g listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (checking) {
            return;
        }
        checking = true;
        new Thread("update-check") {
            @Override
            public void run() {
                try {
                    check();
                } finally {
                    checking = false;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (g l : listeners) {
                                l.a(1);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /** Asks the endpoint and keeps the answer in n; a failed check leaves n as it was. */
    boolean check() {
        HttpURLConnection connection = null;
        try {
            String host = System.getProperty(DEBUG_HOST_PROPERTY);
            String url = Uri.parse(host == null || host.isEmpty() ? DEFAULT_HOST : host).buildUpon()
                    .path("/check_version/v6/")
                    .appendQueryParameter("version_code", String.valueOf(installedVersionCode()))
                    .appendQueryParameter("device_platform", "android")
                    .build().toString();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                return false;
            }
            JSONObject answer = new JSONObject(read(connection.getInputStream()));
            JSONObject data = answer.optJSONObject("data");
            if (!"success".equals(answer.optString("message")) || data == null) {
                return false;
            }
            int latest = data.optInt("latest_version_code", 0);
            n.a().setRelease(latest > installedVersionCode(), data.optBoolean("force_update", false),
                    latest, data.optString("title", ""), data.optString("release_notes", ""),
                    data.optString("whats_new", ""), data.optString("download_url", ""));
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /** The version code of the installed app, 0 when it cannot be read. */
    @SuppressWarnings("deprecation")
    static int installedVersionCode() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void removeUpdateStatusListener(g listener) {
        listeners.remove(listener);
    }

    @Override
    public void exitUpdate() {
        listeners.clear();
    }

    @Override
    public boolean isCurrentVersionOut() {
        return n.a().j();
    }

    /** The hint is shown without delay. */
    @Override
    public int getLatency() {
        return 0;
    }

    @Override
    public int getVersionCode() {
        return n.a().getLatestVersionCode();
    }

    @Override
    public boolean needPreDownload() {
        return false;
    }

    @Override
    public int getPreDownloadDelayDays() {
        return 0;
    }

    @Override
    public long getPreDownloadDelaySecond() {
        return -1L;
    }

    @Override
    public File getUpdateReadyApk() {
        return n.a().w();
    }

    @Override
    public void startPreDownload() {
    }

    @Override
    public boolean isForceUpdate() {
        return n.a().n();
    }

    /** Shows the app's own update dialog, when the app supplied one and a newer version is known. */
    @Override
    public void showUpdateDialog(int from, Activity activity, boolean force, String source, String extra) {
        e handler = dialogHandler;
        if (handler != null && n.a().j()) {
            handler.b();
        }
    }

    @Override
    public boolean isCanUpdate() {
        return true;
    }

    /** Asks the endpoint at once (the caller runs it off the main thread). */
    @Override
    public boolean isRealCurrentVersionOut() {
        check();
        return n.a().j();
    }

    @Override
    public void showUpdateAvailDialog(Context context, String source, String extra) {
        showUpdateDialog(-1, null, false, source, extra);
    }
}
