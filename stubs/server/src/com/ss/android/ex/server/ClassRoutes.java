// Part of the replacement server (stubs/server): classes and teachers — bookable days and slots,
// booking (adds the class to the timetable and uses a class hour), cancelling (gives the hour back),
// rescheduling, the timetable and class details, teachers (lists with filters, details, comments,
// follow), the index page's cards, public classes, minor (series) courses, auto-schedule plans,
// comments after class and the classroom entry.
package com.ss.android.ex.server;

import static com.ss.android.ex.server.ServerState.DAY;
import static com.ss.android.ex.server.ServerState.MINUTE;
import static com.ss.android.ex.server.ServerState.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ClassRoutes {
    private static final long SLOT = 30 * MINUTE;

    private ClassRoutes() {
    }

    static void register(ReplacementServer server, ServerState s) {
        // bookable days and slots
        server.route("GET", "/exkid/parent/v1/class_time/", r -> bookDays(s, 7));
        server.route("GET", "/api/parent/class/v1/reservable_day_list/", r -> reservableDays(s, r));
        server.route("GET", "/api/parent/class/v1/reservable_time_list/", r -> reservableTimes(s, r));
        server.route("GET", "/exkid/parent/v1/class_day_detail/", r -> majorSlots(s, r.lng("begin_time", 0), r.lng("end_time", 0)));
        server.route("GET", "/exkid/parent/v1/teacher_class_day_detail/", r -> teacherSlots(s, r.lng("teacher_uid", 0), r.lng("begin_time", 0), r.lng("end_time", 0)));
        server.route("GET", "/api/parent/class/v1/teacher_class_days_detail/", r -> teacherDays(s, r));
        // booking and cancelling
        server.route("POST", "/exkid/parent/v1/class_commit/", r -> {
            book(s, r.lng("class_id", 0));
            return new JsonObject();
        });
        server.route("POST", "/api/parent/class/v1/schedule_cancel/", r -> cancel(s, r.lng("class_id", 0), r.lng("reason_code", 0), r.str("reason_text", "")));
        server.route("POST", "/exkid/parent/v1/class_cancel/", r -> cancel(s, r.lng("class_id", 0), 0, ""));
        server.route("POST", "/api/parent/class/v1/cancel/", r -> cancel(s, r.lng("class_id", 0), 0, ""));
        server.route("POST", "/exkid/parent/schedule_commit/", r -> reschedule(s, r));
        server.route("GET", "/api/parent/class/v2/cancel_reason_list/", r -> cancelReasons(s, r));
        // timetable and class details
        server.route("GET", "/api/parent/class/v1/list/", r -> classList(s, r));
        server.route("GET", "/api/parent/class/v1/details/", r -> s.classDetails(s.classById(r.lng("class_id", 0))));
        server.route("GET", "/api/parent/class/v1/uncomment_remind/", r -> uncommented(s));
        server.route("GET", "/api/parent/class/v1/enter_classroom/", r -> enterClassroom(s, r));
        server.route("GET", "/api/parent/class/v1/refresh_details/", r -> refreshClassroom(s, r));
        server.route("GET", "/api/parent/class/v1/edited_video_list/", r -> editedVideos(s, r));
        server.route("GET", "/api/parent/class/v1/comment_tags/", r -> commentTags(s));
        server.route("POST", "/api/parent/class/v1/comment_submit/", r -> commentV1(s, r));
        server.route("POST", "/api/parent/class/v2/comment_submit/", r -> commentV2(s, r));
        server.route("GET", "/api/parent/user/v1/finished_course_report_info/", r -> finishedCourseReport(s));
        // teachers
        server.route("GET", "/api/parent/teacher/v2/list/", r -> teacherList(s, r, false));
        server.route("GET", "/api/parent/teacher/v2/list4_auto_schedule/", r -> teacherList(s, r, true));
        server.route("GET", "/api/parent/teacher/v1/details/", r -> teacherDetails(s, r.lng("teacher_uid", 0)));
        server.route("GET", "/api/parent/teacher/v1/comment_list/", r -> teacherComments(s, r));
        server.route("POST", "/exkid/parent/v1/follow_teacher/", r -> follow(s, r));
        server.route("GET", "/api/parent/teacher/v1/filter_tag_list/", r -> tagList(s));
        server.route("GET", "/exkid/parent/v1/po_recom_teacher_list_brow/", r -> recommendTeachers(s));
        server.route("GET", "/exkid/parent/v1/promotion_teacher_list/", r -> promotionTeachers(s, r));
        server.route("GET", "/api/parent/teacher/v1/show_world_home_list/", r -> worldTour(s, r.pageNo(), r.integer("page_size", 3)));
        server.route("GET", "/api/parent/teacher/v1/show_world_list/", r -> worldTour(s, r.pageNo(), 10));
        // index and course-centre cards
        server.route("GET", "/api/parent/class/v1/recommend_class/", r -> recommendClass(s));
        server.route("GET", "/api/parent/user/v1/book_course_cards/", r -> bookCourseCards(s));
        // the monthly share campaign's card, while one runs (the seed has none)
        server.route("GET", "/api/parent/marketing/v1/home_card/", r -> { JsonObject card = s.data.has("home_share_card")
                ? s.data.getAsJsonObject("home_share_card").deepCopy() : new JsonObject();
            if (card.has("url")) {
                card.addProperty("url", s.url(card.get("url").getAsString()));
            }
            return card; });
        server.route("GET", "/api/parent/resource/v1/biggie_live_show_home_card/", r -> liveShow(s));
        // public classes
        server.route("GET", "/exkid/parent/v1/public_lesson_list_brow/", r -> publicList(s, r));
        server.route("GET", "/exkid/parent/v1/public_class_detail/", r -> s.classInfo(publicClass(s, r.lng("class_id", 0))));
        // minor (series) courses
        server.route("GET", "/api/parent/course/v1/minor_list/", r -> minorList(s, r));
        server.route("GET", "/api/parent/course/v1/minor_details/", r -> minorDetails(s, minor(s, r.lng("course_id", 0))));
        server.route("GET", "/api/parent/class/v1/short_minor_list/", r -> minorClasses(s, r));
        server.route("POST", "/api/parent/class/v1/course_signup_check/", r -> signUpCheck(s, minor(s, r.lng("course_id", 0))));
        server.route("POST", "/api/parent/class/v1/course_signup/", r -> signUp(s, minor(s, r.lng("course_id", 0))));
        server.route("POST", "/api/parent/class/v1/batch_reserve/", r -> batchReserve(s, r));
        server.route("POST", "/api/parent/class/v1/batch_complement_reserve/", r -> complementReserve(s, r));
        server.route("POST", "/api/parent/class/v1/reserve/", r -> reserveOne(s, r));
        server.route("POST", "/api/parent/class/v1/batch_cancel/", r -> batchCancel(s, r));
        server.route("POST", "/api/parent/class/v1/batch_reschedule/", r -> batchReschedule(s, r));
        // auto-schedule plans
        server.route("GET", "/api/parent/class/v1/auto_schedule_plan/", r -> autoPlan(s, r));
        server.route("POST", "/api/parent/class/v3/auto_schedule_plan_submit/", r -> submitAutoPlan(s, r));
        server.route("POST", "/api/parent/class/v1/auto_schedule_plan_switch_submit/", r -> switchAutoPlan(s, r));
        server.route("GET", "/api/parent/class/v1/additional_schedule_plan/", r -> additionalPlan(s, r));
        server.route("POST", "/api/parent/class/v3/additional_schedule_plan_submit/", r -> submitAdditionalPlan(s, r));
        server.route("GET", "/api/parent/class/v1/schedule_plan_result/", r -> planResult(s));
    }

    // ---------------------------------------------------------------- days and slots

    private static JsonArray bookDays(ServerState s, int days) {
        JsonArray list = new JsonArray();
        String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        for (int i = 0; i < days; i++) {
            long begin = s.dayOffset(i);
            Calendar c = ServerState.calendar();
            c.setTimeInMillis(begin);
            String text = i == 0 ? "今天" : i == 1 ? "明天" : week[c.get(Calendar.DAY_OF_WEEK) - 1];
            list.add(obj("show_text", text, "month_day", ServerState.format("MM-dd", begin),
                    "begin_time", begin, "end_time", begin + DAY - 1));
        }
        return list;
    }

    /** Minor courses: the days of the course's class window that are still ahead; others: a week. */
    private static JsonArray reservableDays(ServerState s, Request r) throws ApiError {
        if (r.integer("course_type", 0) != ServerState.MINOR) {
            return bookDays(s, 7);
        }
        JsonObject m = minor(s, r.lng("course_id", 0));
        JsonArray all = bookDays(s, m.get("class_end_day").getAsInt() + 1);
        JsonArray list = new JsonArray();
        for (JsonElement e : all) {
            long begin = e.getAsJsonObject().get("begin_time").getAsLong();
            if (begin >= s.dayOffset(Math.max(0, m.get("class_begin_day").getAsInt()))) {
                list.add(e);
            }
        }
        return list;
    }

    private static JsonObject bookTime(long begin, int status, long classId, long lessonId, String tips) {
        return obj("begin_time", begin, "end_time", begin + SLOT, "show_text", ServerState.format("HH:mm", begin),
                "status", status, "lesson_id", lessonId, "class_id", classId, "tips", tips);
    }

    private static JsonArray reservableTimes(ServerState s, Request r) throws ApiError {
        long begin = r.lng("begin_time", 0);
        long end = r.lng("end_time", 0);
        if (r.integer("course_type", 0) != ServerState.MINOR) {
            return majorSlots(s, begin, end);
        }
        JsonObject m = minor(s, r.lng("course_id", 0));
        long courseId = m.get("course_id").getAsLong();
        long first = s.dayOffset(m.get("class_begin_day").getAsInt());
        long last = s.dayOffset(m.get("class_end_day").getAsInt() + 1);
        JsonArray list = new JsonArray();
        for (long day = s.dayStart(begin); day < end; day += DAY) {
            for (JsonElement t : m.getAsJsonArray("slot_times")) {
                String[] hm = t.getAsString().split(":");
                long at = day + Integer.parseInt(hm[0]) * 60 * MINUTE + Integer.parseInt(hm[1]) * MINUTE;
                if (at < begin || at >= end) {
                    continue;
                }
                JsonObject clash = s.clash(at, at + ServerState.MINOR_LENGTH, -1);
                int status;
                long classId = 0;
                if (clash != null && clash.get("course_id").getAsLong() == courseId) {
                    status = 3;
                    classId = clash.get("class_id").getAsLong();
                } else if (at <= ServerState.now() || at < first || at >= last) {
                    status = 0;
                } else {
                    status = clash != null ? 2 : 1;
                }
                list.add(bookTime(at, status, classId, 0, status == 2 ? "该时段已有其他课程" : ""));
            }
        }
        return list;
    }

    /** Major slots of all teachers in [begin, end), one per start time. */
    private static JsonArray majorSlots(ServerState s, long begin, long end) {
        Map<Long, JsonObject> byTime = new LinkedHashMap<>();
        List<JsonObject> candidates = new ArrayList<>(s.classes.values());
        candidates.sort(Comparator.comparingLong(c -> c.get("begin").getAsLong()));
        for (JsonObject c : candidates) {
            long at = c.get("begin").getAsLong();
            if (!"major".equals(c.get("kind").getAsString()) || at < begin || (end > 0 && at >= end)) {
                continue;
            }
            int status = slotStatus(s, c);
            JsonObject current = byTime.get(at);
            // a bookable slot wins over a full one; the child's own class wins over both
            if (current == null || rank(status) > rank(current.get("status").getAsInt())) {
                byTime.put(at, bookTime(at, status, status == 3 ? c.get("class_id").getAsLong() : 0,
                        status == 3 ? c.get("lesson_id").getAsLong() : 0, ""));
            }
        }
        return ServerState.array(new ArrayList<>(byTime.values()));
    }

    private static int rank(int status) {
        return status == 3 ? 3 : status == 1 ? 2 : status == 2 ? 1 : 0;
    }

    /** BookTime status of one class for the child: 0 gone, 1 bookable, 2 full/clashing, 3 booked. */
    private static int slotStatus(ServerState s, JsonObject c) {
        boolean held = c.get("booked").getAsBoolean() && c.get("status").getAsInt() != ServerState.STUDENT_CANCEL;
        if (held && s.studentClasses().contains(c)) {
            return 3;
        }
        if (c.get("begin").getAsLong() <= ServerState.now()) {
            return 0;
        }
        if (c.get("booked").getAsBoolean()) {
            return 2;
        }
        return s.clash(c.get("begin").getAsLong(), c.get("end").getAsLong(), -1) != null ? 2 : 1;
    }

    private static JsonArray teacherSlots(ServerState s, long uid, long begin, long end) throws ApiError {
        teacher(s, uid);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.classes.values()) {
            long at = c.get("begin").getAsLong();
            if ("major".equals(c.get("kind").getAsString()) && c.get("teacher_uid").getAsLong() == uid
                    && at >= begin && (end <= 0 || at < end) && (!c.get("booked").getAsBoolean() || slotStatus(s, c) == 3)) {
                int status = slotStatus(s, c);
                list.add(bookTime(at, status, c.get("class_id").getAsLong(), c.get("lesson_id").getAsLong(),
                        status == 2 ? "该时段已有其他课程" : ""));
            }
        }
        list.sort(Comparator.comparingLong(o -> o.get("begin_time").getAsLong()));
        return ServerState.array(list);
    }

    private static JsonArray teacherDays(ServerState s, Request r) throws ApiError {
        long uid = r.lng("teacher_uid", 0);
        long begin = s.dayStart(r.lng("begin_time", s.today));
        long end = r.lng("end_time", begin + 7 * DAY);
        JsonArray list = new JsonArray();
        for (long day = begin; day < end; day += DAY) {
            JsonArray slots = teacherSlots(s, uid, day, day + DAY);
            boolean reservable = false;
            for (JsonElement e : slots) {
                reservable |= e.getAsJsonObject().get("status").getAsInt() == 1;
            }
            list.add(obj("day_timestamp", day, "class_day_detail", slots, "has_reservable_class", reservable));
        }
        return list;
    }

    // ---------------------------------------------------------------- booking

    /** Books a class for the child: it joins the timetable and uses a class hour. */
    static JsonObject book(ServerState s, long classId) throws ApiError {
        JsonObject c = s.classById(classId);
        String kind = c.get("kind").getAsString();
        boolean held = c.get("booked").getAsBoolean() && c.get("status").getAsInt() != ServerState.STUDENT_CANCEL;
        if (held && s.studentClasses().contains(c)) {
            throw new ApiError(ApiError.ALREADY_BOOKED, "您已预约该课程");
        }
        if (c.get("begin").getAsLong() <= ServerState.now()) {
            throw new ApiError(ApiError.CLASS_FULL, "该课程已开始，无法预约");
        }
        if ("public".equals(kind) && c.get("taken").getAsInt() >= c.get("capacity").getAsInt()) {
            throw new ApiError(ApiError.CLASS_FULL, "名额已满");
        }
        if ("major".equals(kind) && c.get("booked").getAsBoolean()) {
            throw new ApiError(ApiError.CLASS_FULL, "该时段老师已被约满");
        }
        if (s.clash(c.get("begin").getAsLong(), c.get("end").getAsLong(), classId) != null) {
            throw new ApiError(ApiError.TIME_TAKEN, "您在该时段已预约了其他老师");
        }
        String hours = "public".equals(kind) ? "core_public" : "major";
        if (!"minor".equals(kind)) {
            if (s.classHours(hours) <= 0) {
                throw new ApiError(ApiError.NO_CLASS_HOURS, "课时不足，请联系课程顾问");
            }
            s.setClassHours(hours, s.classHours(hours) - 1);
        }
        if ("major".equals(kind)) {
            long lesson = s.nextMajorLesson();
            c.addProperty("lesson_id", lesson);
            c.addProperty("course_id", s.lessons.get(lesson).get("course_id").getAsLong());
        }
        if ("public".equals(kind)) {
            c.addProperty("taken", c.get("taken").getAsInt() + 1);
        }
        c.addProperty("booked", true);
        c.addProperty("status", ServerState.RESERVED);
        return c;
    }

    /** Cancels a booked class: it leaves the timetable and its class hour comes back. */
    private static JsonObject cancel(ServerState s, long classId, long reasonCode, String reasonText) throws ApiError {
        JsonObject c = s.classById(classId);
        if (!s.studentClasses().contains(c)) {
            throw new ApiError(ApiError.NOT_FOUND, "没有找到这节已预约的课");
        }
        if (s.status(c) != ServerState.RESERVED) {
            throw new ApiError(ApiError.CANNOT_CANCEL, "该课程已开始或已结束，无法取消");
        }
        if (c.get("begin").getAsLong() - ServerState.CANCEL_DEADLINE <= ServerState.now()) {
            throw new ApiError(ApiError.CANNOT_CANCEL, "开课前2小时内不能取消");
        }
        release(s, c);
        JsonObject record = obj("class_id", classId, "reason_code", reasonCode, "reason_text", reasonText, "time", ServerState.now());
        if (!s.data.has("cancellations")) {
            s.data.add("cancellations", new JsonArray());
        }
        s.data.getAsJsonArray("cancellations").add(record);
        return new JsonObject();
    }

    private static void release(ServerState s, JsonObject c) {
        String kind = c.get("kind").getAsString();
        if ("minor".equals(kind)) {
            c.addProperty("status", ServerState.STUDENT_CANCEL);
            return;
        }
        String hours = "public".equals(kind) ? "core_public" : "major";
        s.setClassHours(hours, s.classHours(hours) + 1);
        if ("public".equals(kind)) {
            c.addProperty("taken", Math.max(0, c.get("taken").getAsInt() - 1));
        } else {
            c.addProperty("lesson_id", 0L);
            c.addProperty("course_id", 0L);
            c.remove("comment");
        }
        c.addProperty("booked", false);
        c.addProperty("status", ServerState.RESERVABLE);
    }

    /** Books the new class, then gives up the old one (both or neither). */
    private static JsonObject reschedule(ServerState s, Request r) throws ApiError {
        long newId = r.lng("class_id", 0);
        if (newId == 0) {
            newId = parseId(r.str("class_id_str"));
        }
        long oldId = parseId(r.str("cancel_class_id_str"));
        JsonObject old = s.classById(oldId);
        if (!s.studentClasses().contains(old)) {
            throw new ApiError(ApiError.NOT_FOUND, "没有找到要调整的课");
        }
        if (s.status(old) != ServerState.RESERVED || old.get("begin").getAsLong() - ServerState.CANCEL_DEADLINE <= ServerState.now()) {
            throw new ApiError(ApiError.CANNOT_CANCEL, "开课前2小时内不能调课");
        }
        long lesson = old.get("lesson_id").getAsLong();
        release(s, old);
        try {
            JsonObject booked = book(s, newId);
            if ("major".equals(booked.get("kind").getAsString())) {
                booked.addProperty("lesson_id", lesson);
            }
        } catch (ApiError e) {
            book(s, oldId); // put the old class back
            old.addProperty("lesson_id", lesson);
            throw e;
        }
        return new JsonObject();
    }

    private static long parseId(String text) {
        if (text == null) {
            return 0;
        }
        String digits = text.replaceAll("[^0-9,]", "");
        if (digits.contains(",")) {
            digits = digits.substring(0, digits.indexOf(','));
        }
        try {
            return digits.isEmpty() ? 0 : Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The reasons, each with the same teacher's or other teachers' free slots near the class. */
    private static JsonObject cancelReasons(ServerState s, Request r) throws ApiError {
        JsonObject c = s.classById(parseId(r.str("class_id")));
        JsonArray sameTeacher = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonObject open : s.classes.values()) {
            if (!"major".equals(open.get("kind").getAsString()) || slotStatus(s, open) != 1) {
                continue;
            }
            JsonObject t = s.teachers.get(open.get("teacher_uid").getAsLong());
            long id = open.get("class_id").getAsLong();
            JsonObject lesson = s.lessons.get(c.get("lesson_id").getAsLong());
            JsonObject rec = obj("avatar_url", s.url(t.get("avatar").getAsString()), "begin_time", open.get("begin").getAsLong(),
                    "class_id", id, "class_id_str", String.valueOf(id), "course_type", s.courseType(c),
                    "end_time", open.get("end").getAsLong(), "lesson_name", lesson == null ? "" : lesson.get("topic").getAsString(),
                    "name", t.get("name").getAsString(), "teacher_age", t.get("teacher_age").getAsInt(),
                    "teacher_uid_str", String.valueOf(t.get("teacher_uid").getAsLong()));
            (open.get("teacher_uid").getAsLong() == c.get("teacher_uid").getAsLong() ? sameTeacher : others).add(rec);
        }
        JsonArray reasons = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("cancel_reasons")) {
            JsonObject reason = e.getAsJsonObject().deepCopy();
            if (reason.get("type").getAsInt() == 2) {
                boolean same = sameTeacher.size() > 0;
                reason.add("recommend_slot_list", obj("recommend_list", same ? sameTeacher : others,
                        "recommend_type", same ? 1 : 3));
            }
            reasons.add(reason);
        }
        boolean late = c.get("begin").getAsLong() - ServerState.now() < DAY;
        return obj("cancel_reason_list", reasons, "cancel_tips_show_flag", late ? 1 : 0,
                "cancel_tips", late ? "距离上课不足24小时，请尽量不要取消" : "");
    }

    // ---------------------------------------------------------------- timetable

    private static List<Integer> intList(Request r, String name) {
        List<Integer> list = new ArrayList<>();
        String text = r.str(name, "").replaceAll("[\\[\\]\\s\"]", "");
        for (String part : text.split(",")) {
            if (!part.isEmpty()) {
                try {
                    list.add(Integer.parseInt(part));
                } catch (NumberFormatException ignored) {
                    // not a number
                }
            }
        }
        return list;
    }

    private static JsonObject classList(ServerState s, Request r) {
        List<Integer> types = intList(r, "course_types");
        boolean upcoming = r.flag("only_upcoming");
        boolean history = r.flag("only_history");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.studentClasses()) {
            int status = s.status(c);
            if (!types.isEmpty() && !types.contains(s.courseType(c))) {
                continue;
            }
            if (upcoming && !(status == ServerState.RESERVED || status == ServerState.CLASSING)) {
                continue;
            }
            if (history && status != ServerState.FINISH) {
                continue;
            }
            list.add(c);
        }
        if (r.flag("reversed")) {
            Collections.reverse(list);
        }
        JsonObject pageInfo = ServerState.pageInfo();
        List<JsonObject> page = ServerState.page(list, r.pageNo(), r.integer("page_size", 20), pageInfo);
        JsonArray items = new JsonArray();
        for (JsonObject c : page) {
            items.add(s.classSummary(c));
        }
        return obj("list_data", items, "page_info", pageInfo);
    }

    /** The latest finished class without a comment, as UnCommentPage. */
    private static JsonObject uncommented(ServerState s) {
        JsonObject found = null;
        for (JsonObject c : s.studentClasses()) {
            if (s.status(c) == ServerState.FINISH && !c.has("comment")) {
                found = c;
            }
        }
        return obj("data", found == null ? JsonNull.INSTANCE : s.classDetails(found));
    }

    private static JsonObject heldClass(ServerState s, long classId) throws ApiError {
        JsonObject c = s.classById(classId);
        if (!s.studentClasses().contains(c)) {
            throw new ApiError(ApiError.NOT_FOUND, "没有找到这节课");
        }
        return c;
    }

    private static JsonObject enterClassroom(ServerState s, Request r) throws ApiError {
        JsonObject c = heldClass(s, r.lng("class_id", 0));
        long id = c.get("class_id").getAsLong();
        int status = s.status(c);
        String replay = s.replay(c).get("replay_video_id").getAsString();
        return obj("patrol_class_url", RoomRoutes.patrolUrl(s, c), "replay_class_url", replay.isEmpty() ? "" : "snssdk1277://video/fullscreen_video?vid=" + replay,
                "course_type", s.courseType(c), "vendor", RoomRoutes.vendor(s, c, "ex"), "password", String.valueOf(id % 1_000_000),
                "class_key", "room-" + id, "tky_record_path", "", "replay_vid", replay, "status", status,
                "class_id", id, "class_id_str", String.valueOf(id));
    }

    private static JsonObject refreshClassroom(ServerState s, Request r) throws ApiError {
        JsonObject c = heldClass(s, r.lng("class_id", 0));
        return obj("refresh_duration", 30, "class_url", "snssdk1277://classroom/enter?class_id=" + c.get("class_id").getAsLong(),
                "vendor", "ex", "class_key", "room-" + c.get("class_id").getAsLong(), "can_change_classroom", 0);
    }

    private static JsonObject editedVideos(ServerState s, Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.studentClasses()) {
            if (s.status(c) == ServerState.FINISH && c.has("videos")) {
                list.add(c);
            }
        }
        if (r.flag("reversed")) {
            Collections.reverse(list);
        }
        JsonObject pageInfo = ServerState.pageInfo();
        JsonArray items = new JsonArray();
        for (JsonObject c : ServerState.page(list, r.pageNo(), r.integer("page_size", 10), pageInfo)) {
            JsonArray videos = new JsonArray();
            JsonObject lesson = s.lessons.get(c.get("lesson_id").getAsLong());
            for (JsonElement v : c.getAsJsonArray("videos")) {
                videos.add(s.videoInfo(v.getAsString(), lesson == null ? "" : lesson.get("topic").getAsString(), "/static/replay_cover.png", 90));
            }
            long begin = c.get("begin").getAsLong();
            items.add(obj("lesson", s.lessonSummary(c), "comment", s.comment(c),
                    "edited_video_info", obj("edit_video_list", videos, "master_percentage", 90, "rank_percentage", 80,
                            "class_day", Integer.parseInt(ServerState.format("yyyyMMdd", begin)), "begin_time", begin,
                            "end_time", c.get("end").getAsLong())));
        }
        return obj("list_data", items, "page_info", pageInfo);
    }

    private static JsonObject commentTags(ServerState s) {
        JsonObject tags = s.data.getAsJsonObject("comment_tags");
        JsonArray levels = new JsonArray();
        for (int star = 1; star <= 5; star++) {
            levels.add(obj("star_level", star, "teacher_tags", tags.get("teacher").deepCopy(),
                    "courseware_tags", tags.get("courseware").deepCopy(), "network_tags", tags.get("network").deepCopy()));
        }
        return obj("star_comment_tags", levels);
    }

    private static JsonObject commentable(ServerState s, long classId) throws ApiError {
        JsonObject c = heldClass(s, classId);
        if (s.status(c) != ServerState.FINISH) {
            throw new ApiError(ApiError.BAD_PARAM, "课程结束后才能评价");
        }
        return c;
    }

    private static int stars(Request r, String name) throws ApiError {
        int stars = r.integer(name, 0);
        if (stars < 0 || stars > 5) {
            throw new ApiError(ApiError.BAD_PARAM, "评分应在 1 到 5 之间");
        }
        return stars;
    }

    private static JsonObject commentV1(ServerState s, Request r) throws ApiError {
        JsonObject c = commentable(s, r.lng("class_id", 0));
        c.add("comment", obj("teacher_stars", stars(r, "stars"), "teacher_comment", r.str("comment", ""),
                "lesson_stars", stars(r, "lesson_stars"), "lesson_comment", r.str("lesson_comment", ""),
                "service_stars", stars(r, "service_stars"), "service_comment", r.str("service_comment", ""),
                "comment_time", ServerState.now()));
        return new JsonObject();
    }

    private static JsonArray tags(ServerState s, String group, String ids) {
        JsonArray picked = new JsonArray();
        Set<Long> wanted = new HashSet<>();
        for (String part : (ids == null ? "" : ids).replaceAll("[\\[\\]\\s\"]", "").split(",")) {
            if (!part.isEmpty()) {
                try {
                    wanted.add(Long.parseLong(part));
                } catch (NumberFormatException ignored) {
                    // a tag name, not an id
                }
            }
        }
        for (JsonElement e : s.data.getAsJsonObject("comment_tags").getAsJsonArray(group)) {
            if (wanted.contains(e.getAsJsonObject().get("id").getAsLong())) {
                picked.add(e.deepCopy());
            }
        }
        return picked;
    }

    private static JsonObject commentV2(ServerState s, Request r) throws ApiError {
        JsonObject c = commentable(s, r.lng("class_id", 0));
        c.add("comment", obj("teacher_stars", stars(r, "teacher_stars"), "teacher_comment", r.str("teacher_comment", ""),
                "teacher_tags", tags(s, "teacher", r.str("teacher_tags")),
                "courseware_stars", stars(r, "courseware_stars"), "courseware_comment", r.str("courseware_comment", ""),
                "courseware_tags", tags(s, "courseware", r.str("courseware_tags")),
                "network_stars", stars(r, "network_stars"), "network_comment", r.str("network_comment", ""),
                "network_tags", tags(s, "network", r.str("network_tags")), "comment_time", ServerState.now()));
        // text comments pass the audit at once, and a part without text has nothing to audit: it passes too
        return obj("teacher_comment_audit_flag", 3, "network_comment_audit_flag", 3, "courseware_comment_audit_flag", 3);
    }

    /** The minor course whose classes the child has all finished, if any. */
    private static JsonElement finishedCourseReport(ServerState s) {
        for (JsonObject m : s.minorCourses.values()) {
            long id = m.get("course_id").getAsLong();
            int finished = 0;
            for (JsonObject c : s.studentClasses()) {
                if (c.get("course_id").getAsLong() == id && s.status(c) == ServerState.FINISH) {
                    finished++;
                }
            }
            if (finished > 0 && finished >= m.get("lesson_count").getAsInt()) {
                return obj("course_id", id, "course_name", m.get("course_name").getAsString(),
                        "student_nickname", s.student().get("nickname").getAsString(),
                        "avatar", s.image(s.student().get("avatar").getAsString()),
                        "report_url", s.url("/static/course_report_" + id + ".html"));
            }
        }
        return JsonNull.INSTANCE;
    }

    // ---------------------------------------------------------------- teachers

    private static JsonObject teacher(ServerState s, long uid) throws ApiError {
        JsonObject t = s.teachers.get(uid);
        if (t == null) {
            throw new ApiError(ApiError.NOT_FOUND, "老师不存在");
        }
        return t;
    }

    private static JsonObject teacherDetails(ServerState s, long uid) throws ApiError {
        teacher(s, uid);
        return s.teacherDetails(uid);
    }

    /** Filters: name, sex, following/historical/reservable, tags, days and times of day with a free slot. */
    private static JsonObject teacherList(ServerState s, Request r, boolean autoSchedule) {
        String name = r.str("name", "").trim().toLowerCase();
        int sex = r.integer("sex", 0);
        Set<Long> tagIds = new HashSet<>();
        JsonElement tagJson = r.json("tag_id_list");
        if (tagJson != null && tagJson.isJsonArray()) {
            for (JsonElement e : tagJson.getAsJsonArray()) {
                tagIds.add(e.getAsLong());
            }
        }
        List<long[]> dayWindows = new ArrayList<>();
        JsonElement days = r.json("day_time_list");
        if (days != null && days.isJsonArray()) {
            for (JsonElement e : days.getAsJsonArray()) {
                long day = s.dayStart(e.getAsLong());
                dayWindows.add(new long[]{day, day + DAY});
            }
        }
        List<long[]> timeWindows = new ArrayList<>();
        JsonElement times = r.json("class_time_list");
        if (times != null && times.isJsonArray()) {
            for (JsonElement e : times.getAsJsonArray()) {
                JsonObject pair = e.getAsJsonObject();
                timeWindows.add(new long[]{pair.get("begin_time").getAsLong(), pair.get("end_time").getAsLong()});
            }
        }
        JsonElement slotJson = r.json("time_slots");
        List<JsonObject> autoSlots = new ArrayList<>();
        if (slotJson != null && slotJson.isJsonArray()) {
            for (JsonElement e : slotJson.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    autoSlots.add(e.getAsJsonObject());
                }
            }
        }
        List<Long> found = new ArrayList<>();
        for (JsonObject t : s.teachers.values()) {
            long uid = t.get("teacher_uid").getAsLong();
            if (!name.isEmpty() && !t.get("name").getAsString().toLowerCase().contains(name)) {
                continue;
            }
            if ((sex == 1 || sex == 2) && t.get("sex").getAsInt() != sex) {
                continue;
            }
            if (r.flag("only_following") && !t.get("following").getAsBoolean()) {
                continue;
            }
            if (r.flag("only_historical") && !t.get("historical").getAsBoolean()) {
                continue;
            }
            boolean needSlot = r.flag("only_reservable") || !dayWindows.isEmpty() || !timeWindows.isEmpty() || !autoSlots.isEmpty();
            if (needSlot && !hasMatchingSlot(s, uid, dayWindows, timeWindows, autoSlots)) {
                continue;
            }
            if (!tagIds.isEmpty()) {
                boolean any = false;
                for (JsonElement tag : t.getAsJsonArray("tags")) {
                    any |= tagIds.contains(tag.getAsLong());
                }
                if (!any) {
                    continue;
                }
            }
            found.add(uid);
        }
        int size = r.has("page_size") ? r.integer("page_size", 20) : r.integer("page_count", 20);
        JsonObject pageInfo = ServerState.pageInfo();
        JsonArray items = new JsonArray();
        for (long uid : ServerState.page(found, r.pageNo(), size, pageInfo)) {
            items.add(s.teacherDetails(uid));
        }
        return obj("list_data", items, "recommend_flag", autoSchedule ? 1 : 0, "algo", "", "page_info", pageInfo);
    }

    private static boolean hasMatchingSlot(ServerState s, long uid, List<long[]> dayWindows, List<long[]> timeWindows, List<JsonObject> autoSlots) {
        for (long id : s.openClasses(uid)) {
            JsonObject c = s.classes.get(id);
            long begin = c.get("begin").getAsLong();
            long ofDay = begin - s.dayStart(begin);
            boolean dayOk = dayWindows.isEmpty();
            for (long[] w : dayWindows) {
                dayOk |= begin >= w[0] && begin < w[1];
            }
            boolean timeOk = timeWindows.isEmpty();
            for (long[] w : timeWindows) {
                timeOk |= ofDay >= w[0] && ofDay < w[1];
            }
            boolean slotOk = autoSlots.isEmpty();
            Calendar cal = ServerState.calendar();
            cal.setTimeInMillis(begin);
            int weekday = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // Monday = 1 ... Sunday = 7
            long hhmm = cal.get(Calendar.HOUR_OF_DAY) * 100L + cal.get(Calendar.MINUTE);
            for (JsonObject slot : autoSlots) {
                int day = slot.has("day") ? slot.get("day").getAsInt() : 0;
                long from = slot.has("begin") ? slot.get("begin").getAsLong() : 0;
                long to = slot.has("end") ? slot.get("end").getAsLong() : 2400;
                slotOk |= (day == 0 || day == weekday) && hhmm >= from && hhmm < Math.max(to, from + 1);
            }
            if (dayOk && timeOk && slotOk) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject teacherComments(ServerState s, Request r) throws ApiError {
        JsonObject t = teacher(s, r.lng("teacher_uid", 0));
        List<JsonObject> list = new ArrayList<>();
        int i = 0;
        for (JsonElement e : t.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            long time = ServerState.now() - c.get("days_ago").getAsLong() * DAY;
            long classId = t.get("teacher_uid").getAsLong() * 1000 + (++i);
            JsonObject fake = obj("class_id", classId, "kind", "major", "lesson_id", c.get("lesson_id").getAsLong(),
                    "course_id", s.lessons.get(c.get("lesson_id").getAsLong()).get("course_id").getAsLong());
            list.add(obj("comment", c.get("comment").getAsString(), "parent_name", c.get("parent_name").getAsString(),
                    "comment_time", time, "student_avatar_url", s.url("/static/child_avatar.png"), "stars", c.get("stars").getAsInt(),
                    "lesson", s.lessonSummary(fake), "class_id", classId, "class_id_str", String.valueOf(classId), "class_time", time - DAY));
        }
        // the child's own comments on this teacher's classes come first
        for (JsonObject c : s.studentClasses()) {
            if (c.get("teacher_uid").getAsLong() == t.get("teacher_uid").getAsLong() && c.has("comment")) {
                JsonObject m = c.getAsJsonObject("comment");
                long id = c.get("class_id").getAsLong();
                list.add(0, obj("comment", m.has("teacher_comment") ? m.get("teacher_comment").getAsString() : "",
                        "parent_name", s.parent().get("name").getAsString(),
                        "comment_time", m.has("comment_time") ? m.get("comment_time").getAsLong() : c.get("end").getAsLong(),
                        "student_avatar_url", s.url(s.student().get("avatar").getAsString()),
                        "stars", m.has("teacher_stars") ? m.get("teacher_stars").getAsInt() : 5,
                        "lesson", s.lessonSummary(c), "class_id", id, "class_id_str", String.valueOf(id), "class_time", c.get("begin").getAsLong()));
            }
        }
        JsonObject pageInfo = ServerState.pageInfo();
        List<JsonObject> page = ServerState.page(list, r.pageNo(), r.integer("page_size", 10), pageInfo);
        return obj("list_data", ServerState.array(page), "page_info", pageInfo);
    }

    private static JsonObject follow(ServerState s, Request r) throws ApiError {
        JsonObject t = teacher(s, r.lng("teacher_uid", 0));
        t.addProperty("following", r.integer("type", 1) == 1);
        return new JsonObject();
    }

    private static JsonObject tagList(ServerState s) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("teacher_tags")) {
            JsonObject tag = e.getAsJsonObject();
            list.add(obj("tag_name", tag.get("tag_name").getAsString(), "tag_id", tag.get("tag_id").getAsLong()));
        }
        return obj("tag_list", list, "show_flag", 1);
    }

    /** Teachers with a free slot first, the followed ones before the others. */
    private static List<Long> recommended(ServerState s) {
        List<Long> list = new ArrayList<>(s.teachers.keySet());
        list.sort(Comparator.comparing((Long uid) -> !s.reservable(uid))
                .thenComparing(uid -> !s.teachers.get(uid).get("following").getAsBoolean()));
        return list;
    }

    private static JsonArray recommendTeachers(ServerState s) {
        JsonArray list = new JsonArray();
        for (long uid : recommended(s)) {
            list.add(s.teacherInfo(uid));
        }
        return list;
    }

    private static JsonObject promotionTeachers(ServerState s, Request r) {
        List<Long> all = recommended(s);
        int count = Math.max(1, r.integer("page_count", 20));
        JsonArray list = new JsonArray();
        for (long uid : all.subList(0, Math.min(count, all.size()))) {
            list.add(s.teacherInfo(uid));
        }
        return obj("teachers", list, "has_more", count < all.size());
    }

    private static JsonObject worldTour(ServerState s, int pageNo, int size) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("world_tour_videos")) {
            all.add(e.getAsJsonObject());
        }
        JsonObject pageInfo = ServerState.pageInfo();
        JsonArray list = new JsonArray();
        for (JsonObject v : ServerState.page(all, pageNo, size, pageInfo)) {
            String id = v.get("video_id").getAsString();
            JsonObject info = s.videoInfo(id, v.get("video_name").getAsString(), v.get("cover").getAsString(), v.get("duration").getAsInt());
            info.addProperty("play_times", v.get("play_times").getAsLong() + s.videoPlays.getOrDefault(id, 0L));
            list.add(info);
        }
        return obj("page_info", pageInfo, "list_data", list);
    }

    // ---------------------------------------------------------------- index cards

    private static JsonObject recommendClass(ServerState s) {
        JsonObject plan = s.data.getAsJsonObject("plan");
        int planStatus = plan.get("status").getAsInt();
        JsonArray upcoming = new JsonArray();
        for (JsonObject c : s.studentClasses()) {
            int status = s.status(c);
            if (status == ServerState.RESERVED || status == ServerState.CLASSING) {
                upcoming.add(s.classSummary(c));
            }
        }
        JsonArray teachers = new JsonArray();
        for (long uid : recommended(s)) {
            teachers.add(s.teacherInfo(uid));
        }
        boolean fewClasses = upcoming.size() < 2;
        JsonArray cards = new JsonArray();
        for (JsonObject open : s.classes.values()) {
            if ("major".equals(open.get("kind").getAsString()) && slotStatus(s, open) == 1 && cards.size() < 3) {
                JsonObject t = s.teachers.get(open.get("teacher_uid").getAsLong());
                cards.add(obj("class_id", String.valueOf(open.get("class_id").getAsLong()),
                        "teacher_uid", String.valueOf(t.get("teacher_uid").getAsLong()), "teacher_name", t.get("name").getAsString(),
                        "avatar_url", s.url(t.get("avatar").getAsString()), "teaching_age", t.get("teacher_age").getAsInt(),
                        "time_format", ServerState.format("MM-dd HH:mm", open.get("begin").getAsLong()), "valid", true));
            }
        }
        JsonObject recommend = obj("recommend_type", cards.size() > 0 ? 3 : 0, "teacher_type_cards", new JsonArray(),
                "time_type_cards", new JsonArray(), "class_type_cards", cards,
                "default_type_card", obj("title", "去约课", "content", "挑选喜欢的老师和时间"),
                "tip", "本周还可以再约 " + Math.max(0, 3 - upcoming.size()) + " 节课");
        return obj("reserve_class_guide", obj("plan_id", 0L, "title", "开启自动约课", "content", "每周固定时间自动为孩子约课", "button_text", "去设置"),
                "status", planStatus,
                "show_module", obj("auto_schedule_guide", planStatus != 3, "less_consume_or_no_register", fewClasses,
                        "selected_foreign_teachers", true, "timetable", upcoming.size() > 0),
                "selected_foreign_teachers", teachers, "pending_class_timetable", upcoming,
                "recommend_selected_class", fewClasses ? recommend : JsonNull.INSTANCE);
    }

    private static JsonObject bookCourseCards(ServerState s) {
        JsonObject account = s.data.getAsJsonObject("account");
        int plan = s.data.getAsJsonObject("plan").get("status").getAsInt();
        JsonArray cards = new JsonArray();
        if (account.get("purchase_status").getAsInt() == 0) {
            // not bought yet: the trial class comes first
            cards.add(obj("type", 4, "title", "约体验课", "label_text_first", "剩余 " + s.classHours("trial") + " 课时",
                    "label_text_second", "", "icon_desc", "1 对 1 体验", "icon_title", "体验课", "class_status", 2, "plan_status", plan));
        }
        cards.add(obj("type", 1, "title", "约主修课", "label_text_first", "剩余 " + s.classHours("major") + " 课时",
                "label_text_second", "", "icon_desc", "1 对 1 外教", "icon_title", "主修课", "class_status", 2, "plan_status", plan));
        cards.add(obj("type", 0, "title", "自动约课", "label_text_first", plan == 3 ? "已开启" : "未开启", "label_text_second", "",
                "icon_desc", "每周自动约", "icon_title", "自动约课", "class_status", 2, "plan_status", plan));
        cards.add(obj("type", 2, "title", "专项课", "label_text_first", s.minorCourses.size() + " 门可报名", "label_text_second", "",
                "icon_desc", "小班课", "icon_title", "专项课", "class_status", 2, "plan_status", plan));
        cards.add(obj("type", 3, "title", "公开课", "label_text_first", "剩余 " + s.classHours("core_public") + " 课时",
                "label_text_second", "", "icon_desc", "大班直播", "icon_title", "公开课", "class_status", 2, "plan_status", plan));
        return obj("cards", cards, "purchase_status", account.get("purchase_status").getAsInt());
    }

    private static JsonObject liveShow(ServerState s) {
        JsonObject live = s.data.getAsJsonObject("live_show").deepCopy();
        for (String key : new String[]{"card_cover", "class_logo", "cover"}) {
            live.addProperty(key, s.url(live.get(key).getAsString()));
        }
        return obj("biggie_live_show", live);
    }

    // ---------------------------------------------------------------- public classes

    private static JsonObject publicClass(ServerState s, long classId) throws ApiError {
        JsonObject c = s.classById(classId);
        if (!"public".equals(c.get("kind").getAsString())) {
            throw new ApiError(ApiError.NOT_FOUND, "公开课不存在");
        }
        return c;
    }

    private static JsonObject publicList(ServerState s, Request r) {
        List<Integer> types = intList(r, "course_type");
        boolean upcoming = r.flag("need_upcoming");
        boolean history = r.flag("need_history");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.classes.values()) {
            if (!"public".equals(c.get("kind").getAsString())) {
                continue;
            }
            if (!types.isEmpty() && !types.contains(s.courseType(c)) && !types.contains(ServerState.CORE_PUBLIC)) {
                continue;
            }
            boolean past = c.get("end").getAsLong() < ServerState.now();
            if ((upcoming || history) && !((upcoming && !past) || (history && past))) {
                continue;
            }
            list.add(c);
        }
        list.sort(Comparator.comparingLong(c -> c.get("begin").getAsLong()));
        if (r.flag("reversed")) {
            Collections.reverse(list);
        }
        JsonObject pageInfo = ServerState.pageInfo();
        int pageNo = r.pageNo();
        JsonArray items = new JsonArray();
        for (JsonObject c : ServerState.page(list, pageNo, r.integer("page_count", 10), pageInfo)) {
            items.add(s.classInfo(c));
        }
        boolean more = pageInfo.get("has_more").getAsBoolean();
        return obj("classes", items, "next_page_no", more ? pageNo + 1 : pageNo, "has_more", more ? 1 : 0, "page_info", pageInfo);
    }

    // ---------------------------------------------------------------- minor courses

    private static JsonObject minor(ServerState s, long courseId) throws ApiError {
        JsonObject m = s.minorCourses.get(courseId);
        if (m == null) {
            throw new ApiError(ApiError.NOT_FOUND, "课程不存在");
        }
        return m;
    }

    private static List<JsonObject> minorClassesOf(ServerState s, long courseId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.studentClasses()) {
            if ("minor".equals(c.get("kind").getAsString()) && c.get("course_id").getAsLong() == courseId) {
                list.add(c);
            }
        }
        return list;
    }

    private static int minorFinished(ServerState s, long courseId) {
        int n = 0;
        for (JsonObject c : minorClassesOf(s, courseId)) {
            if (s.status(c) == ServerState.FINISH) {
                n++;
            }
        }
        return n;
    }

    private static JsonArray levels(ServerState s) {
        JsonArray levels = new JsonArray();
        levels.add(obj("level_type", 2, "level_no", s.student().get("level_no").getAsInt()));
        return levels;
    }

    private static JsonObject minorSummary(ServerState s, JsonObject m) {
        long id = m.get("course_id").getAsLong();
        boolean full = m.get("student_count").getAsInt() >= m.get("limit_student_count").getAsInt();
        return obj("course_id", id, "course_name", m.get("course_name").getAsString(), "sales_type", m.get("sales_type").getAsInt(),
                "interact_type", m.get("interact_type").getAsInt(), "lesson_count", m.get("lesson_count").getAsInt(),
                "finished_lesson_count", minorFinished(s, id), "status", full ? 2 : 1,
                "reserve_begin_time", s.dayOffset(m.get("reserve_begin_day").getAsInt()),
                "reserve_end_time", s.dayOffset(m.get("reserve_end_day").getAsInt()),
                "class_begin_time", s.dayOffset(m.get("class_begin_day").getAsInt()),
                "class_end_time", s.dayOffset(m.get("class_end_day").getAsInt()),
                "limit_student_count", m.get("limit_student_count").getAsInt(), "student_count", m.get("student_count").getAsInt(),
                "small_cover", s.image(m.get("small_cover").getAsString()), "big_cover", s.image(m.get("big_cover").getAsString()),
                "level_list", levels(s), "new_tag", m.get("new_tag").getAsBoolean(), "student_status", m.get("student_status").getAsInt());
    }

    private static JsonObject minorList(ServerState s, Request r) {
        List<JsonObject> all = new ArrayList<>(s.minorCourses.values());
        if (r.flag("reversed")) {
            Collections.reverse(all);
        }
        JsonObject pageInfo = ServerState.pageInfo();
        JsonArray items = new JsonArray();
        for (JsonObject m : ServerState.page(all, r.pageNo(), r.integer("page_size", 10), pageInfo)) {
            items.add(minorSummary(s, m));
        }
        return obj("list_data", items, "page_info", pageInfo);
    }

    private static JsonObject minorDetails(ServerState s, JsonObject m) {
        JsonObject summary = minorSummary(s, m);
        long id = m.get("course_id").getAsLong();
        List<JsonObject> held = minorClassesOf(s, id);
        boolean signed = m.get("student_status").getAsInt() == 2 || m.get("student_status").getAsInt() == 5;
        boolean canReserve = signed && held.size() < m.get("lesson_count").getAsInt();
        JsonObject d = obj("course_id", id, "course_name", m.get("course_name").getAsString(),
                "sales_type", m.get("sales_type").getAsInt(), "interact_type", m.get("interact_type").getAsInt(),
                "description", m.get("description").getAsString(), "content", s.image(m.get("big_cover").getAsString()),
                "protocol", m.get("protocol").getAsString(), "lesson_count", m.get("lesson_count").getAsInt(),
                "finished_lesson_count", (long) minorFinished(s, id), "limit_study_days", m.get("class_end_day").getAsInt() - m.get("class_begin_day").getAsInt(),
                "first_class_time", held.isEmpty() ? 0L : held.get(0).get("begin").getAsLong(),
                "status", summary.get("status").getAsInt(), "sign_up_time", m.get("sign_up_time").getAsLong(),
                "unreservable_alert_msg", canReserve ? "" : signed ? "已约满全部课程" : "报名后才能约课",
                "reserve_status", canReserve ? 1 : 2, "student_status", m.get("student_status").getAsInt(),
                "small_cover", s.image(m.get("small_cover").getAsString()), "big_cover", s.image(m.get("big_cover").getAsString()));
        for (String key : new String[]{"reserve_begin_time", "reserve_end_time", "class_begin_time", "class_end_time", "limit_student_count", "student_count"}) {
            d.add(key, summary.get(key));
        }
        JsonArray levels = new JsonArray();
        levels.add(obj("level_no", s.student().get("level_no").getAsInt(), "level_type", 2));
        d.add("level_list", levels);
        return d;
    }

    private static JsonObject minorClasses(ServerState s, Request r) throws ApiError {
        JsonObject m = minor(s, r.lng("course_id", 0));
        JsonArray items = new JsonArray();
        for (JsonObject c : minorClassesOf(s, m.get("course_id").getAsLong())) {
            if (r.flag("need_all") || s.status(c) != ServerState.FINISH) {
                items.add(s.classDetails(c));
            }
        }
        // the course's lessons with no class yet: rows with class_id 0 that a plan fills with times
        Set<Long> held = new HashSet<>();
        for (JsonObject c : minorClassesOf(s, m.get("course_id").getAsLong())) {
            held.add(c.get("lesson_id").getAsLong());
        }
        for (JsonObject l : s.lessons.values()) {
            if (l.get("course_id").getAsLong() == m.get("course_id").getAsLong() && !held.contains(l.get("lesson_id").getAsLong())) {
                JsonArray hierarchy = new JsonArray();
                hierarchy.add(obj("name", l.get("topic").getAsString(), "seq_no", l.get("lesson_no").getAsInt()));
                items.add(obj("class_id", 0L, "lesson", obj("lesson_id", l.get("lesson_id").getAsLong(), "hierarchy_info", hierarchy)));
            }
        }
        return obj("list_data", items);
    }

    private static JsonObject signUpCheck(ServerState s, JsonObject m) {
        int status = m.get("student_status").getAsInt();
        int alert;
        boolean allow = false;
        if (status == 2 || status == 5) {
            alert = 2; // SIGNED
        } else if (outOfLevelRange(s, m)) {
            alert = 3; // OUT_OF_LEVEL_RANGE
        } else if (s.classHours("major") < m.get("lesson_count").getAsInt()) {
            alert = 5; // LACK_CONSUME_CLASS: fewer class hours left than the course's lessons
        } else if (m.get("student_count").getAsInt() >= m.get("limit_student_count").getAsInt()) {
            alert = 4; // REJECT: full
        } else if (s.dayOffset(m.get("reserve_end_day").getAsInt()) < ServerState.now()) {
            alert = 4;
        } else {
            alert = 6; // SIGNABLE
            allow = true;
        }
        return obj("allow_signup", allow, "alert_type", alert, "course", obj("course_id", m.get("course_id").getAsLong(),
                "course_name", m.get("course_name").getAsString(), "sign_up_time", m.get("sign_up_time").getAsLong()));
    }

    /** A minor course may name the levels it takes ("min_level", "max_level"); the child's level_no must lie within. */
    private static boolean outOfLevelRange(ServerState s, JsonObject m) {
        int level = s.student().get("level_no").getAsInt();
        return (m.has("min_level") && level < m.get("min_level").getAsInt())
                || (m.has("max_level") && level > m.get("max_level").getAsInt());
    }

    private static JsonObject signUp(ServerState s, JsonObject m) throws ApiError {
        JsonObject check = signUpCheck(s, m);
        if (check.get("alert_type").getAsInt() == 2) {
            throw new ApiError(ApiError.ALREADY_BOOKED, "您已报名该课程");
        }
        if (!check.get("allow_signup").getAsBoolean()) {
            throw new ApiError(ApiError.SIGN_UP_FAILED, "报名失败，请查看其他课程");
        }
        m.addProperty("student_status", 2);
        m.addProperty("sign_up_time", ServerState.now());
        m.addProperty("student_count", m.get("student_count").getAsInt() + 1);
        return new JsonObject();
    }

    private static JsonObject signedMinor(ServerState s, long courseId) throws ApiError {
        JsonObject m = minor(s, courseId);
        int status = m.get("student_status").getAsInt();
        if (status != 2 && status != 5) {
            throw new ApiError(ApiError.BAD_PARAM, "请先报名该课程");
        }
        return m;
    }

    /** The begin times the app sends: a JSON list of {"begin_time", "end_time"} (or bare numbers). */
    private static List<Long> times(Request r, String name) throws ApiError {
        JsonElement json = r.json(name);
        if (json == null || !json.isJsonArray()) {
            throw new ApiError(ApiError.BAD_PARAM, "请选择上课时间");
        }
        List<Long> list = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray()) {
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                list.add(o.has("begin_time") ? o.get("begin_time").getAsLong() : o.has("mBeginTime") ? o.get("mBeginTime").getAsLong() : 0L);
            } else if (e.isJsonPrimitive()) {
                list.add(e.getAsLong());
            }
        }
        Collections.sort(list);
        return list;
    }

    /** Adds minor classes at the given times; answers the times it could not take. */
    private static List<Long> reserveMinor(ServerState s, JsonObject m, List<Long> times) throws ApiError {
        long courseId = m.get("course_id").getAsLong();
        List<Long> lessons = new ArrayList<>();
        for (JsonObject l : s.lessons.values()) {
            if (l.get("course_id").getAsLong() == courseId) {
                lessons.add(l.get("lesson_id").getAsLong());
            }
        }
        Set<Long> used = new HashSet<>();
        for (JsonObject c : minorClassesOf(s, courseId)) {
            used.add(c.get("lesson_id").getAsLong());
        }
        List<Long> failed = new ArrayList<>();
        long teacher = s.teachers.keySet().iterator().next();
        for (long at : times) {
            long lesson = 0;
            for (long l : lessons) {
                if (!used.contains(l)) {
                    lesson = l;
                    break;
                }
            }
            if (lesson == 0) {
                if (failed.isEmpty() && times.indexOf(at) == 0) {
                    throw new ApiError(ApiError.SERIES_ALL_BOOKED, "您已预约了系列课所有课程，无法继续预约");
                }
                failed.add(at);
                continue;
            }
            if (at <= ServerState.now() || s.clash(at, at + ServerState.MINOR_LENGTH, -1) != null) {
                failed.add(at);
                continue;
            }
            JsonObject c = s.newClass(s.newId(), "minor", teacher, lesson, courseId, at, ServerState.MINOR_LENGTH, ServerState.RESERVED);
            c.addProperty("booked", true);
            used.add(lesson);
        }
        m.addProperty("student_status", minorClassesOf(s, courseId).isEmpty() ? m.get("student_status").getAsInt() : 5);
        return failed;
    }

    private static JsonObject batchReserve(ServerState s, Request r) throws ApiError {
        JsonObject m = signedMinor(s, r.lng("course_id", 0));
        List<Long> failed = reserveMinor(s, m, times(r, "classes"));
        JsonArray list = new JsonArray();
        for (long at : failed) {
            list.add(obj("begin_time", at, "end_time", at + ServerState.MINOR_LENGTH));
        }
        return obj("list_data", list);
    }

    private static JsonObject complementReserve(ServerState s, Request r) throws ApiError {
        JsonObject m = signedMinor(s, r.lng("course_id", 0));
        List<Long> failed = reserveMinor(s, m, times(r, "classes"));
        if (!failed.isEmpty()) {
            throw new ApiError(ApiError.TIME_TAKEN, "部分时段已有其他课程");
        }
        return new JsonObject();
    }

    private static JsonObject reserveOne(ServerState s, Request r) throws ApiError {
        JsonObject m = signedMinor(s, r.lng("course_id", 0));
        List<Long> at = new ArrayList<>();
        at.add(r.lng("begin_time", 0));
        if (!reserveMinor(s, m, at).isEmpty()) {
            throw new ApiError(ApiError.TIME_TAKEN, "您在该时段已预约了其他课程");
        }
        return new JsonObject();
    }

    private static JsonObject batchCancel(ServerState s, Request r) throws ApiError {
        JsonObject m = signedMinor(s, r.lng("course_id", 0));
        int n = 0;
        for (JsonObject c : minorClassesOf(s, m.get("course_id").getAsLong())) {
            if (s.status(c) == ServerState.RESERVED) {
                release(s, c);
                n++;
            }
        }
        if (n == 0) {
            throw new ApiError(ApiError.CANNOT_CANCEL, "没有可以取消的课");
        }
        return new JsonObject();
    }

    /** Moves the child's upcoming classes of the course, in order, to the given times. */
    private static JsonObject batchReschedule(ServerState s, Request r) throws ApiError {
        JsonObject m = signedMinor(s, r.lng("course_id", 0));
        List<Long> times = times(r, "classes");
        List<JsonObject> upcoming = new ArrayList<>();
        for (JsonObject c : minorClassesOf(s, m.get("course_id").getAsLong())) {
            if (s.status(c) == ServerState.RESERVED) {
                upcoming.add(c);
            }
        }
        if (upcoming.isEmpty()) {
            throw new ApiError(ApiError.CANNOT_CANCEL, "没有可以调整的课");
        }
        for (int i = 0; i < Math.min(times.size(), upcoming.size()); i++) {
            long at = times.get(i);
            JsonObject c = upcoming.get(i);
            if (at <= ServerState.now() || s.clash(at, at + ServerState.MINOR_LENGTH, c.get("class_id").getAsLong()) != null) {
                throw new ApiError(ApiError.TIME_TAKEN, "您在该时段已预约了其他课程");
            }
        }
        for (int i = 0; i < Math.min(times.size(), upcoming.size()); i++) {
            JsonObject c = upcoming.get(i);
            c.addProperty("begin", times.get(i));
            c.addProperty("end", times.get(i) + ServerState.MINOR_LENGTH);
        }
        return new JsonObject();
    }

    // ---------------------------------------------------------------- auto-schedule plans

    private static JsonArray planTeachers(ServerState s, JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject t = s.teacherSummary(id.getAsLong());
            if (t != null) {
                list.add(t);
            }
        }
        return list;
    }

    private static JsonObject autoPlan(ServerState s, Request r) {
        JsonObject plan = s.data.getAsJsonObject("plan");
        JsonObject config = s.data.getAsJsonObject("auto_schedule");
        JsonObject result = obj("plan_status", plan.get("status").getAsInt(), "max_class_cnt", config.get("max_class_cnt").getAsLong(),
                "replace_page", 0, "disable_teacher_list", new JsonArray());
        // An unset plan still comes with its (empty) plan info: the edit page starts from it.
        if (r.integer("need_plan_info", 1) == 1) {
            result.add("plan_info", obj("plan_id", plan.get("plan_id").getAsString(), "time_sets", plan.get("time_sets").deepCopy(),
                    "teachers", planTeachers(s, plan.getAsJsonArray("teacher_ids")),
                    "rec_followed_teacher_switch", plan.get("rec_followed_teacher_switch").getAsInt(),
                    "rec_historical_teacher_switch", plan.get("rec_historical_teacher_switch").getAsInt(),
                    "rec_other_teacher_switch", plan.get("rec_other_teacher_switch").getAsInt(),
                    "common_qas", config.get("common_qas").deepCopy()));
        }
        return result;
    }

    private static JsonArray jsonList(Request r, String name) {
        JsonElement e = r.json(name);
        if (e != null && e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        JsonArray list = new JsonArray();
        if (e != null && e.isJsonPrimitive()) {
            for (String part : e.getAsString().split(",")) {
                if (!part.trim().isEmpty()) {
                    list.add(part.trim());
                }
            }
        }
        return list;
    }

    /** Stores (or changes) the weekly plan; a new plan stays closed until the switch opens it. */
    private static JsonObject submitAutoPlan(ServerState s, Request r) throws ApiError {
        JsonArray timeSets = jsonList(r, "time_sets");
        if (timeSets.size() == 0) {
            throw new ApiError(ApiError.BAD_PARAM, "请选择上课时间");
        }
        JsonArray teacherIds = new JsonArray();
        for (JsonElement e : jsonList(r, "teacher_ids")) {
            long uid = e.getAsLong();
            if (!s.teachers.containsKey(uid)) {
                throw new ApiError(ApiError.NOT_FOUND, "老师不存在");
            }
            teacherIds.add(uid);
        }
        int maxClasses = s.data.getAsJsonObject("auto_schedule").get("max_class_cnt").getAsInt();
        // The app sends each set as a bare list of slots; the plan is read back as {time_slot: [...]}.
        JsonArray sets = new JsonArray();
        for (JsonElement set : timeSets) {
            sets.add(set.isJsonArray() ? obj("time_slot", set) : set);
        }
        timeSets = sets;
        if (timeSets.size() > maxClasses) {
            throw new ApiError(ApiError.BAD_PARAM, "每周最多 " + maxClasses + " 节课");
        }
        JsonObject plan = s.data.getAsJsonObject("plan");
        String id = r.str("plan_id", "");
        if (id.isEmpty() || "0".equals(id)) {
            id = plan.get("plan_id").getAsString().isEmpty() ? "plan-" + s.newId() : plan.get("plan_id").getAsString();
        }
        plan.addProperty("plan_id", id);
        if (plan.get("status").getAsInt() == 1) {
            plan.addProperty("status", 2); // saved, not opened: the app asks whether to open it (switch)
        }
        plan.add("time_sets", timeSets);
        plan.add("teacher_ids", teacherIds);
        for (String key : new String[]{"rec_followed_teacher_switch", "rec_historical_teacher_switch", "rec_other_teacher_switch"}) {
            plan.addProperty(key, r.integer(key, plan.get(key).getAsInt()));
        }
        return obj("plan_id", id, "submit_result", 1, "sync_result", r.flag("need_synchronize") ? 1 : 0);
    }

    private static JsonObject switchAutoPlan(ServerState s, Request r) throws ApiError {
        JsonObject plan = s.data.getAsJsonObject("plan");
        if (plan.get("status").getAsInt() == 1 || !plan.get("plan_id").getAsString().equals(r.str("plan_id", ""))) {
            throw new ApiError(ApiError.NOT_FOUND, "约课计划不存在");
        }
        int action = r.integer("action", 0);
        if (action != 1 && action != 2) {
            throw new ApiError(ApiError.BAD_PARAM, "未知操作");
        }
        plan.addProperty("status", action == 1 ? 3 : 2);
        return new JsonObject();
    }

    private static JsonObject additionalPlan(ServerState s, Request r) {
        String id = r.str("additional_schedule_id", "");
        JsonObject stored = s.data.getAsJsonObject("additional_plans").getAsJsonObject(id);
        JsonObject plan = s.data.getAsJsonObject("plan");
        if (stored == null && !id.isEmpty() && id.equals("add-" + plan.get("plan_id").getAsString())) {
            // This week's one-off copy starts from the weekly plan, every set still being booked.
            JsonArray sets = new JsonArray();
            for (JsonElement set : plan.getAsJsonArray("time_sets")) {
                sets.add(obj("time_slot", set.getAsJsonObject().get("time_slot").deepCopy(), "class_status", 3));
            }
            stored = obj("time_set_status", sets, "teacher_ids", plan.getAsJsonArray("teacher_ids").deepCopy());
        }
        return obj("max_class_cnt", s.data.getAsJsonObject("auto_schedule").get("max_class_cnt").getAsLong(),
                "additional_schedule_id", id,
                "time_set_status", stored == null ? new JsonArray() : stored.get("time_set_status").deepCopy(),
                "teacher_list", stored == null ? new JsonArray() : planTeachers(s, stored.getAsJsonArray("teacher_ids")));
    }

    private static JsonObject submitAdditionalPlan(ServerState s, Request r) throws ApiError {
        String id = r.str("additional_schedule_id", "");
        if (id.isEmpty()) {
            id = "add-" + s.newId();
        }
        JsonArray sent = jsonList(r, "time_sets_status");
        // The app sends {time_set, status}; the plan is read back as {time_slot, class_status}.
        JsonArray sets = new JsonArray();
        for (JsonElement e : sent) {
            JsonObject set = e.getAsJsonObject();
            sets.add(set.has("time_set") ? obj("time_slot", set.get("time_set"), "class_status", set.get("status")) : set);
        }
        if (sets.size() == 0) {
            throw new ApiError(ApiError.BAD_PARAM, "请选择上课时间");
        }
        JsonArray teacherIds = new JsonArray();
        for (JsonElement e : jsonList(r, "teacher_ids")) {
            teacherIds.add(e.getAsLong());
        }
        s.data.getAsJsonObject("additional_plans").add(id, obj("time_set_status", sets, "teacher_ids", teacherIds));
        return obj("plan_id", id, "submit_result", 1, "sync_result", r.flag("need_synchronize") ? 1 : 0);
    }

    /** This week's classes from the plan's teachers, next week's plan. */
    private static JsonObject planResult(ServerState s) {
        JsonObject plan = s.data.getAsJsonObject("plan");
        JsonObject config = s.data.getAsJsonObject("auto_schedule");
        Set<Long> planTeachers = new HashSet<>();
        for (JsonElement e : plan.getAsJsonArray("teacher_ids")) {
            planTeachers.add(e.getAsLong());
        }
        JsonArray current = new JsonArray();
        JsonArray recommend = new JsonArray();
        long weekEnd = s.dayOffset(7);
        for (JsonObject c : s.studentClasses()) {
            if ("major".equals(c.get("kind").getAsString()) && s.status(c) == ServerState.RESERVED && c.get("begin").getAsLong() < weekEnd) {
                JsonObject t = s.teachers.get(c.get("teacher_uid").getAsLong());
                current.add(obj("begin_time", c.get("begin").getAsLong(), "end_time", c.get("end").getAsLong(),
                        "teacher_name", t.get("name").getAsString(), "time_set_status", obj("time_slot", new JsonArray(), "class_status", 1)));
            }
        }
        for (JsonObject c : s.classes.values()) {
            if ("major".equals(c.get("kind").getAsString()) && slotStatus(s, c) == 1
                    && (planTeachers.isEmpty() || planTeachers.contains(c.get("teacher_uid").getAsLong())) && recommend.size() < 3) {
                JsonObject t = s.teachers.get(c.get("teacher_uid").getAsLong());
                recommend.add(obj("teacher_id", t.get("teacher_uid").getAsLong(), "teacher_name", t.get("name").getAsString(),
                        "teacher_avatar", s.image(t.get("avatar").getAsString()), "begin_time", c.get("begin").getAsLong(),
                        "class_id", String.valueOf(c.get("class_id").getAsLong()), "schedule_status", 1));
            }
        }
        JsonArray nextWeek = new JsonArray();
        for (JsonElement set : plan.getAsJsonArray("time_sets")) {
            JsonArray slots = set.isJsonObject() && set.getAsJsonObject().has("time_slot")
                    ? set.getAsJsonObject().getAsJsonArray("time_slot") : new JsonArray();
            nextWeek.add(obj("time_slot", slots.deepCopy()));
        }
        return obj("plan_status", plan.get("status").getAsInt(),
                "cur_week_result", obj("cur_week_result", current,
                        "additional_schedule_id", plan.get("plan_id").getAsString().isEmpty() ? "" : "add-" + plan.get("plan_id").getAsString(),
                        "rec_teachers", recommend,
                        "tips", current.size() == 0 ? "本周还没有约到课" : ""),
                "next_week_plan", obj("next_week_plan", nextWeek, "teachers", planTeachers(s, plan.getAsJsonArray("teacher_ids")),
                        "plan_id", plan.get("plan_id").getAsString(), "plan_teacher_cnt", plan.getAsJsonArray("teacher_ids").size(),
                        "plan_schedule_cnt", nextWeek.size()),
                "modify_flag", plan.get("status").getAsInt() == 3 ? 1 : 0, "common_qas", config.get("common_qas").deepCopy(),
                "major_class_balance", s.classHours("major"), "replace_page", 0, "disable_teacher_list", new JsonArray());
    }
}
