// Part of the replacement server (stubs/server): albums and songs (with their lyric files), the song
// play/study actions, video play counts, the play-info call of the video player (GET /video/play_info/),
// picture upload (the picture is kept and served back), the cloud scan of a book page (told by its
// colour), and the
// static files the answers point at (/static/...: lyric and page texts, and a small placeholder
// picture for any image path).
package com.ss.android.ex.server;

import static com.ss.android.ex.server.ServerState.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class MediaRoutes {
    /** A 1x1 PNG, served for any picture path that has no uploaded picture behind it. */
    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z/C/HgAGgwJ/lK3Q6wAAAABJRU5ErkJggg==");

    private MediaRoutes() {
    }

    static void register(ReplacementServer server, ServerState s) {
        server.route("GET", "/api/main/clazz/v1/ggk_album_list_brow/", r -> albumList(s, r));
        server.route("GET", "/api/main/clazz/v1/ggk_album_info_brow/", r -> album(s, albumById(s, r.lng("resource_id", 0)), true));
        server.route("GET", "/api/main/clazz/v1/ggk_content_info_brow/", r -> song(s, songById(s, r.lng("resource_id", 0))));
        server.route("POST", "/api/main/clazz/v1/user_action_upload/", r -> userAction(s, r));
        server.route("POST", "/exkid/tools/video_play_count_add/", r -> playCount(s, r));
        server.route("POST", "/exkid/tools/upload_picture/", r -> upload(s, r));
        server.route("POST", "/exkid/parent/v1/get_resource_by_image/", r -> scan(s, r));
        server.route("GET", "/video/play_info/", r -> new ReplacementServer.Raw(playInfo(s, r)));
    }

    // ---------------------------------------------------------------- songs

    private static JsonObject albumById(ServerState s, long id) throws ApiError {
        for (JsonElement e : s.data.getAsJsonArray("albums")) {
            if (e.getAsJsonObject().get("resource_id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "专辑不存在");
    }

    private static JsonObject songById(ServerState s, long id) throws ApiError {
        for (JsonElement e : s.data.getAsJsonArray("songs")) {
            if (e.getAsJsonObject().get("resource_id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "歌曲不存在");
    }

    private static JsonObject common(JsonObject item, int type) {
        return obj("resource_id", item.get("resource_id").getAsLong(), "name", item.get("name").getAsString(),
                "description", item.has("description") ? item.get("description").getAsString() : "", "status", 2, "type", type,
                "english_name", item.get("english_name").getAsString(), "play_num", item.get("play_num").getAsInt());
    }

    /** SingerAlbumStruct; the list shows the song ids, the details the songs too. */
    private static JsonObject album(ServerState s, JsonObject a, boolean withSongs) throws ApiError {
        JsonArray ids = new JsonArray();
        JsonArray songs = new JsonArray();
        for (JsonElement id : a.getAsJsonArray("songs")) {
            ids.add(id.getAsLong());
            if (withSongs) {
                songs.add(song(s, songById(s, id.getAsLong())));
            }
        }
        JsonArray tags = new JsonArray();
        tags.add(obj("id", 1, "name", a.get("type").getAsInt() == 13 ? "视频" : "音频", "category", 0, "category_name", ""));
        return obj("common_param", common(a, a.get("type").getAsInt()),
                "album", obj("cover_img_info", s.image(a.get("cover").getAsString()), "tag_names", tags, "singer_content_ids", ids,
                        "singer_contents", songs, "collection_status", 2, "english_name", a.get("english_name").getAsString()));
    }

    /** SingerContentStruct. */
    private static JsonObject song(ServerState s, JsonObject song) {
        long id = song.get("resource_id").getAsLong();
        String cover = "/static/song_" + id + ".png";
        int duration = song.get("duration").getAsInt();
        String video = song.get("video").getAsString();
        JsonObject content = obj("singer_clazz_id", 0L, "play_num", song.get("play_num").getAsInt(), "cover_img_info", s.image(cover),
                "tag_names", new JsonArray(),
                "audio_info", obj("video_id", song.get("audio").getAsString(), "cover_pic", s.image(cover), "duration", duration,
                        "video_name", song.get("english_name").getAsString()),
                "video_info", video.isEmpty() ? null : obj("video_id", video, "cover_pic", s.image(cover), "duration", duration,
                        "video_name", song.get("english_name").getAsString()),
                "lrc_info", obj("url", s.url("/static/lrc/" + id + ".lrc")),
                "key_words", song.get("key_words").deepCopy(), "key_sentences", song.get("key_sentences").deepCopy(),
                "expend_knowledge", new JsonArray(), "aidio_collection_status", 2, "video_collection_status", 2,
                "english_name", song.get("english_name").getAsString());
        return obj("common_param", common(song, 10), "singer_content", content);
    }

    private static JsonObject albumList(ServerState s, Request r) throws ApiError {
        int type = r.integer("resource_type", 0);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("albums")) {
            if (type == 0 || e.getAsJsonObject().get("type").getAsInt() == type) {
                all.add(e.getAsJsonObject());
            }
        }
        JsonObject pageInfo = ServerState.pageInfo();
        JsonArray list = new JsonArray();
        for (JsonObject a : ServerState.page(all, r.pageNo(), r.integer("page_count", 10), pageInfo)) {
            list.add(album(s, a, true));
        }
        return obj("album", list, "total_count", all.size());
    }

    /** Playing a song (action 1) counts its plays and its album's. */
    private static JsonObject userAction(ServerState s, Request r) throws ApiError {
        long item = r.lng("item_id", 0);
        int action = r.integer("action_type", 0);
        int num = Math.max(1, r.integer("num", 1));
        if (action == 1) {
            JsonObject song = songById(s, item);
            song.addProperty("play_num", song.get("play_num").getAsInt() + num);
            for (JsonElement e : s.data.getAsJsonArray("albums")) {
                JsonObject a = e.getAsJsonObject();
                for (JsonElement id : a.getAsJsonArray("songs")) {
                    if (id.getAsLong() == item) {
                        a.addProperty("play_num", a.get("play_num").getAsInt() + num);
                    }
                }
            }
        }
        s.userActions.add(obj("user_id", r.lng("user_id", 0), "item_id", item, "num", num, "action_type", action));
        return new JsonObject();
    }

    private static JsonObject playCount(ServerState s, Request r) throws ApiError {
        String id = r.str("video_id", "");
        if (id.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "video_id 为空");
        }
        long count = s.videoPlays.getOrDefault(id, 0L) + 1;
        s.videoPlays.put(id, count);
        for (JsonElement e : s.data.getAsJsonArray("world_tour_videos")) {
            if (e.getAsJsonObject().get("video_id").getAsString().equals(id)) {
                count += e.getAsJsonObject().get("play_times").getAsLong();
            }
        }
        return obj("video_id", id, "count", count);
    }

    // ---------------------------------------------------------------- pictures

    private static JsonObject upload(ServerState s, Request r) throws ApiError {
        byte[] picture = r.file("pic_file");
        if (picture == null || picture.length == 0) {
            throw new ApiError(ApiError.BAD_PARAM, "没有收到图片");
        }
        String uri = "upload/" + s.newId() + ".png";
        s.uploads.put("/static/" + uri, picture);
        return obj("height", 0, "width", 0, "uri", uri, "url", s.url("/static/" + uri), "image_id", uri, "raw_url", s.url("/static/" + uri));
    }

    /**
     * Cloud scan of a book page: the follow-up resources of the page the picture shows. A page is
     * told by its colour: the picture's average colour must lie within PAGE_COLOUR_DISTANCE of the
     * seed page's page_color; a picture that matches no page (or is no picture) finds nothing.
     */
    private static JsonArray scan(ServerState s, Request r) throws ApiError {
        byte[] picture = r.file("image");
        if (picture == null) {
            throw new ApiError(ApiError.BAD_PARAM, "没有收到图片");
        }
        int[] average = averageColour(picture);
        JsonArray list = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("scan_resources")) {
            JsonObject res = e.getAsJsonObject();
            if (average == null || !res.has("page_color") || !sameColour(average, res.get("page_color").getAsString())) {
                continue;
            }
            long created = s.today - ServerState.DAY;
            JsonArray images = new JsonArray();
            images.add(obj("id", res.get("id").getAsLong(), "level_type", res.get("level_type").getAsInt(), "level_no", res.get("level_no").getAsInt(),
                    "unit_no", res.get("unit_no").getAsInt(), "lesson_no", res.get("lesson_no").getAsInt(), "tag_id", 0,
                    "image_url", s.url("/static/scan_" + res.get("id").getAsLong() + ".png"), "status", 1, "create_time", created));
            list.add(obj("type", res.get("type").getAsInt(), "vid", res.get("vid").getAsString(), "name", res.get("name").getAsString(),
                    "creator", "ops", "status", 1, "create_time", created, "id", res.get("id").getAsLong(),
                    "lesson_no", res.get("lesson_no").getAsInt(), "unit_no", res.get("unit_no").getAsInt(),
                    "level_no", res.get("level_no").getAsInt(), "level_type", res.get("level_type").getAsInt(), "images", images));
        }
        return list;
    }

    private static final int PAGE_COLOUR_DISTANCE = 60;

    /** The mean red, green and blue of a picture; null when the bytes are no readable picture. */
    private static int[] averageColour(byte[] picture) {
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(picture));
            if (image == null || image.getWidth() == 0 || image.getHeight() == 0) {
                return null;
            }
            long r = 0;
            long g = 0;
            long b = 0;
            long n = 0;
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int rgb = image.getRGB(x, y);
                    r += (rgb >> 16) & 0xff;
                    g += (rgb >> 8) & 0xff;
                    b += rgb & 0xff;
                    n++;
                }
            }
            return new int[] {(int) (r / n), (int) (g / n), (int) (b / n)};
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean sameColour(int[] average, String hex) {
        int rgb = Integer.parseInt(hex.substring(1), 16);
        int dr = average[0] - ((rgb >> 16) & 0xff);
        int dg = average[1] - ((rgb >> 8) & 0xff);
        int db = average[2] - (rgb & 0xff);
        return Math.sqrt(dr * dr + dg * dg + db * db) <= PAGE_COLOUR_DISTANCE;
    }

    // ---------------------------------------------------------------- video play info

    /**
     * The video player's play-info answer (VideoInfoParser): {"code":0,"message":"success",
     * "video_info":{"data":{"video_id","video_duration","video_list":{"video_1":{...},...}}}}; the
     * stream URLs are Base64, as the player expects. An empty video_id answers code 10001.
     */
    private static JsonObject playInfo(ServerState s, Request r) {
        String id = r.str("video_id", "").trim();
        if (id.isEmpty()) {
            return obj("code", 10001, "message", "video_id required");
        }
        int duration = s.data.getAsJsonObject("videos").get("default_duration").getAsInt();
        for (JsonElement e : s.data.getAsJsonArray("songs")) {
            JsonObject song = e.getAsJsonObject();
            if (id.equals(song.get("audio").getAsString()) || id.equals(song.get("video").getAsString())) {
                duration = song.get("duration").getAsInt();
            }
        }
        for (JsonElement e : s.data.getAsJsonArray("world_tour_videos")) {
            if (id.equals(e.getAsJsonObject().get("video_id").getAsString())) {
                duration = e.getAsJsonObject().get("duration").getAsInt();
            }
        }
        JsonObject list = new JsonObject();
        String[][] definitions = {{"360p", "640", "360"}, {"480p", "854", "480"}, {"720p", "1280", "720"}};
        for (int i = 0; i < definitions.length; i++) {
            String url = s.url("/static/media/" + id + "_" + definitions[i][0] + ".mp4");
            String backup = s.url("/static/media/" + id + "_" + definitions[i][0] + ".mp4?backup=1");
            list.add("video_" + (i + 1), obj("definition", definitions[i][0], "vwidth", Integer.parseInt(definitions[i][1]),
                    "vheight", Integer.parseInt(definitions[i][2]), "size", (long) duration * 60_000 * (i + 1),
                    "main_url", base64(url), "backup_url_1", base64(backup), "backup_url_2", "", "backup_url_3", "",
                    "preload_min_step", 5, "preload_max_step", 10));
        }
        return obj("code", 0, "message", "success", "video_info",
                obj("data", obj("video_id", id, "video_duration", (double) duration, "video_list", list)));
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- static files

    static void serveStatic(HttpExchange exchange, ServerState s, String path) throws IOException {
        byte[] body;
        String type;
        synchronized (s) {
            byte[] uploaded = s.uploads.get(path);
            if (uploaded != null) {
                body = uploaded;
                type = "image/png";
            } else if (path.startsWith("/static/lrc/")) {
                body = lyrics(s, path);
                type = "text/plain; charset=utf-8";
            } else if (path.endsWith(".html")) {
                body = ("<html><body><h1>" + path.substring(path.lastIndexOf('/') + 1) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
                body = PLACEHOLDER_PNG;
                type = "image/png";
            } else {
                body = null;
                type = "text/plain";
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] lyrics(ServerState s, String path) {
        String name = path.substring("/static/lrc/".length()).replace(".lrc", "");
        for (JsonElement e : s.data.getAsJsonArray("songs")) {
            JsonObject song = e.getAsJsonObject();
            if (String.valueOf(song.get("resource_id").getAsLong()).equals(name)) {
                return song.get("lyrics").getAsString().getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
