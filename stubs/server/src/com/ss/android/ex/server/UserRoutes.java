// Part of the replacement server (stubs/server): the parent's and child's own data — profile, assets,
// account (class hours), red dots and messages, banners, pop-ups, notification switches, delivery
// addresses, intentions, edits of parent and child info, contact phone, the logout call.
package com.ss.android.ex.server;

import static com.ss.android.ex.server.ServerState.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class UserRoutes {
    private UserRoutes() {
    }

    static void register(ReplacementServer server, ServerState s) {
        server.route("GET", "/api/parent/user/v1/profile_info/", r -> profile(s));
        server.route("GET", "/api/parent/user/v1/assets_info/", r -> assets(s));
        server.route("GET", "/exkid/parent/v1/account_info/", r -> s.data.getAsJsonObject("account").deepCopy());
        server.route("GET", "/api/parent/user/v1/get_red_dot/", r -> redDots(s, r));
        server.route("GET", "/api/parent/user/v1/message_list/", r -> messages(s, r));
        server.route("GET", "/api/parent/promotion/v1/red_dot_config/", r -> redDotConfig(s));
        server.route("GET", "/exkid/parent/v1/po_banner_list_brow/", r -> banners(s, r));
        server.route("GET", "/api/parent/promotion/v1/pop_up_window/", r -> popUp(s));
        server.route("POST", "/api/parent/promotion/v1/pop_up_window_callback/", r -> confirmPopUp(s, r));
        server.route("GET", "/api/parent/promotion/v1/marketing_list/", r -> obj("data", s.data.getAsJsonArray("marketing").deepCopy()));
        server.route("POST", "/exkid/parent/v1/info_commit/", r -> updateParent(s, r));
        server.route("POST", "/exkid/parent/v1/student_info_commit/", r -> updateChild(s, r));
        server.route("GET", "/api/parent/user/v1/contact_phone_code_send/", r -> sendContactCode(s, r));
        server.route("POST", "/api/parent/user/v1/contact_phone_submit/", r -> submitContactCode(s, r));
        server.route("POST", "/exkid/parent/phone_commit/", r -> phoneCommit(s, r));
        server.route("GET", "/exkid/parent/v1/notify_control/", r -> notifySwitches(s));
        server.route("POST", "/exkid/parent/v1/change_switch/", r -> changeSwitch(s, r));
        server.route("GET", "/exkid/tools/country_districts_brow/", r -> s.data.getAsJsonArray("districts").deepCopy());
        server.route("GET", "/exkid/parent/v1/delivery_list_brow/", r -> addresses(s));
        server.route("POST", "/exkid/parent/v1/delivery_address_submit/", r -> submitAddress(s, r));
        server.route("GET", "/exkid/parent/v1/intention_choices_brow/", r -> intentionChoices(s));
        server.route("POST", "/exkid/parent/v1/intention_submit/", r -> submitIntention(s, r));
        server.route("GET", "/exkid/parent/v1/eval_history_list_brow/", r -> new JsonArray());
        server.route("GET", "/api/parent/user/v1/fill_delivery_addr/", r -> fillAddressTip(s));
        server.route("POST", "/api/parent/tools/v1/count_callback/", r -> countCallback(s, r));
        // The sign-out call of the account layer (UserSessionStore.logoutRemote): answered in the
        // passport's own shape, and it ends the server-side session.
        server.route("GET", "/passport/user/logout/", r -> {
            s.sessionValid = true;
            return new ReplacementServer.Raw(obj("message", "success", "session_key", "", "data", new JsonObject()));
        });
        // User feedback (FeedbackUploadTask): answered in the feedback service's own shape.
        server.route("POST", "/feedback/1/post_message/", r -> postFeedback(s, r));
        server.route("POST", "/2/data/upload_image/", r -> uploadFeedbackImage(s, r));
    }

    /** Keeps the feedback's picture and answers its uri (data.web_uri), which the feedback text then names. */
    static ReplacementServer.Raw uploadFeedbackImage(ServerState s, Request r) {
        byte[] picture = r.file("image");
        if (picture == null || picture.length == 0) {
            return new ReplacementServer.Raw(obj("message", "error", "data", new JsonObject()));
        }
        String uri = "feedback/" + s.newId() + ".jpg";
        s.uploads.put("/static/" + uri, picture);
        return new ReplacementServer.Raw(obj("message", "success", "data", obj("web_uri", uri)));
    }

    /** Keeps a feedback text (2 to 140 characters, as the screen allows) in data "feedback". */
    static ReplacementServer.Raw postFeedback(ServerState s, Request r) {
        String content = r.str("content", "").trim();
        if (content.length() < 2 || content.length() > 140) {
            return new ReplacementServer.Raw(obj("message", "error", "data", new JsonObject()));
        }
        if (!s.data.has("feedback")) {
            s.data.add("feedback", new JsonArray());
        }
        s.data.getAsJsonArray("feedback").add(obj("content", content, "image_uri", r.str("image_uri", "")));
        return new ReplacementServer.Raw(obj("message", "success", "data", new JsonObject()));
    }

    static JsonObject profile(ServerState s) {
        JsonObject p = s.parent();
        JsonObject r = obj("phone", p.get("phone").getAsString(), "email", p.get("email").getAsString(),
                "is_new_user", false, "location", p.get("location").getAsString(), "msg_type", "",
                "name", p.get("name").getAsString(), "avatar", s.image(p.get("avatar").getAsString()),
                "is_wx_bound", p.get("is_wx_bound").getAsBoolean(), "register_email", p.get("email").getAsString(),
                "wx_avatar_url", "", "wx_nickname", "", "wx_info_time", "",
                "contact_number", p.get("contact_number").getAsString(), "region", p.get("region").getAsString());
        JsonArray students = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("students")) {
            students.add(student(s, e.getAsJsonObject()));
        }
        r.add("students", students);
        return r;
    }

    private static JsonObject student(ServerState s, JsonObject st) {
        JsonObject r = obj("student_id", st.get("student_id").getAsLong(), "name", st.get("name").getAsString(),
                "nickname", st.get("nickname").getAsString(), "sex", st.get("sex").getAsInt(),
                "age", age(st.get("birthday").getAsString()), "birthday", st.get("birthday").getAsString(),
                "level_no", st.get("level_no").getAsInt(), "level_type", st.get("level_type").getAsInt(),
                "join_day_count", st.get("join_day_count").getAsInt(), "avatar", s.image(st.get("avatar").getAsString()));
        JsonObject intention = new JsonObject();
        intention.add("english_base", choice(s, "english_base_list", st.get("english_base_id").getAsString()));
        intention.add("class_device", choice(s, "class_device_list", st.get("class_device_id").getAsString()));
        intention.addProperty("expect_class_time", st.get("expect_class_time").getAsString());
        r.add("intention", intention);
        return r;
    }

    private static int age(String birthday) {
        try {
            String[] ymd = birthday.split("-");
            Calendar now = ServerState.calendar();
            int age = now.get(Calendar.YEAR) - Integer.parseInt(ymd[0]);
            int md = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
            if (md < Integer.parseInt(ymd[1]) * 100 + Integer.parseInt(ymd[2])) {
                age--;
            }
            return age;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** IntentionBean. */
    private static JsonElement choice(ServerState s, String list, String id) {
        for (JsonElement e : s.data.getAsJsonObject("intention_choices").getAsJsonArray(list)) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(id)) {
                return intentionBean(s, c);
            }
        }
        return JsonNull.INSTANCE;
    }

    private static JsonObject intentionBean(ServerState s, JsonObject c) {
        JsonObject r = c.deepCopy();
        r.add("icon_selected", obj("url", s.url("/static/intention_" + c.get("id").getAsString() + "_on.png")));
        r.add("icon_unselected", obj("url", s.url("/static/intention_" + c.get("id").getAsString() + "_off.png")));
        return r;
    }

    private static JsonObject assets(ServerState s) {
        int unpaid = 0;
        for (JsonElement e : s.data.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("status").getAsInt() == 2) {
                unpaid++;
            }
        }
        JsonArray counts = new JsonArray();
        counts.add(obj("user_count_type", 1, "count", unpaid));
        return obj("code", s.parent().get("share_code").getAsString(), "user_count_list", counts,
                "has_recent_coupon", ShopRoutes.hasRecentCoupon(s));
    }

    private static JsonObject redDots(ServerState s, Request r) {
        JsonArray list = new JsonArray();
        int type = r.integer("red_dot_type", 1);
        if (type == 1) { // RED_DOT_TYPE_MESSAGE
            list.add(obj("red_dot_type", 1, "count", (long) s.unreadMessages()));
        }
        return obj("red_dot_list", list);
    }

    /** Newest first, ten a page; cursor = the message time. A fresh first page marks all read. */
    private static JsonObject messages(ServerState s, Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("messages")) {
            all.add(e.getAsJsonObject());
        }
        all.sort((a, b) -> Long.compare(s.messageTime(b), s.messageTime(a)));
        boolean more = r.integer("message_load_type", 0) == 1;
        long cursor = r.lng("cursor", 0);
        JsonArray list = new JsonArray();
        boolean hasMore = false;
        for (JsonObject m : all) {
            long time = s.messageTime(m);
            if (more && cursor > 0 && time >= cursor) {
                continue;
            }
            if (list.size() == 10) {
                hasMore = true;
                break;
            }
            list.add(obj("message_id", m.get("message_id").getAsString(), "message_timestamp", time,
                    "sender_icon", s.url("/static/sender_icon.png"), "message_title", m.get("title").getAsString(),
                    "message_content", m.get("content").getAsString(), "message_url", m.get("url").getAsString(), "cursor", time));
        }
        long lastRead = s.lastReadTime;
        if (!more) {
            s.lastReadTime = ServerState.now();
        }
        return obj("message_list", list, "has_more", hasMore, "last_read_time", lastRead);
    }

    private static JsonObject redDotConfig(ServerState s) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("red_dot_config")) {
            JsonObject c = e.getAsJsonObject();
            list.add(obj("id", c.get("id").getAsLong(), "begin_time", s.dayOffset(c.get("begin_day").getAsInt()),
                    "end_time", s.dayOffset(c.get("end_day").getAsInt()), "shot_times", c.get("shot_times").getAsInt(),
                    "show_flag", c.get("show_flag").getAsInt()));
        }
        return obj("red_dot_list", list);
    }

    private static JsonArray banners(ServerState s, Request r) {
        int biz = r.integer("biz_id", 1);
        JsonArray list = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("biz_id").getAsInt() != biz) {
                continue;
            }
            String image = s.url(b.get("image").getAsString());
            list.add(obj("id", b.get("id").getAsLong(), "img_list", obj("full_screen", image, "un_full_screen", image),
                    "description", b.get("description").getAsString(), "link_uri", b.get("link_uri").getAsString(),
                    "pay_show_type", 0, "online_time", s.dayOffset(-30), "offline_time", s.dayOffset(30), "biz_id", biz,
                    "color_value", b.get("color_value").getAsString(), "status", 1, "create_time", s.dayOffset(-30),
                    "modify_time", s.dayOffset(-1), "operator", "ops", "extra", ""));
        }
        return list;
    }

    private static JsonElement popUp(ServerState s) {
        JsonArray confirmed = s.data.getAsJsonArray("popups_confirmed");
        for (JsonElement e : s.data.getAsJsonArray("pop_up_windows")) {
            JsonObject p = e.getAsJsonObject();
            if (!confirmed.contains(p.get("id"))) {
                return obj("id", p.get("id").getAsLong(), "image", s.image(p.get("image").getAsString()), "url", s.url(p.get("url").getAsString()));
            }
        }
        return JsonNull.INSTANCE;
    }

    private static JsonObject confirmPopUp(ServerState s, Request r) {
        s.data.getAsJsonArray("popups_confirmed").add(r.lng("pop_up_id", 0));
        return new JsonObject();
    }

    private static JsonObject updateParent(ServerState s, Request r) throws ApiError {
        String name = r.str("name");
        if (r.has("name") && (name == null || name.trim().isEmpty())) {
            throw new ApiError(ApiError.BAD_PARAM, "姓名不能为空");
        }
        String email = r.str("email");
        if (email != null && !email.isEmpty() && !email.contains("@")) {
            throw new ApiError(ApiError.BAD_PARAM, "邮箱格式不正确");
        }
        JsonObject p = s.parent();
        if (name != null) {
            p.addProperty("name", name.trim());
        }
        if (email != null) {
            p.addProperty("email", email);
        }
        String contact = r.str("contact_number");
        if (contact != null && !contact.isEmpty()) {
            p.addProperty("contact_number", contact);
        }
        return new JsonObject();
    }

    private static JsonObject updateChild(ServerState s, Request r) throws ApiError {
        JsonObject st = s.student();
        String name = r.str("name");
        if (name == null || name.trim().isEmpty()) {
            // a save that leaves the name empty (the age step after registering) keeps the current one
            if (!st.has("name") || st.get("name").isJsonNull() || st.get("name").getAsString().trim().isEmpty()) {
                throw new ApiError(ApiError.BAD_PARAM, "孩子姓名不能为空");
            }
        } else {
            st.addProperty("name", name.trim());
        }
        if (r.str("nickname") != null && !r.str("nickname").isEmpty()) {
            st.addProperty("nickname", r.str("nickname"));
        }
        String avatar = r.str("avatar_uri");
        if (avatar != null && !avatar.isEmpty()) {
            st.addProperty("avatar", avatar.startsWith("/") || avatar.startsWith("http") ? avatar : "/" + avatar);
        }
        if (r.has("sex")) {
            st.addProperty("sex", r.integer("sex", st.get("sex").getAsInt()));
        }
        long birthday = r.lng("birthday", 0);
        if (birthday > 0) {
            if (birthday < 100_000_000_000L) { // seconds
                birthday *= 1000;
            }
            st.addProperty("birthday", ServerState.format("yyyy-MM-dd", birthday));
        }
        return new JsonObject();
    }

    private static JsonObject sendContactCode(ServerState s, Request r) throws ApiError {
        String phone = r.str("contact_phone", "").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(ApiError.BAD_PARAM, "手机号格式不正确");
        }
        s.pendingContactPhone = phone;
        s.pendingContactCode = String.format("%04d", (int) (Math.abs(phone.hashCode() + ServerState.now()) % 10000));
        return new JsonObject();
    }

    private static JsonObject submitContactCode(ServerState s, Request r) throws ApiError {
        if (s.pendingContactCode == null || !s.pendingContactCode.equals(r.str("code", "").trim())) {
            throw new ApiError(ApiError.WRONG_CODE, "验证码错误");
        }
        s.parent().addProperty("contact_number", s.pendingContactPhone);
        s.pendingContactCode = null;
        s.pendingContactPhone = null;
        return new JsonObject();
    }

    private static JsonObject phoneCommit(ServerState s, Request r) throws ApiError {
        String phone = r.str("phone", "").trim();
        if (phone.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "请填写手机号");
        }
        s.phoneCommits.add(obj("phone", phone, "region", r.str("region", ""), "channel_id", r.integer("channel_id", 0)));
        return new JsonObject();
    }

    private static JsonArray notifySwitches(ServerState s) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("notify_switches")) {
            JsonObject n = e.getAsJsonObject();
            JsonArray channels = new JsonArray();
            for (JsonElement c : n.getAsJsonArray("channels")) {
                JsonArray ch = c.getAsJsonArray();
                channels.add(obj("filter_id", ch.get(0).getAsInt(), "channel_type", ch.get(1).getAsInt(),
                        "channel_name", ch.get(2).getAsString(), "is_open", ch.get(3).getAsBoolean()));
            }
            list.add(obj("key", n.get("key").getAsString(), "name", n.get("name").getAsString(),
                    "is_important", n.get("is_important").getAsBoolean(), "channels", channels));
        }
        return list;
    }

    private static JsonObject changeSwitch(ServerState s, Request r) throws ApiError {
        int filter = r.integer("filter_id", -1);
        int type = r.integer("channel_type", -1);
        for (JsonElement e : s.data.getAsJsonArray("notify_switches")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("channels")) {
                JsonArray ch = c.getAsJsonArray();
                if (ch.get(0).getAsInt() == filter && (type < 0 || ch.get(1).getAsInt() == type)) {
                    ch.set(3, new com.google.gson.JsonPrimitive(r.integer("is_open", 0) == 1));
                    return new JsonObject();
                }
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "通知项不存在");
    }

    private static JsonArray addresses(ServerState s) {
        JsonArray list = new JsonArray();
        for (JsonObject a : s.addresses()) {
            list.add(s.address(a));
        }
        return list;
    }

    /** One delivery address per parent: a submit replaces it. */
    private static JsonObject submitAddress(ServerState s, Request r) throws ApiError {
        String phone = r.str("reciever_phone", "").trim();
        String name = r.str("reciever_name", "").trim();
        String detail = r.str("address_detail", "").trim();
        if (name.isEmpty() || detail.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "请填写收货人和详细地址");
        }
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(ApiError.BAD_PARAM, "手机号格式不正确");
        }
        String province = r.str("province_id", "");
        String city = r.str("city_id", "");
        String county = r.str("county_id", "");
        if (s.districtName(province) == null || s.districtName(city) == null || s.districtName(county) == null) {
            throw new ApiError(ApiError.BAD_PARAM, "请选择所在地区");
        }
        JsonObject a = obj("reciever_name", name, "reciever_phone", phone, "province_id", Long.parseLong(province),
                "city_id", Long.parseLong(city), "county_id", Long.parseLong(county), "address_detail", detail);
        JsonArray list = new JsonArray();
        list.add(a);
        s.data.add("addresses", list);
        return s.address(a);
    }

    private static JsonObject intentionChoices(ServerState s) {
        JsonObject r = new JsonObject();
        for (String list : new String[]{"class_device_list", "english_base_list"}) {
            JsonArray items = new JsonArray();
            for (JsonElement e : s.data.getAsJsonObject("intention_choices").getAsJsonArray(list)) {
                items.add(intentionBean(s, e.getAsJsonObject()));
            }
            r.add(list, items);
        }
        return r;
    }

    private static JsonObject submitIntention(ServerState s, Request r) throws ApiError {
        String base = r.str("english_base_id");
        String device = r.str("class_device_id");
        if (choice(s, "english_base_list", base).isJsonNull() || choice(s, "class_device_list", device).isJsonNull()) {
            throw new ApiError(ApiError.BAD_PARAM, "请选择英语基础和上课设备");
        }
        s.student().addProperty("english_base_id", base);
        s.student().addProperty("class_device_id", device);
        return new JsonObject();
    }

    /** Shown while the parent has no delivery address and has not closed it. */
    private static JsonElement fillAddressTip(ServerState s) {
        JsonObject tip = s.data.getAsJsonObject("fill_address_tip");
        if (!s.addresses().isEmpty() || s.countCallbacks.contains(tip.get("count_key").getAsString())) {
            return JsonNull.INSTANCE;
        }
        return tip.deepCopy();
    }

    private static JsonObject countCallback(ServerState s, Request r) throws ApiError {
        String key = r.str("count_key", "");
        if (key.isEmpty()) {
            throw new ApiError(ApiError.BAD_PARAM, "count_key 为空");
        }
        s.countCallbacks.add(key);
        return new JsonObject();
    }
}
