// Part of the replacement server (stubs/server): the live classroom that a parent watches (the app's
// "watch class" screen, user_role 3 = audience). It keeps one room per class whose room has been
// opened (openRoom: the teacher opens it; until then the class has no patrol URL): the room's status,
// its two users, its courseware file and page, the whiteboard strokes per board, the channel's
// messages (handed out by the HTTP polling endpoint after the client's last_msg_id), the chat, and the
// channel messages the client sends. It answers the room/chat/channel/class-media endpoints of
// ExApi.ExApiService in their own answer shape ({"err_no":0,...} without the usual "data" envelope),
// the room's slide page that the classroom's web view loads (GET /room/ppt/, HTML of the current page),
// and the parent's enter-classroom answer and class cards carry the room's patrol URL (patrolUrl/vendor).
// Tests drive the class through the static methods below (start/stop class, flip a slide, draw a
// stroke, chat, gift, evict): each changes the room and pushes the matching channel message.
// The rooms belong to the server's current data: reset() (which replaces the data) drops them.
package com.ss.android.ex.server;

import static com.ss.android.ex.server.ServerState.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RoomRoutes {
    /** The vendor the app's classroom supports; classes without an open room keep the server's usual one. */
    static final String VENDOR = supportedVendor();
    /** Read from the app's classroom service, so the server answers with the vendor the app checks for. */
    private static String supportedVendor() {
        try {
            java.lang.reflect.Field field = Class.forName("com.ss.android.ex.business.classroom.ExClassroomService")
                    .getDeclaredField("SUPPORTED_VENDOR");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the classroom service names no supported vendor", e);
        }
    }

    /** err_no of check_room for a room whose class is over and closed. */
    public static final int ERR_ROOM_CLOSED = 400102;
    public static final int ERR_NO_ROOM = 400101;
    public static final int ERR_AUTH = 400103;

    // channel message types (the app's ChannelResponseHandler)
    public static final int MSG_HEARTBEAT = 1;
    public static final int MSG_BOARD = 2;
    public static final int MSG_FLIP_PAGE = 3;
    public static final int MSG_GIFT = 8;
    public static final int MSG_START_CLASS = 10;
    public static final int MSG_STOP_CLASS = 11;
    public static final int MSG_EVICT = 16;
    public static final int MSG_CHAT = 20;

    /** One open classroom. */
    static final class Room {
        final long classId;
        final String roomId;
        final String authCode;
        final String channelId;
        final long beginSec;
        final long endSec;
        final JsonObject teacher;
        final JsonObject student;
        int status;
        long startSec;
        long stopSec;
        int giftCount;
        final String fileId;
        final int totalPage = 10;
        int page = 1;
        String whiteBoard = "";
        String toolbarMode = "";
        final List<JsonObject> messages = new ArrayList<>();
        final List<JsonObject> chat = new ArrayList<>();
        final List<JsonObject> sent = new ArrayList<>();
        final Map<String, List<String>> boards = new LinkedHashMap<>();
        final Map<String, JsonObject> watchers = new LinkedHashMap<>();

        Room(long classId, long beginMs, long endMs, JsonObject teacher, JsonObject student) {
            this.classId = classId;
            this.roomId = "room-" + classId;
            this.authCode = "auth-" + Long.toString(classId * 31 + 7, 36);
            this.channelId = "channel-" + classId;
            this.fileId = "file" + classId;
            this.beginSec = beginMs / 1000;
            this.endSec = endMs / 1000;
            this.teacher = teacher;
            this.student = student;
        }
    }

    /**
     * Message and chat ids grow over the whole server's life, as a real channel's do (a client keeps
     * the last id it handled across rooms): they are not reset with the data.
     */
    private static long lastId = ServerState.now() * 10;
    private static JsonObject roomsData;
    private static Map<Long, Room> rooms = new LinkedHashMap<>();

    private RoomRoutes() {
    }

    static void register(ReplacementServer server, ServerState s) {
        server.route("POST", "/api/room/v1/check_room/", r -> ok(checkRoom(s, r)));
        server.route("POST", "/api/room/v1/room_users/", r -> ok(roomUsers(room(s, r))));
        server.route("GET", "/api/room/v1/room_files/", r -> ok(roomFiles(room(s, r))));
        server.route("GET", "/exkid/tool/class_media_brow/", r -> ok(classMedia(s, r)));
        server.route("GET", "/api/room/v1/sync_info/", r -> ok(syncInfo(room(s, r))));
        server.route("GET", "/api/channel/channel/v1/get_msgs/", r -> ok(getMessages(s, r)));
        server.route("POST", "/api/channel/channel/v1/send_msg/", r -> ok(sendMessage(s, r)));
        server.route("GET", "/api/chat/chat/v2/get_msg/", r -> ok(getChat(room(s, r), r)));
        server.route("GET", "/api/room/v1/board_data/", r -> ok(boardData(room(s, r), r.str("board_id", ""))));
        server.route("POST", "/api/room/v1/file_status/", r -> ok(fileStatus(room(s, r))));
        server.route("POST", "/oner/v1/get_rtc_service/", r -> new ReplacementServer.Raw(rtcService(s, r)));
        serveSlides(server, s);
    }

    /**
     * The slide page the classroom's web view loads (GET /room/ppt/?roomId=...&userId=...&userRole=...): HTML,
     * not the API's JSON, so it has its own context on the server's HttpServer; 404 for a room that is not open.
     */
    private static void serveSlides(ReplacementServer server, ServerState s) {
        HttpServer http = server.httpServer();
        http.createContext("/room/ppt/", exchange -> {
            try {
                Request r = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                        exchange.getRequestURI().getRawQuery(), null, new byte[0]);
                String page = null;
                synchronized (s) {
                    for (Room room : rooms(s).values()) {
                        if (room.roomId.equals(r.str("roomId", ""))) {
                            page = slidePage(room);
                        }
                    }
                }
                byte[] body = (page != null ? page : "<!DOCTYPE html>\n<html><body><p>This room is not open.</p></body></html>\n")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(page != null ? 200 : 404, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } finally {
                exchange.close();
            }
        });
    }

    /** The room's courseware at the page the teacher is on, with the lesson and whether class is on. */
    private static String slidePage(Room room) {
        String state = room.status == 0 ? "Class has not started" : room.status == 1 ? "In class" : "Class is over";
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>Lesson " + room.classId % 100 + "</title></head>\n<body>"
                + "<h1>Lesson " + room.classId % 100 + "</h1><p id=\"state\">" + state + "</p>"
                + "<img id=\"slide\" src=\"/static/slides/" + room.fileId + "_" + room.page + ".png\" alt=\"" + room.fileId
                + " page " + room.page + "\" style=\"width:100%\">"
                + "<p id=\"page\">" + room.page + " / " + room.totalPage + "</p></body></html>\n";
    }

    /**
     * The RTC engine's provider request for a room's channel (JSON body: appID, token, roomID,
     * userID): the room's open channel is served by the Byte vendor, joined with the request's room,
     * user and token. Answer {"code", "message", "data"}: 702 for a room that is not open, 701 for a
     * token that is not the channel's, 704 for another app id.
     */
    private static JsonObject rtcService(ServerState s, Request r) {
        JsonObject body = r.jsonBody == null ? new JsonObject() : com.google.gson.JsonParser.parseString(r.jsonBody).getAsJsonObject();
        String roomId = body.has("roomID") ? body.get("roomID").getAsString() : "";
        String token = body.has("token") ? body.get("token").getAsString() : "";
        String appId = body.has("appID") && !body.get("appID").isJsonNull() ? body.get("appID").getAsString() : "";
        Room found = null;
        for (Room room : rooms(s).values()) {
            if (room.roomId.equals(roomId) && room.status != 3) {
                found = room;
            }
        }
        if (found == null) {
            return obj("code", 702, "message", "wrong channel id", "data", new JsonObject());
        }
        if (!token.equals("rtc-" + found.authCode)) {
            return obj("code", 701, "message", "bad token", "data", new JsonObject());
        }
        if (!"rtc-app".equals(appId)) {
            return obj("code", 704, "message", "wrong app id", "data", new JsonObject());
        }
        String userId = body.has("userID") ? body.get("userID").getAsString() : "";
        return obj("code", 200, "message", "ok", "data", obj("provider", "byte", "appID", appId, "roomID", found.roomId,
                "userID", userId, "token", token));
    }

    // ---------------------------------------------------------------- what other routes ask

    /** The parent's watch-class URL for a held class whose room is open, else "". */
    static String patrolUrl(ServerState s, JsonObject c) {
        Room room = rooms(s).get(c.get("class_id").getAsLong());
        if (room == null) {
            return "";
        }
        JsonObject parent = s.parent();
        return "https://classroom.example/room/?auth_code=" + room.authCode + "&room_id=" + room.roomId
                + "&user_avatar=" + enc(s.url(parent.get("avatar").getAsString()))
                + "&user_id=" + parent.get("user_id").getAsLong()
                + "&user_name=" + enc(parent.get("name").getAsString()) + "&user_role=3";
    }

    /** The classroom vendor of a class: the supported one while its room is open. */
    static String vendor(ServerState s, JsonObject c, String otherwise) {
        return rooms(s).containsKey(c.get("class_id").getAsLong()) ? VENDOR : otherwise;
    }

    // ---------------------------------------------------------------- for tests: the teacher's side

    /** Opens the room of a held class (before, during or after its time); returns the room id. */
    public static String openRoom(long classId) {
        ServerState s = ReplacementServer.state();
        synchronized (s) {
            Room room = rooms(s).get(classId);
            if (room != null) {
                return room.roomId;
            }
            JsonObject c;
            try {
                c = s.classById(classId);
            } catch (ApiError e) {
                throw new IllegalArgumentException("no class " + classId);
            }
            if (!s.studentClasses().contains(c)) {
                throw new IllegalArgumentException("class " + classId + " is not held by the child");
            }
            long teacherUid = c.get("teacher_uid").getAsLong();
            JsonObject t = s.teachers.get(teacherUid);
            JsonObject child = s.data.getAsJsonArray("students").get(0).getAsJsonObject();
            JsonObject teacher = user(String.valueOf(teacherUid), 1, t == null ? "Teacher" : t.get("name").getAsString(),
                    t == null ? "" : s.url(t.get("avatar").getAsString()));
            JsonObject student = user(String.valueOf(child.get("student_id").getAsLong()), 2,
                    child.get("name").getAsString(), s.url(child.get("avatar").getAsString()));
            room = new Room(classId, c.get("begin").getAsLong(), c.get("end").getAsLong(), teacher, student);
            int status = s.status(c);
            room.status = status == ServerState.CLASSING ? 1 : status == ServerState.FINISH ? 2 : 0;
            rooms(s).put(classId, room);
            return room.roomId;
        }
    }

    /** The teacher starts the class: status 1, pushed as a start-class message and a heartbeat. */
    public static void startClass(long classId) {
        withRoom(classId, room -> {
            room.status = 1;
            room.startSec = ServerState.now() / 1000;
            push(room, MSG_START_CLASS, new JsonObject());
            push(room, MSG_HEARTBEAT, statusInfo(room));
        });
    }

    /** The teacher ends the class: status 2, pushed as a stop-class message and a heartbeat. */
    public static void stopClass(long classId) {
        withRoom(classId, room -> {
            room.status = 2;
            room.stopSec = ServerState.now() / 1000;
            push(room, MSG_STOP_CLASS, new JsonObject());
            push(room, MSG_HEARTBEAT, statusInfo(room));
        });
    }

    /** The teacher turns the slides to a page. */
    public static void flipSlide(long classId, int toPage) {
        withRoom(classId, room -> {
            int from = room.page;
            room.page = Math.max(1, Math.min(room.totalPage, toPage));
            push(room, MSG_FLIP_PAGE, obj("from_page", from, "to_page", room.page, "file_id", room.fileId));
        });
    }

    /**
     * The teacher draws a pen stroke on the current page's board: points are [x, y] pairs in
     * 1/10000 of the board's size. Returns the board id.
     */
    public static String drawStroke(long classId, String color, int lineWidth, int[][] points) {
        final String[] boardId = new String[1];
        withRoom(classId, room -> {
            boardId[0] = room.whiteBoard.isEmpty() ? room.fileId + "_" + room.page : room.whiteBoard;
            JsonArray data = new JsonArray();
            for (int[] p : points) {
                JsonArray point = new JsonArray();
                point.add(p[0]);
                point.add(p[1]);
                data.add(point);
            }
            String stroke = obj("path_id", room.teacher.get("user_id").getAsString() + (lastId + 1), "action_type", 1,
                    "style", obj("color", color, "lineWidth", lineWidth), "data", data).toString();
            room.boards.computeIfAbsent(boardId[0], k -> new ArrayList<>()).add(stroke);
            push(room, MSG_BOARD, obj("board_id", boardId[0], "data", stroke));
        });
        return boardId[0];
    }

    /** The teacher (role 1) or the student (role 2) writes in the chat; the channel says there is news. */
    public static void chat(long classId, int fromRole, String text) {
        withRoom(classId, room -> {
            JsonObject from = fromRole == 1 ? room.teacher : room.student;
            String msgId = String.valueOf(++lastId);
            room.chat.add(obj("msg_id", msgId, "msg_type", 1, "content", text, "time", ServerState.now() / 1000,
                    "target_role", 0, "target_user_id", 0, "user", from.deepCopy()));
            push(room, MSG_CHAT, obj("msg_id", msgId));
        });
    }

    /** The teacher gives the student a gift. */
    public static void gift(long classId) {
        withRoom(classId, room -> {
            room.giftCount++;
            push(room, MSG_GIFT, obj("count", 1, "gift_id", "star", "recv_uid", room.student.get("user_id").getAsString(),
                    "send_uid", room.teacher.get("user_id").getAsString()));
        });
    }

    /** Sends a device out of the room (another device took its place). */
    public static void evict(long classId, String deviceId) {
        withRoom(classId, room -> push(room, MSG_EVICT, obj("reason", 1, "device_id", deviceId, "conn_uuid", "", "user_agent", "")));
    }

    /** The channel messages the app sent to the room (user join/leave), oldest first. */
    public static List<JsonObject> sentMessages(long classId) {
        List<JsonObject> out = new ArrayList<>();
        withRoom(classId, room -> {
            for (JsonObject m : room.sent) {
                out.add(m.deepCopy());
            }
        });
        return out;
    }

    /** The users who checked in to watch the room (user id -> user), oldest first. */
    public static List<JsonObject> watchers(long classId) {
        List<JsonObject> out = new ArrayList<>();
        withRoom(classId, room -> {
            for (JsonObject m : room.watchers.values()) {
                out.add(m.deepCopy());
            }
        });
        return out;
    }

    private interface RoomAction {
        void run(Room room);
    }

    private static void withRoom(long classId, RoomAction action) {
        ServerState s = ReplacementServer.state();
        synchronized (s) {
            Room room = rooms(s).get(classId);
            if (room == null) {
                throw new IllegalArgumentException("the room of class " + classId + " is not open");
            }
            action.run(room);
        }
    }

    // ---------------------------------------------------------------- endpoints

    private static Map<Long, Room> rooms(ServerState s) {
        if (roomsData != s.data) {
            roomsData = s.data;
            rooms = new LinkedHashMap<>();
        }
        return rooms;
    }

    private static Room room(ServerState s, Request r) throws ApiError {
        String roomId = r.str("room_id", "");
        String channelId = r.str("channel_id", "");
        for (Room room : rooms(s).values()) {
            if (room.roomId.equals(roomId) || room.channelId.equals(channelId)) {
                return room;
            }
        }
        throw new ApiError(ERR_NO_ROOM, "教室不存在");
    }

    private static JsonObject checkRoom(ServerState s, Request r) throws ApiError {
        Room room = room(s, r);
        if (!room.authCode.equals(r.str("auth_code", ""))) {
            throw new ApiError(ERR_AUTH, "鉴权失败");
        }
        if (room.status == 3) {
            throw new ApiError(ERR_ROOM_CLOSED, "课程已结束");
        }
        String userId = r.str("user_id", "");
        room.watchers.put(userId, user(userId, r.integer("user_role", 3), r.str("user_name", ""), r.str("user_avatar", "")));
        JsonObject roomInfo = obj("room_id", room.roomId, "room_name", "Lesson " + room.classId % 100, "room_type", 1,
                "room_status", room.status, "begin_time", room.beginSec, "end_time", room.endSec,
                "start_time", room.startSec, "stop_time", room.stopSec, "room_subhead", "K1 - U1 - L1",
                "course_info", obj("class_id", String.valueOf(room.classId), "course_type", 1, "level_no", 1, "unit_no", 1,
                        "lesson_no", 1, "course_level", 1, "level_type", 1),
                "teacher_uid", Long.parseLong(room.teacher.get("user_id").getAsString()),
                "student_uid", Long.parseLong(room.student.get("user_id").getAsString()));
        JsonObject channel = obj("channel_name", room.roomId, "access_token", "rtc-" + room.authCode, "app_id", "rtc-app",
                "rtc_mode", 2, "env", 0);
        return obj("data", obj("timestamp", ServerState.now() / 1000, "user_token", "token-" + room.roomId + "-" + userId,
                "msg_max_id", room.messages.isEmpty() ? "0" : room.messages.get(room.messages.size() - 1).get("msg_id").getAsString(), "msg_channel_id", room.channelId,
                "room", roomInfo, "channel", channel, "status", statusInfo(room)));
    }

    private static JsonObject roomUsers(Room room) {
        JsonArray users = new JsonArray();
        users.add(room.teacher.deepCopy());
        users.add(room.student.deepCopy());
        return obj("users", users);
    }

    private static JsonObject roomFiles(Room room) {
        JsonArray files = new JsonArray();
        files.add(obj("file_id", room.fileId, "total_page", room.totalPage, "file_uri", "/static/" + room.fileId + ".ppt",
                "file_type", "ppt", "is_default", 1));
        return obj("files", files);
    }

    private static JsonObject classMedia(ServerState s, Request r) {
        long classId = r.lng("class_id", 0);
        if (!rooms(s).containsKey(classId)) {
            return obj("data", null);
        }
        JsonObject none = obj("tt_vid", "", "video_id", "", "pic_id", "", "audio_id", "");
        return obj("data", obj("pre_media", obj("tt_vid", "v_pre_class_" + classId, "video_id", "", "pic_id", "", "audio_id", ""),
                "post_media", none, "other_medias", new JsonArray()));
    }

    private static JsonObject syncInfo(Room room) {
        return obj("data", obj("timestamp", ServerState.now() / 1000,
                "frontier", obj("i18n", false, "default", obj("url", "wss://frontier.example:8083/ws", "region", "cn"),
                        "servers", new JsonArray()), "conn_opt", "", "config", new JsonObject()));
    }

    private static JsonObject getMessages(ServerState s, Request r) throws ApiError {
        Room room = room(s, r);
        long last = parseId(r.str("last_msg_id", "0"));
        JsonArray msgs = new JsonArray();
        for (JsonObject m : room.messages) {
            if (parseId(m.get("msg_id").getAsString()) > last) {
                msgs.add(m.deepCopy());
            }
        }
        return obj("msgs_res", obj("channel_id", room.channelId, "has_more", false, "msgs", msgs));
    }

    private static JsonObject sendMessage(ServerState s, Request r) throws ApiError {
        JsonElement message = r.json("send_msg");
        if (message == null || !message.isJsonObject()) {
            throw new ApiError(ApiError.BAD_PARAM, "send_msg required");
        }
        JsonObject m = message.getAsJsonObject();
        String roomId = m.has("room_id") ? m.get("room_id").getAsString() : "";
        String channelId = m.has("channel_id") ? m.get("channel_id").getAsString() : "";
        for (Room room : rooms(s).values()) {
            if (room.roomId.equals(roomId) || room.channelId.equals(channelId)) {
                room.sent.add(m);
                return new JsonObject();
            }
        }
        throw new ApiError(ERR_NO_ROOM, "教室不存在");
    }

    private static JsonObject getChat(Room room, Request r) {
        long last = parseId(r.str("last_msg_id", "0"));
        JsonArray messages = new JsonArray();
        for (JsonObject m : room.chat) {
            if (parseId(m.get("msg_id").getAsString()) > last) {
                messages.add(m.deepCopy());
            }
        }
        return obj("req_last_msg_id", r.str("last_msg_id", "0"), "msg_list", obj("has_more", false, "messages", messages));
    }

    private static JsonObject boardData(Room room, String boardId) {
        JsonArray strokes = new JsonArray();
        for (String stroke : room.boards.getOrDefault(boardId, new ArrayList<>())) {
            strokes.add(stroke);
        }
        return obj("data", obj("board_id", boardId, "data", strokes));
    }

    private static JsonObject fileStatus(Room room) {
        return obj("data", obj("page_no", room.page, "step_no", 0, "item_ids", new JsonArray()));
    }

    // ---------------------------------------------------------------- helpers

    private static ReplacementServer.Raw ok(JsonObject answer) {
        JsonObject body = obj("err_no", 0, "err_tips", "");
        for (Map.Entry<String, JsonElement> e : answer.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        return new ReplacementServer.Raw(body);
    }

    private static void push(Room room, int type, JsonObject content) {
        String id = String.valueOf(++lastId);
        room.messages.add(obj("msg_id", id, "room_id", room.roomId, "channel_id", room.channelId, "msg_type", type,
                "content", content.toString(), "from_id", room.teacher.get("user_id").getAsString(), "device_id", "",
                "create_time", ServerState.now() / 1000));
    }

    private static JsonObject statusInfo(Room room) {
        return obj("room_id", room.roomId, "room_status", room.status, "start_time", room.startSec, "stop_time", room.stopSec,
                "hb_period", 5, "file_id", room.fileId, "file_page_no", room.page, "gift_count", room.giftCount,
                "teacher_uid", room.teacher.get("user_id").getAsString(), "student_uid", room.student.get("user_id").getAsString(),
                "white_board", room.whiteBoard, "toolbar_mode", room.toolbarMode, "doodle_mode", "", "teacher_av_mode", "");
    }

    private static JsonObject user(String id, int role, String name, String avatar) {
        return obj("user_id", id, "user_role", role, "user_status", 1, "user_name", name, "user_avatar", avatar,
                "attributes", obj("videoMuted", "0", "cameraError", "0", "visibility", "1"));
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String enc(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
