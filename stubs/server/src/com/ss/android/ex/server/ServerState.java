// Part of the replacement server (stubs/server): the service's data, kept in memory and seeded from
// seed.json (a parent and a child, teachers with free slots, classes, courses, orders, coupons,
// points and goods, addresses, messages, albums and songs, public and minor courses). Seed times are
// relative to today, so the free slots always lie ahead. Also renders records into the shapes the
// app's Gson beans read (field names from their @SerializedName).
package com.ss.android.ex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Parses seed.json once in the constructor and keeps it untouched; reset() deep-copies it into
 * data, sets today to local midnight in the GMT+8 zone, restarts the id counter and rebuilds the
 * lookup maps, so each reset starts from the same seed. Every teacher slot and every seeded class,
 * major or public, goes into the single classes map, told apart by its "kind" and "booked" fields.
 * status() works out finished, in-class and no-longer-bookable from the stored status, the booked
 * flag and the current clock each time it is called, and the stored status is left unchanged. The
 * rendering methods then build JSON with obj() and json() from these records.
 */
public final class ServerState {
    static final long MINUTE = 60_000L;
    static final long HOUR = 60 * MINUTE;
    static final long DAY = 24 * HOUR;
    /** Class lengths by kind. */
    static final long MAJOR_LENGTH = 25 * MINUTE;
    static final long PUBLIC_LENGTH = 30 * MINUTE;
    static final long MINOR_LENGTH = 40 * MINUTE;
    /** The service's days and clock times are China's, as the app shows them (DateUtils2). */
    static final TimeZone ZONE = TimeZone.getTimeZone("GMT+8");
    /** A booked class can be cancelled until this long before it begins. */
    static final long CANCEL_DEADLINE = 2 * HOUR;

    // ClassStatus values (bean.enums.ClassStatus)
    static final int RESERVABLE = 1;
    static final int RESERVED = 2;
    static final int CLASSING = 4;
    static final int FINISH = 5;
    static final int STUDENT_CANCEL = 10;
    // CourseType values
    static final int MAJOR = 0;
    static final int CORE_PUBLIC = 101;
    static final int MINOR = 200;

    private final String baseUrl;
    private final JsonObject seed;

    long today;
    JsonObject data;
    final Map<Long, JsonObject> teachers = new LinkedHashMap<>();
    final Map<Long, JsonObject> lessons = new LinkedHashMap<>();
    final Map<Long, JsonObject> courses = new LinkedHashMap<>();
    final Map<Long, JsonObject> classes = new LinkedHashMap<>();
    final Map<Long, JsonObject> minorCourses = new LinkedHashMap<>();
    final Map<String, JsonObject> goods = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Long> videoPlays = new HashMap<>();
    final List<JsonObject> phoneCommits = new ArrayList<>();
    final List<JsonObject> userActions = new ArrayList<>();
    final List<String> countCallbacks = new ArrayList<>();
    /** False after expireSession(): user calls answer 100001 until the app logs out. */
    boolean sessionValid;
    String pendingContactPhone;
    String pendingContactCode;
    long lastReadTime;
    private long nextId;

    ServerState(String baseUrl) {
        this.baseUrl = baseUrl;
        try (InputStream in = ServerState.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json not found beside " + ServerState.class.getName());
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
        reset();
    }

    /** Back to the seed, with times laid out from today. */
    public synchronized void reset() {
        data = seed.deepCopy();
        Calendar c = calendar();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        today = c.getTimeInMillis();
        nextId = 9_900_000L;
        teachers.clear();
        lessons.clear();
        courses.clear();
        classes.clear();
        minorCourses.clear();
        goods.clear();
        uploads.clear();
        videoPlays.clear();
        phoneCommits.clear();
        userActions.clear();
        countCallbacks.clear();
        sessionValid = true;
        pendingContactPhone = null;
        pendingContactCode = null;
        lastReadTime = System.currentTimeMillis() - data.get("messages_read_minutes_ago").getAsLong() * MINUTE;

        for (JsonElement e : data.getAsJsonArray("lessons")) {
            lessons.put(e.getAsJsonObject().get("lesson_id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("courses")) {
            courses.put(e.getAsJsonObject().get("course_id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("teachers")) {
            JsonObject t = e.getAsJsonObject();
            long uid = t.get("teacher_uid").getAsLong();
            teachers.put(uid, t);
            int i = 0;
            for (JsonElement s : t.getAsJsonArray("slots")) {
                JsonArray slot = s.getAsJsonArray();
                long begin = at(slot.get(0).getAsInt(), slot.get(1).getAsString());
                JsonObject open = newClass(uid * 100 + (++i), "major", uid, 0, 0, begin, MAJOR_LENGTH, RESERVABLE);
                open.addProperty("booked", false);
            }
        }
        for (JsonElement e : data.getAsJsonArray("classes")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject lesson = lessons.get(s.get("lesson_id").getAsLong());
            JsonObject c2 = newClass(s.get("class_id").getAsLong(), "major", s.get("teacher_uid").getAsLong(),
                    s.get("lesson_id").getAsLong(), lesson.get("course_id").getAsLong(),
                    at(s.get("day").getAsInt(), s.get("time").getAsString()), MAJOR_LENGTH, s.get("status").getAsInt());
            c2.addProperty("booked", true);
            if (s.has("comment")) {
                c2.add("comment", s.get("comment"));
            }
            if (s.has("videos")) {
                c2.add("videos", s.get("videos"));
            }
        }
        for (JsonElement e : data.getAsJsonArray("public_classes")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject lesson = lessons.get(s.get("lesson_id").getAsLong());
            JsonObject c2 = newClass(s.get("class_id").getAsLong(), "public", s.get("teacher_uid").getAsLong(),
                    s.get("lesson_id").getAsLong(), lesson.get("course_id").getAsLong(),
                    at(s.get("day").getAsInt(), s.get("time").getAsString()), PUBLIC_LENGTH, RESERVABLE);
            c2.addProperty("capacity", s.get("capacity").getAsInt());
            c2.addProperty("taken", s.get("taken").getAsInt());
            boolean reserved = s.has("reserved") && s.get("reserved").getAsBoolean();
            c2.addProperty("booked", reserved);
            if (reserved) {
                c2.addProperty("status", RESERVED);
            }
            if (s.has("replay_video_id")) {
                JsonArray videos = new JsonArray();
                videos.add(s.get("replay_video_id").getAsString());
                c2.add("videos", videos);
            }
        }
        for (JsonElement e : data.getAsJsonArray("minor_courses")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("student_status", 1); // STUDENT_COURSE_STATUS_SIGNABLE
            m.addProperty("sign_up_time", 0L);
            minorCourses.put(m.get("course_id").getAsLong(), m);
        }
        for (JsonElement e : data.getAsJsonArray("goods")) {
            goods.put(e.getAsJsonObject().get("goods_id").getAsString(), e.getAsJsonObject());
        }
        JsonObject plan = new JsonObject();
        plan.addProperty("plan_id", "");
        plan.addProperty("status", 1); // AUTO_SCHEDULE_PLAN_STATUS_UNSET
        plan.add("time_sets", new JsonArray());
        plan.add("teacher_ids", new JsonArray());
        plan.addProperty("rec_followed_teacher_switch", 1);
        plan.addProperty("rec_historical_teacher_switch", 1);
        plan.addProperty("rec_other_teacher_switch", 0);
        data.add("plan", plan);
        data.add("additional_plans", new JsonObject());
        data.add("popups_confirmed", new JsonArray());
    }

    // ---- what tests and the start command may look at or set up ----

    public synchronized JsonObject parent() {
        return data.getAsJsonObject("parent");
    }

    public synchronized JsonObject student() {
        return data.getAsJsonArray("students").get(0).getAsJsonObject();
    }

    /** The weekly auto-booking plan (plan_id, status 1 unset / 2 closed / 3 open, time_sets, teacher_ids, switches). */
    public synchronized JsonObject autoSchedulePlan() {
        return data.getAsJsonObject("plan");
    }

    /** A stored one-off (this week) copy of the plan by its id, or null. */
    public synchronized JsonObject additionalPlan(String id) {
        return data.getAsJsonObject("additional_plans").getAsJsonObject(id);
    }

    /** Class hours left for the kind of course (major, core_public, trial). */
    public synchronized int classHours(String kind) {
        return data.getAsJsonObject("account").getAsJsonObject("balance").get(kind).getAsInt();
    }

    public synchronized void setClassHours(String kind, int hours) {
        data.getAsJsonObject("account").getAsJsonObject("balance").addProperty(kind, hours);
    }

    /** Ids of the child's classes (booked, not cancelled), earliest first. */
    public synchronized List<Long> timetable() {
        List<Long> ids = new ArrayList<>();
        for (JsonObject c : studentClasses()) {
            ids.add(c.get("class_id").getAsLong());
        }
        return ids;
    }

    /** The open (bookable) major classes of a teacher, earliest first. */
    public synchronized List<Long> openClasses(long teacherUid) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject c : classes.values()) {
            if ("major".equals(c.get("kind").getAsString()) && c.get("teacher_uid").getAsLong() == teacherUid
                    && !c.get("booked").getAsBoolean() && c.get("begin").getAsLong() > System.currentTimeMillis()) {
                ids.add(c.get("class_id").getAsLong());
            }
        }
        return ids;
    }

    /** The server ends the session: user calls answer 100001 until the app logs out. */
    public synchronized void expireSession() {
        sessionValid = false;
    }

    public synchronized boolean isSessionValid() {
        return sessionValid;
    }

    /** The code "sent by SMS" for the pending contact phone. */
    public synchronized String pendingContactCode() {
        return pendingContactCode;
    }

    public synchronized int unreadMessages() {
        int n = 0;
        for (JsonElement e : data.getAsJsonArray("messages")) {
            if (messageTime(e.getAsJsonObject()) > lastReadTime) {
                n++;
            }
        }
        return n;
    }

    /** The points accounts (crystal, go), their records and the auto-confirm flag, as tests read them. */
    public synchronized JsonObject points() {
        return data.getAsJsonObject("points");
    }

    /** A points exchange order by id, or null. */
    public synchronized JsonObject exchangeOrder(long orderId) {
        for (JsonElement e : data.getAsJsonArray("exchange_orders")) {
            if (e.getAsJsonObject().get("order_id").getAsLong() == orderId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The points exchange orders in the order they were made. */
    public synchronized List<JsonObject> exchangeOrders() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("exchange_orders")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** A points-mall goods item by id, or null. */
    public synchronized JsonObject goodsItem(String goodsId) {
        return goods.get(goodsId);
    }

    public synchronized List<JsonObject> addresses() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("addresses")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    // ---- time ----

    /** Today + day days at "HH:mm", local time. */
    long at(int day, String time) {
        String[] hm = time.split(":");
        Calendar c = calendar();
        c.setTimeInMillis(today);
        c.add(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        return c.getTimeInMillis();
    }

    long dayStart(long time) {
        Calendar c = calendar();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    long dayOffset(int days) {
        return at(days, "00:00");
    }

    static String format(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(ZONE);
        return format.format(new Date(time));
    }

    static Calendar calendar() {
        return Calendar.getInstance(ZONE, Locale.CHINA);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    long newId() {
        return ++nextId;
    }

    // ---- classes ----

    JsonObject newClass(long id, String kind, long teacherUid, long lessonId, long courseId, long begin, long length, int status) {
        JsonObject c = new JsonObject();
        c.addProperty("class_id", id);
        c.addProperty("kind", kind);
        c.addProperty("teacher_uid", teacherUid);
        c.addProperty("lesson_id", lessonId);
        c.addProperty("course_id", courseId);
        c.addProperty("begin", begin);
        c.addProperty("end", begin + length);
        c.addProperty("status", status);
        c.addProperty("booked", false);
        classes.put(id, c);
        return c;
    }

    /** The status as of now: a held class whose time has passed is finished, one under way is in class. */
    int status(JsonObject c) {
        int status = c.get("status").getAsInt();
        long now = now();
        if (c.get("booked").getAsBoolean() && status == RESERVED) {
            if (c.get("end").getAsLong() < now) {
                return FINISH;
            }
            if (c.get("begin").getAsLong() <= now) {
                return CLASSING;
            }
        }
        if (!c.get("booked").getAsBoolean() && status == RESERVABLE && c.get("begin").getAsLong() <= now) {
            return 0; // UNRESERVABLE: gone by
        }
        if (!c.get("booked").getAsBoolean() && status == RESERVABLE && c.has("capacity")
                && c.get("taken").getAsInt() >= c.get("capacity").getAsInt()) {
            return 0; // UNRESERVABLE: no place left
        }
        return status;
    }

    /** The child's classes: held (booked) and not cancelled, earliest first. */
    List<JsonObject> studentClasses() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : classes.values()) {
            if (c.get("booked").getAsBoolean() && c.get("status").getAsInt() != STUDENT_CANCEL) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong(c -> c.get("begin").getAsLong()));
        return list;
    }

    JsonObject classById(long id) throws ApiError {
        JsonObject c = classes.get(id);
        if (c == null) {
            throw new ApiError(ApiError.NOT_FOUND, "课程不存在");
        }
        return c;
    }

    int courseType(JsonObject c) {
        switch (c.get("kind").getAsString()) {
            case "public":
                return CORE_PUBLIC;
            case "minor":
                return MINOR;
            default:
                return MAJOR;
        }
    }

    /** The child's next major lesson: the first one no held class uses yet. */
    long nextMajorLesson() {
        java.util.Set<Long> used = new java.util.HashSet<>();
        for (JsonObject c : studentClasses()) {
            used.add(c.get("lesson_id").getAsLong());
        }
        long last = 0;
        for (JsonObject l : lessons.values()) {
            if (l.get("course_type").getAsInt() == MAJOR) {
                last = l.get("lesson_id").getAsLong();
                if (!used.contains(last)) {
                    return last;
                }
            }
        }
        return last;
    }

    /** True when a held class of the child overlaps [begin, end), other than except. */
    JsonObject clash(long begin, long end, long except) {
        for (JsonObject c : studentClasses()) {
            if (c.get("class_id").getAsLong() != except && c.get("begin").getAsLong() < end && begin < c.get("end").getAsLong()) {
                return c;
            }
        }
        return null;
    }

    // ---- rendering into the beans' shapes ----

    /** A server-relative path becomes a full URL on this server. */
    String url(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        return path.startsWith("/") ? baseUrl + path : path;
    }

    /** ImageInfo / ImageInfoStruct / ImageInfoSongStruct. */
    JsonObject image(String path) {
        return obj("uri", path == null ? "" : path.replaceFirst("^/", ""), "url", url(path), "width", 200, "height", 200);
    }

    JsonObject lessonSummary(JsonObject c) {
        JsonObject lesson = lessons.get(c.get("lesson_id").getAsLong());
        int type = courseType(c);
        JsonObject course = course(c.get("course_id").getAsLong());
        JsonObject l = obj("lesson_id", c.get("lesson_id").getAsLong(), "course_type", type,
                "lesson_topic", lesson == null ? "" : lesson.get("topic").getAsString(),
                "course_id", c.get("course_id").getAsLong(),
                "course_name", course == null ? "" : course.get("course_name").getAsString(),
                "sales_type", course != null && course.has("sales_type") ? course.get("sales_type").getAsInt() : 1,
                "interact_type", type == MAJOR ? 1 : 2, "has_ppts", false, "lesson_type", 0);
        JsonArray hierarchy = new JsonArray();
        JsonArray content = new JsonArray();
        if (lesson != null) {
            hierarchy.add(obj("name", "Level " + lesson.get("level_no").getAsInt(), "seq_no", lesson.get("level_no").getAsInt()));
            hierarchy.add(obj("name", "Unit " + lesson.get("unit_no").getAsInt(), "seq_no", lesson.get("unit_no").getAsInt()));
            hierarchy.add(obj("name", "Lesson " + lesson.get("lesson_no").getAsInt(), "seq_no", lesson.get("lesson_no").getAsInt()));
            content.add(obj("key", "Words", "value", lesson.get("words").getAsString()));
        }
        l.add("hierarchy_info", hierarchy);
        l.add("content", content);
        return l;
    }

    JsonObject course(long courseId) {
        JsonObject course = courses.get(courseId);
        if (course == null) {
            course = minorCourses.get(courseId);
        }
        if (course == null && courseId != 0) {
            for (JsonObject l : lessons.values()) {
                if (l.get("course_id").getAsLong() == courseId && l.get("course_type").getAsInt() == CORE_PUBLIC) {
                    return obj("course_id", courseId, "course_name", "公开课", "sales_type", 1);
                }
            }
        }
        return course;
    }

    /** TeacherSummaryStruct. */
    JsonObject teacherSummary(long uid) {
        JsonObject t = teachers.get(uid);
        if (t == null) {
            return null;
        }
        return obj("teacher_uid", uid, "name", t.get("name").getAsString(), "avatar_url", url(t.get("avatar").getAsString()),
                "nationality_url", url("/static/flag_" + t.get("nationality").getAsString().toLowerCase() + ".png"),
                "score", String.valueOf(Math.round(Float.parseFloat(t.get("score").getAsString()))), "status", 6, "teacher_label", 0, "normal_flag", 1);
    }

    boolean reservable(long uid) {
        return !openClasses(uid).isEmpty();
    }

    JsonArray teacherTags(JsonObject t, boolean exTagShape) {
        JsonArray tags = new JsonArray();
        for (JsonElement id : t.getAsJsonArray("tags")) {
            for (JsonElement e : data.getAsJsonArray("teacher_tags")) {
                JsonObject tag = e.getAsJsonObject();
                if (tag.get("tag_id").getAsLong() == id.getAsLong()) {
                    tags.add(exTagShape ? obj("tag_id", tag.get("tag_id").getAsLong(), "tag_name", tag.get("tag_name").getAsString())
                            : obj("id", tag.get("tag_id").getAsInt(), "name", tag.get("tag_name").getAsString(),
                            "category", tag.get("category").getAsInt(), "category_name", tag.get("category_name").getAsString()));
                }
            }
        }
        return tags;
    }

    /** TeacherDetailsStruct. */
    JsonObject teacherDetails(long uid) {
        JsonObject t = teachers.get(uid);
        if (t == null) {
            return null;
        }
        JsonObject d = teacherSummary(uid);
        d.remove("status");
        d.remove("teacher_label");
        d.remove("normal_flag");
        d.addProperty("cn_nationality", t.get("cn_nationality").getAsString());
        d.addProperty("en_nationality", t.get("nationality").getAsString());
        d.addProperty("sex", t.get("sex").getAsInt());
        d.addProperty("age", t.get("age").getAsInt());
        d.addProperty("teacher_age", t.get("teacher_age").getAsInt());
        d.addProperty("edu_degree_type", t.get("edu_degree_type").getAsInt());
        d.addProperty("intro", t.get("intro").getAsString());
        JsonArray videos = new JsonArray();
        videos.add(obj("video_id", t.get("video_id").getAsString(), "cover_pic", image(t.get("avatar").getAsString()),
                "duration", 60, "video_name", t.get("name").getAsString()));
        d.add("intro_videos", videos);
        JsonArray images = new JsonArray();
        images.add(image(t.get("avatar").getAsString()));
        d.add("intro_images", images);
        d.add("skill_tag_list", teacherTags(t, true));
        d.add("operation_profile_tag_list", teacherTags(t, true));
        JsonArray tags = new JsonArray();
        for (JsonElement e : teacherTags(t, false)) {
            JsonObject tag = e.getAsJsonObject();
            tags.add(obj("name", tag.get("name").getAsString(), "category", tag.get("category").getAsInt(),
                    "category_name", tag.get("category_name").getAsString()));
        }
        d.add("tags", tags);
        d.addProperty("following", t.get("following").getAsBoolean());
        d.addProperty("historical", t.get("historical").getAsBoolean());
        d.addProperty("reservable", reservable(uid));
        JsonArray certs = new JsonArray();
        if (t.has("certificates")) {
            for (JsonElement e : t.getAsJsonArray("certificates")) {
                certs.add(image(e.getAsString()));
            }
        }
        d.add("esl_cert_images", certs);
        d.add("teacher_cert_images", new JsonArray());
        d.add("list_teaching_experience", new JsonArray());
        d.add("list_working_experience", new JsonArray());
        d.add("experience_show_config", obj("show_teaching_experience", false, "show_working_experience", false,
                "show_teaching_organization", false, "show_working_organization", false));
        return d;
    }

    /** ExVideoInfo. */
    JsonObject videoInfo(String videoId, String name, String cover, int duration) {
        Long plays = videoPlays.get(videoId);
        return obj("video_id", videoId, "video_name", name, "cover_pic", image(cover),
                "play_times", plays == null ? 0L : plays, "duration", duration);
    }

    /** TeacherInfo / TeacherInfoStruct (the older teacher shape). */
    JsonObject teacherInfo(long uid) {
        JsonObject t = teachers.get(uid);
        if (t == null) {
            return null;
        }
        int comments = t.getAsJsonArray("comments").size();
        JsonObject i = obj("teacher_uid", uid, "name", t.get("name").getAsString(), "avatar_url", url(t.get("avatar").getAsString()),
                "nationality", t.get("nationality").getAsString(), "nationality_cn", t.get("cn_nationality").getAsString(),
                "nationality_url", url("/static/flag_" + t.get("nationality").getAsString().toLowerCase() + ".png"),
                "sex", t.get("sex").getAsInt(), "age", t.get("age").getAsInt(), "teacher_age", t.get("teacher_age").getAsInt(),
                "score", Math.round(Float.parseFloat(t.get("score").getAsString())), "comment_count", comments,
                "edu_background", t.get("edu_degree_type").getAsInt(), "intro", t.get("intro").getAsString(),
                "description", t.get("intro").getAsString(), "can_schedule", reservable(uid) ? 1 : 0,
                "is_follow", t.get("following").getAsBoolean() ? 1 : 0, "historical", t.get("historical").getAsBoolean() ? 1 : 0,
                "reservable", reservable(uid));
        JsonArray videos = new JsonArray();
        videos.add(videoInfo(t.get("video_id").getAsString(), t.get("name").getAsString(), t.get("avatar").getAsString(), 60));
        i.add("video_list", videos);
        JsonArray images = new JsonArray();
        images.add(image(t.get("avatar").getAsString()));
        i.add("intro_images", images);
        i.add("tags", teacherTags(t, false));
        i.add("skill_tag_list", teacherTags(t, true));
        return i;
    }

    /** ClassCommentStruct of a class (status UNDO until a comment is stored). */
    JsonObject comment(JsonObject c) {
        JsonObject stored = c.has("comment") ? c.getAsJsonObject("comment") : null;
        boolean finished = status(c) == FINISH;
        JsonObject m = obj("status", stored != null ? 2 : 1, "commentable", finished && stored == null,
                "has_report", finished, "support_report", true,
                "report_schema", finished ? url("/static/report_" + c.get("class_id").getAsLong() + ".html") : "",
                "comment_stage", stored != null ? 10 : (finished ? 1 : 0));
        if (stored != null) {
            for (Map.Entry<String, JsonElement> e : stored.entrySet()) {
                m.add(e.getKey(), e.getValue());
            }
        }
        return m;
    }

    /** ClassSummaryStruct. */
    JsonObject classSummary(JsonObject c) {
        long id = c.get("class_id").getAsLong();
        int status = status(c);
        JsonObject s = obj("class_id", id, "class_id_str", String.valueOf(id), "begin_time", c.get("begin").getAsLong(),
                "end_time", c.get("end").getAsLong(), "status", status,
                "student_class_url", "snssdk1277://classroom/enter?class_id=" + id,
                "cancelable_time", c.get("begin").getAsLong() - CANCEL_DEADLINE,
                "reschedulable_time", c.get("begin").getAsLong() - CANCEL_DEADLINE,
                "class_consumed", status == FINISH, "class_day_count", classDayCount(c),
                "fake_live_attended", false, "patrol_class_url", RoomRoutes.patrolUrl(this, c), "vendor", RoomRoutes.vendor(this, c, "ex"), "is_minor_over_term", false,
                "finish_course_report_status", 0, "finish_course_report_url", "");
        s.add("lesson", lessonSummary(c));
        JsonObject teacher = teacherSummary(c.get("teacher_uid").getAsLong());
        s.add("teacher", teacher == null ? JsonNull.INSTANCE : teacher);
        s.add("prepare", obj("prepare_type", 2, "status", status == FINISH ? 2 : 1, "smart_lesson_id", ""));
        s.add("homework", obj("status", status == FINISH ? 1 : 0, "right_no", 0, "error_no", 0, "cost_time", 0, "finish_time", 0L));
        s.add("replay", replay(c));
        s.add("comment", comment(c));
        s.add("reward_count", obj("comment_reward_count", 10L));
        s.add("ai_assist_details_struct", obj("show_ai_assist", false, "status", 0));
        return s;
    }

    /** ClassDetailsStruct. */
    JsonObject classDetails(JsonObject c) {
        JsonObject s = classSummary(c);
        s.remove("fake_live_attended");
        s.remove("is_minor_over_term");
        s.remove("finish_course_report_status");
        s.remove("finish_course_report_url");
        s.remove("ai_assist_details_struct");
        JsonObject lesson = s.getAsJsonObject("lesson");
        lesson.remove("has_ppts");
        lesson.add("ppt_list", new JsonArray());
        JsonObject teacher = teacherDetails(c.get("teacher_uid").getAsLong());
        s.add("teacher", teacher == null ? JsonNull.INSTANCE : teacher);
        JsonObject homework = s.getAsJsonObject("homework");
        homework.add("origin_details", new JsonArray());
        JsonObject l = lessons.get(c.get("lesson_id").getAsLong());
        JsonArray levels = new JsonArray();
        if (l != null) {
            levels.add(obj("level_type", 2, "level_no", l.get("level_no").getAsInt()));
        }
        s.add("level_list", levels);
        return s;
    }

    /** ClassReplayStruct. */
    JsonObject replay(JsonObject c) {
        JsonArray edited = new JsonArray();
        String replayVid = "";
        if (c.has("videos") && status(c) == FINISH) {
            for (JsonElement v : c.getAsJsonArray("videos")) {
                edited.add(obj("vid", v.getAsString(), "cover_url", url("/static/replay_cover.png"), "type", 1));
                replayVid = v.getAsString();
            }
        }
        return obj("replay_class_url", replayVid.isEmpty() ? "" : "snssdk1277://video/fullscreen_video?vid=" + replayVid,
                "replay_video_id", replayVid, "edited_video_list", edited, "duration", (int) ((c.get("end").getAsLong() - c.get("begin").getAsLong()) / 1000));
    }

    private int classDayCount(JsonObject c) {
        int n = 0;
        for (JsonObject other : studentClasses()) {
            if (other.get("begin").getAsLong() <= c.get("begin").getAsLong()) {
                n++;
            }
        }
        return n;
    }

    /** ClassInfo (the older class shape; public classes). */
    JsonObject classInfo(JsonObject c) {
        long id = c.get("class_id").getAsLong();
        int status = status(c);
        boolean held = c.get("booked").getAsBoolean() && c.get("status").getAsInt() != STUDENT_CANCEL;
        int remained = c.has("capacity") ? c.get("capacity").getAsInt() - c.get("taken").getAsInt() : (held ? 0 : 1);
        boolean replay = c.has("videos") && c.get("end").getAsLong() < now();
        JsonObject i = obj("class_id", id, "class_id_str", String.valueOf(id), "status", status,
                "class_day", Integer.parseInt(format("yyyyMMdd", c.get("begin").getAsLong())),
                "begin_time", c.get("begin").getAsLong(), "end_time", c.get("end").getAsLong(),
                "reserved", held ? 1 : 0, "remained", (long) remained, "prepare_status", 0, "homework_status", 0,
                "replayable", replay ? 1 : 0, "video_replayable", replay ? 1 : 0, "need_buy", 0,
                "can_cancel", held && c.get("begin").getAsLong() - CANCEL_DEADLINE > now() ? 1 : 0,
                "rank_percentage", 0, "patrol_class_url", "", "vendor", "ex", "new_tag", false, "master_percentage", 0,
                "student_amount", c.has("taken") ? c.get("taken").getAsInt() : (held ? 1 : 0), "is_minor_over_term", false);
        JsonObject teacher = teacherInfo(c.get("teacher_uid").getAsLong());
        i.add("teacher_info", teacher == null ? JsonNull.INSTANCE : teacher);
        JsonObject lesson = lessons.get(c.get("lesson_id").getAsLong());
        if (lesson != null) {
            JsonArray levelList = new JsonArray();
            levelList.add(lesson.get("level_no").getAsInt());
            JsonArray typeList = new JsonArray();
            typeList.add(2);
            JsonObject l = obj("lesson_id", lesson.get("lesson_id").getAsLong(), "lesson_type", 0,
                    "course_type", courseType(c), "lesson_title", lesson.get("topic").getAsString(),
                    "content", lesson.get("words").getAsString(), "cover_img", image("/static/lesson_" + lesson.get("lesson_id").getAsLong() + ".png"),
                    "course_type_name", courseType(c) == CORE_PUBLIC ? "公开课" : courseType(c) == MINOR ? "专项课" : "主修课",
                    "level_no", lesson.get("level_no").getAsInt(), "unit_no", lesson.get("unit_no").getAsInt(),
                    "level_type", 2, "lesson_no", lesson.get("lesson_no").getAsInt());
            l.add("level_list", levelList);
            l.add("level_type_list", typeList);
            i.add("lesson", l);
        }
        if (replay && held) {
            JsonArray edited = new JsonArray();
            for (JsonElement v : c.getAsJsonArray("videos")) {
                edited.add(videoInfo(v.getAsString(), lesson == null ? "" : lesson.get("topic").getAsString(), "/static/replay_cover.png", 1500));
            }
            i.add("history", obj("replay_url", "", "replay_video_id", c.getAsJsonArray("videos").get(0).getAsString(),
                    "edited_video_list", edited, "report_schema", ""));
        }
        return i;
    }

    /** ParentAddressInfo. */
    JsonObject address(JsonObject a) {
        JsonObject r = a.deepCopy();
        r.addProperty("province_name", districtName(a.get("province_id").getAsString()));
        r.addProperty("city_name", districtName(a.get("city_id").getAsString()));
        r.addProperty("county_name", districtName(a.get("county_id").getAsString()));
        return r;
    }

    String districtName(String id) {
        return findDistrict(data.getAsJsonArray("districts"), id);
    }

    private static String findDistrict(JsonArray list, String id) {
        if (list == null) {
            return null;
        }
        for (JsonElement e : list) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("id").getAsString().equals(id)) {
                return d.get("name").getAsString();
            }
            String inner = findDistrict(d.getAsJsonArray("children"), id);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    long messageTime(JsonObject m) {
        return m.has("time") ? m.get("time").getAsLong() : now() - m.get("minutes_ago").getAsLong() * MINUTE;
    }

    // ---- JSON helpers ----

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], json(keysAndValues[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof List) {
            JsonArray array = new JsonArray();
            for (Object item : (List<?>) value) {
                array.add(json(item));
            }
            return array;
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }

    /** One page of a list (1-based page_no) and its PaginationStruct. */
    static <T> List<T> page(List<T> all, int pageNo, int size, JsonObject pageInfoOut) {
        int count = size <= 0 ? 20 : size;
        int from = Math.min(all.size(), (pageNo - 1) * count);
        int to = Math.min(all.size(), from + count);
        pageInfoOut.addProperty("page_no", pageNo);
        pageInfoOut.addProperty("has_more", to < all.size());
        pageInfoOut.addProperty("total_count", all.size());
        return new ArrayList<>(all.subList(from, to));
    }

    static JsonObject pageInfo() {
        return new JsonObject();
    }
}
