// Part of the replacement server (stubs/server): the remote settings the app fetches at start
// (GET /service/settings/v2/, answered as {"message":"success","data":{"app":{"ex_parent_settings":
// {...}}}} from the seed's "app_settings") and the update SDK's version check (GET /check_version/v6/,
// the seed's "app_update": the latest release, its forced flag and texts), and the user's settings
// the legacy settings layer posts (POST /service/1/user_settings/, kept in data "user_settings").
// These answers are sent without the API envelope, as those services answer.
package com.ss.android.ex.server;

import static com.ss.android.ex.server.ServerState.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class WebRoutes {
    private WebRoutes() {
    }

    static void register(ReplacementServer server, ServerState s) {
        server.route("GET", "/service/settings/v2/", r -> new ReplacementServer.Raw(settings(s)));
        server.route("GET", "/check_version/v6/", r -> new ReplacementServer.Raw(latestRelease(s)));
        server.route("POST", "/service/1/user_settings/", r -> new ReplacementServer.Raw(userSettings(s, r)));
    }

    /** The user's own settings (a JSON object of items such as night_mode) kept in data "user_settings". */
    private static JsonObject userSettings(ServerState s, Request r) {
        JsonElement sent;
        try {
            sent = com.google.gson.JsonParser.parseString(r.jsonBody == null ? "" : r.jsonBody);
        } catch (RuntimeException notJson) {
            sent = null;
        }
        if (sent == null || !sent.isJsonObject()) {
            return obj("message", "error");
        }
        if (!s.data.has("user_settings")) {
            s.data.add("user_settings", new JsonObject());
        }
        for (java.util.Map.Entry<String, JsonElement> e : sent.getAsJsonObject().entrySet()) {
            s.data.getAsJsonObject("user_settings").add(e.getKey(), e.getValue());
        }
        return obj("message", "success");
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
