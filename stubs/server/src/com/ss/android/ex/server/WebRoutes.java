// Part of the replacement server (stubs/server): the remote settings the app fetches at start
// (GET /service/settings/v2/, answered as {"message":"success","data":{"app":{"ex_parent_settings":
// {...}}}} from the seed's "app_settings") and the update SDK's version check (GET /check_version/v6/,
// the seed's "app_update": the latest release, its forced flag and texts). Both answers are sent
// without the API envelope, as those services answer.
package com.ss.android.ex.server;

import static com.ss.android.ex.server.ServerState.obj;

import com.google.gson.JsonObject;

public final class WebRoutes {
    private WebRoutes() {
    }

    static void register(ReplacementServer server, ServerState s) {
        server.route("GET", "/service/settings/v2/", r -> new ReplacementServer.Raw(settings(s)));
        server.route("GET", "/check_version/v6/", r -> new ReplacementServer.Raw(latestRelease(s)));
    }

    private static JsonObject settings(ServerState s) {
        return obj("message", "success", "data",
                obj("app", obj("ex_parent_settings", s.data.getAsJsonObject("app_settings").deepCopy())));
    }

    private static JsonObject latestRelease(ServerState s) {
        JsonObject release = s.data.getAsJsonObject("app_update");
        return obj("message", "success", "data", obj(
                "latest_version_code", release.get("version_code").getAsInt(),
                "force_update", release.get("force").getAsBoolean(),
                "title", release.get("title").getAsString(),
                "release_notes", release.get("release_notes").getAsString(),
                "whats_new", release.get("whats_new").getAsString(),
                "download_url", s.url("/static/app/release.apk")));
    }

    /** Publishes a release on the running server (as the store would): the next version check finds it. */
    public static void publishRelease(int versionCode, boolean force) {
        ServerState s = ReplacementServer.state();
        synchronized (s) {
            JsonObject release = s.data.getAsJsonObject("app_update");
            release.addProperty("version_code", versionCode);
            release.addProperty("force", force);
        }
    }

    /** Changes one remote setting on the running server, e.g. ("ex_android_settings", "switch_qq", 0). */
    public static void setSetting(String section, String key, Object value) {
        ServerState s = ReplacementServer.state();
        synchronized (s) {
            JsonObject settings = s.data.getAsJsonObject("app_settings");
            if (!settings.has(section)) {
                settings.add(section, new JsonObject());
            }
            settings.getAsJsonObject(section).add(key, ServerState.json(value));
        }
    }
}
