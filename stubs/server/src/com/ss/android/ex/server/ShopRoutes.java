// Part of the replacement server (stubs/server): orders and payment requests, material (textbook)
// orders, coupons, magic-crystal and go points, the points mall (goods, check, exchange) and the
// exchange orders with their deliveries. A payment request only hands out the order string for the
// payment SDK; nothing here ever marks an order paid.
package com.ss.android.ex.server;

import static com.ss.android.ex.server.ServerState.DAY;
import static com.ss.android.ex.server.ServerState.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves the shop, coupon, points and points-mall routes from the JSON held in ServerState,
 * reading and rewriting its arrays and objects in place. Creation, payment and delivery times are
 * not stored; they are derived from day offsets counted back from ServerState.today. Points moves
 * go through transact, which updates the balance and appends a record that the point lists later
 * read back.
 */
final class ShopRoutes {
    static final int CRYSTAL = 100;
    static final int GO = 101;

    private ShopRoutes() {
    }

    static void register(ReplacementServer server, ServerState s) {
        server.route("GET", "/exkid/parent/v2/order_list/", r -> orderList(s, r));
        server.route("GET", "/exkid/parent/v2/order_info/", r -> obj("order", orderInfo(s, order(s, r.lng("order_id", 0)))));
        server.route("GET", "/exkid/parent/v2/pay_order_info/", r -> payOrderInfo(s, r));
        server.route("POST", "/exkid/parent/v2/pay_order/", r -> payOrder(s, r));
        server.route("GET", "/api/parent/trade/v1/material_orders_detail/", r -> materialOrders(s, r));
        server.route("GET", "/api/market/coupon/v1/user_coupon_list/", r -> couponList(s, r));
        server.route("GET", "/api/market/coupon/v1/has_recent_coupon/", r -> hasRecentCoupon(s));
        server.route("GET", "/api/parent/motivation/v1/point_statistics/", r -> crystalStatistics(s));
        server.route("GET", "/api/parent/motivation/v1/go_point_statistics/", r -> goStatistics(s));
        server.route("GET", "/api/parent/motivation/v1/config_details/", r -> obj("virtual_order_need_confirm", points(s).get("virtual_order_need_confirm").getAsBoolean()));
        server.route("POST", "/api/parent/motivation/v1/config_submit/", r -> {
            points(s).addProperty("virtual_order_need_confirm", r.integer("virtual_order_need_confirm", 1) == 1);
            return new JsonObject();
        });
        server.route("GET", "/api/parent/motivation/v1/point_list/", r -> pointList(s, r, CRYSTAL));
        server.route("GET", "/api/parent/motivation/v1/go_point_list/", r -> pointList(s, r, GO));
        server.route("GET", "/api/parent/motivation/v1/go_goods_list/", r -> goodsList(s, r));
        server.route("GET", "/api/parent/motivation/v1/go_goods_detail/", r -> goodsDetail(s, goods(s, r.str("goods_id"))));
        server.route("POST", "/api/parent/motivation/v1/go_goods_check/", r -> goodsCheck(s, r));
        server.route("POST", "/api/parent/motivation/v1/go_goods_submit/", r -> goodsSubmit(s, r));
        server.route("GET", "/api/parent/motivation/v2/order_list/", r -> exchangeOrders(s, r, CRYSTAL));
        server.route("GET", "/api/parent/motivation/v1/go_order_list/", r -> exchangeOrders(s, r, GO));
        server.route("GET", "/api/parent/motivation/v2/order_details/", r -> exchangeOrder(s, exchange(s, r.lng("order_id", 0))));
        server.route("GET", "/api/parent/motivation/v1/order_delivery_details/", r -> delivery(s, exchange(s, r.lng("order_id", 0))));
        server.route("GET", "/api/parent/motivation/v2/order_delivery_details/", r -> delivery(s, exchangeOrMaterial(s, r.lng("order_id", 0))));
        server.route("POST", "/api/parent/motivation/v1/order_cancel/", r -> cancelExchange(s, r));
        server.route("POST", "/api/parent/motivation/v1/order_confirm/", r -> confirmExchange(s, r));
        server.route("GET", "/api/parent/motivation/v1/order_expired_points/", r -> expiredPoints(s, r));
    }

    // ---------------------------------------------------------------- orders

    private static JsonObject order(ServerState s, long id) throws ApiError {
        for (JsonElement e : s.data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("order_id").getAsLong() == id || o.getAsJsonObject("pay").get("pay_order_id").getAsLong() == id) {
                return o;
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "订单不存在");
    }

    private static long created(ServerState s, JsonObject o) {
        return s.today - o.get("days_ago").getAsLong() * DAY + 10 * ServerState.HOUR;
    }

    /** OrderInfo. An unpaid order closes 24 hours after it was made. */
    private static JsonObject orderInfo(ServerState s, JsonObject o) {
        long created = created(s, o);
        long deadline = created + DAY;
        int status = o.get("status").getAsInt();
        if (status == 2 && deadline < ServerState.now()) {
            status = 5; // ORDER_CLOSED
        }
        JsonObject pay = o.getAsJsonObject("pay");
        long id = o.get("order_id").getAsLong();
        long payId = pay.get("pay_order_id").getAsLong();
        JsonArray payInfos = new JsonArray();
        payInfos.add(obj("pay_order_id", payId, "pay_order_id_str", String.valueOf(payId), "pay_status", pay.get("pay_status").getAsInt(),
                "pay_way", pay.get("pay_way").getAsInt(), "channel_order_no", "", "order_id", id, "order_id_str", String.valueOf(id),
                "stage_id", 1, "currency", "CNY", "pay_fee", o.get("pay_fee").getAsInt(), "pay_deadline", deadline,
                "pay_time", pay.get("pay_status").getAsInt() == 1 ? created + 5 * ServerState.MINUTE : 0L, "pay_url", ""));
        JsonArray items = new JsonArray();
        items.add(obj("course_id", o.get("course_id").getAsLong(), "name", o.get("name").getAsString(), "is_gift", false,
                "quantity", o.get("quantity").getAsInt(), "goods_id", o.get("course_id").getAsLong()));
        return obj("order_id", id, "order_id_str", String.valueOf(id), "pay_type", 0, "pay_infos", payInfos, "order_type", 1,
                "pay_deadline", deadline, "user_id", s.parent().get("user_id").getAsLong(),
                "pay_time", pay.get("pay_status").getAsInt() == 1 ? created + 5 * ServerState.MINUTE : 0L,
                "create_time", created, "status", status, "items", items, "total_fee", o.get("total_fee").getAsInt(),
                "pay_fee", o.get("pay_fee").getAsInt(), "can_be_pay", status == 2, "installment_status", 0, "expire_time", deadline,
                "fq_nums", new JsonArray(), "name", o.get("name").getAsString(), "region", "CN", "chinese_desp", o.get("name").getAsString(),
                "show_to_cus", 1, "agreenment", obj("title", "课程服务协议", "content", "购买即表示同意课程服务协议",
                        "url", s.url("/static/agreement.html"), "is_pop", false),
                "cal_coupon_list", new JsonArray());
    }

    private static JsonObject orderList(ServerState s, Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("orders")) {
            all.add(e.getAsJsonObject());
        }
        all.sort((a, b) -> Long.compare(created(s, b), created(s, a)));
        int size = Math.max(1, r.integer("page_count", 10));
        JsonObject pageInfo = ServerState.pageInfo();
        JsonArray list = new JsonArray();
        for (JsonObject o : ServerState.page(all, r.pageNo(), size, pageInfo)) {
            list.add(orderInfo(s, o));
        }
        return obj("orders", list, "total_page", (all.size() + size - 1) / size, "has_more", pageInfo.get("has_more").getAsBoolean());
    }

    private static JsonObject payOrderInfo(ServerState s, Request r) throws ApiError {
        JsonObject o = order(s, r.lng("pay_order_id", 0));
        JsonObject info = orderInfo(s, o);
        JsonObject pay = info.getAsJsonArray("pay_infos").get(0).getAsJsonObject();
        boolean payable = info.get("status").getAsInt() == 2;
        JsonArray ways = new JsonArray();
        ways.add(1);
        ways.add(2);
        JsonObject target = obj("order_id", info.get("order_id").getAsLong(), "order_id_str", info.get("order_id_str").getAsString(),
                "pay_order_id", pay.get("pay_order_id").getAsLong(), "pay_order_id_str", pay.get("pay_order_id_str").getAsString(),
                "stage_id", 1, "currency", "CNY", "pay_fee", pay.get("pay_fee").getAsInt(), "pay_status", pay.get("pay_status").getAsInt(),
                "pay_deadline", pay.get("pay_deadline").getAsLong(), "can_be_pay", payable, "can_be_pay_code", payable ? 0 : ApiError.ORDER_STATE,
                "pay_way", pay.get("pay_way").getAsInt(), "channel_order_no", "", "pay_time", pay.get("pay_time").getAsLong(),
                "optional_pay_way_list", ways, "qrcode_url", "", "hb_fq_items", new JsonArray(), "zy_fq_nums", new JsonArray());
        return obj("order_info", obj("order_id", info.get("order_id").getAsLong(), "create_time", info.get("create_time").getAsLong()),
                "target_pay_info", target);
    }

    /** Answers what the payment SDK needs to start paying; the order stays unpaid here. */
    private static JsonObject payOrder(ServerState s, Request r) throws ApiError {
        JsonObject o = order(s, r.lng("order_id", r.lng("pay_order_id", 0)));
        JsonObject info = orderInfo(s, o);
        int status = info.get("status").getAsInt();
        if (status == 5) {
            throw new ApiError(ApiError.PACKAGE_INVALID, "套餐已失效，详情请联系课程顾问");
        }
        if (status != 2) {
            throw new ApiError(ApiError.ORDER_STATE, "订单状态错误");
        }
        int way = r.integer("pay_way", 11);
        o.getAsJsonObject("pay").addProperty("pay_way", way);
        String payId = String.valueOf(o.getAsJsonObject("pay").get("pay_order_id").getAsLong());
        String nonce = Long.toHexString(s.newId() * 2654435761L);
        long ts = ServerState.now() / 1000;
        // A real WeChat Pay app launch needs the merchant's appid and partnerid, a prepayid issued
        // by WeChat, and a sign computed over these fields with the merchant key. Here the appid
        // and partnerid are fixed values, the prepayid is built from the pay order id, and the
        // sign is only "sign-" followed by the nonce, so nothing in this answer is actually
        // signed.
        if (way == 1 || way == 2) { // WeChat
            return obj("order_info", "", "sign", "sign-" + nonce, "sign_type", "MD5", "url", "", "appid", "wx-app",
                    "partnerid", "1900000001", "prepayid", "prepay-" + payId, "package", "Sign=WXPay", "noncestr", nonce,
                    "timestamp", String.valueOf(ts));
        }
        // The Alipay app SDK expects a URL-encoded order string that carries app_id, method,
        // biz_content and an RSA2 sign. This string holds only four plain, unencoded fields and
        // has no sign parameter, even though sign_type says RSA2.
        String orderString = "out_trade_no=" + payId + "&total_amount=" + (info.get("pay_fee").getAsInt() / 100.0)
                + "&subject=" + o.get("name").getAsString() + "&timestamp=" + ts;
        // the app hands the Alipay SDK what it finds under "url" (OrderOnPayingInfo.mPayUrl)
        return obj("order_info", orderString, "sign", "sign-" + nonce, "sign_type", "RSA2", "url", orderString, "appid", "", "partnerid", "",
                "prepayid", "", "package", "", "noncestr", nonce, "timestamp", String.valueOf(ts));
    }

    private static JsonObject materialOrders(ServerState s, Request r) {
        int type = r.integer("order_type", 0);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("material_orders")) {
            JsonObject m = e.getAsJsonObject();
            if (type == 0 || m.get("type").getAsInt() == type) {
                all.add(m);
            }
        }
        JsonObject pageInfo = ServerState.pageInfo();
        JsonArray list = new JsonArray();
        for (JsonObject m : ServerState.page(all, r.pageNo(), r.integer("page_size", 10), pageInfo)) {
            list.add(obj("order_id", m.get("order_id").getAsLong(), "type", m.get("type").getAsInt(), "name", m.get("name").deepCopy(),
                    "count", m.get("count").deepCopy(),
                    "deliver_time", String.valueOf(s.today - m.get("deliver_days_ago").getAsLong() * DAY + 10 * ServerState.HOUR),
                    "deliver_detail", m.get("deliver_detail").getAsString()));
        }
        return obj("material_order_list", list, "page_info", pageInfo);
    }

    // ---------------------------------------------------------------- coupons

    /** The status as of now: a valid coupon past its end is timed out (4). */
    private static int couponStatus(ServerState s, JsonObject c) {
        int status = c.get("status").getAsInt();
        if (status == 1 && s.dayOffset(c.get("end_day").getAsInt()) < ServerState.now()) {
            return 4;
        }
        return status;
    }

    private static JsonObject couponList(ServerState s, Request r) {
        Set<Integer> statuses = new HashSet<>();
        JsonElement wanted = r.json("statuses");
        if (wanted != null && wanted.isJsonArray()) {
            for (JsonElement e : wanted.getAsJsonArray()) {
                statuses.add(e.getAsInt());
            }
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (statuses.isEmpty() || statuses.contains(couponStatus(s, c))) {
                all.add(c);
            }
        }
        JsonObject pageInfo = ServerState.pageInfo();
        JsonArray list = new JsonArray();
        for (JsonObject c : ServerState.page(all, r.pageNo(), r.integer("page_count", 20), pageInfo)) {
            long end = s.dayOffset(c.get("end_day").getAsInt());
            list.add(obj("id", c.get("id").getAsLong(), "name", c.get("name").getAsString(), "coupon_type", c.get("coupon_type").getAsInt(),
                    "discount_rate", c.has("discount_rate") ? c.get("discount_rate").getAsFloat() : 0f,
                    "face_value", c.has("face_value") ? c.get("face_value").getAsInt() : 0, "valid_type", c.get("valid_type").getAsInt(),
                    "valid_begin_time", s.dayOffset(c.get("begin_day").getAsInt()), "valid_end_time", end,
                    "desc", c.get("desc").getAsString(), "will_past", couponStatus(s, c) == 1 && end - ServerState.now() < 3 * DAY));
        }
        return obj("page_info", pageInfo, "list_data", list);
    }

    /** A valid coupon that ends within three days. */
    static boolean hasRecentCoupon(ServerState s) {
        for (JsonElement e : s.data.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (couponStatus(s, c) == 1 && s.dayOffset(c.get("end_day").getAsInt()) - ServerState.now() < 3 * DAY) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- points

    private static JsonObject points(ServerState s) {
        return s.data.getAsJsonObject("points");
    }

    private static JsonObject account(ServerState s, int type) {
        return points(s).getAsJsonObject(type == CRYSTAL ? "crystal" : "go");
    }

    private static JsonObject crystalStatistics(ServerState s) {
        JsonObject a = account(s, CRYSTAL);
        long unconfirmed = 0;
        for (JsonElement e : s.data.getAsJsonArray("exchange_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("point_type").getAsInt() == CRYSTAL && o.get("status").getAsInt() == 2) {
                unconfirmed++;
            }
        }
        return obj("balance", a.get("balance").getAsInt(), "expiring_amount", a.get("expiring_amount").getAsInt(),
                "expiring_time", a.get("expiring_amount").getAsInt() > 0 ? s.dayOffset(a.get("expiring_day").getAsInt()) : 0L,
                "unconfirmed_order_count", unconfirmed);
    }

    private static JsonObject goStatistics(ServerState s) {
        JsonObject a = account(s, GO);
        return obj("point_type", GO, "balance", a.get("balance").getAsInt(), "expiring_amount", a.get("expiring_amount").getAsInt(),
                "expiring_time", a.get("expiring_amount").getAsInt() > 0 ? s.dayOffset(a.get("expiring_day").getAsInt()) : 0L);
    }

    /** Adds a transaction and moves the balance (action 1 adds, 2 takes). */
    private static void transact(ServerState s, int type, long amount, int action, int source, String title) {
        JsonObject a = account(s, type);
        long before = a.get("balance").getAsLong();
        long after = action == 1 ? before + amount : before - amount;
        a.addProperty("balance", after);
        JsonObject record = obj("point_type", type, "amount", amount, "action", action, "source", source, "title", title,
                "time", ServerState.now(), "from_balance", before, "to_balance", after);
        points(s).getAsJsonArray("records").add(record);
    }

    private static JsonObject pointList(ServerState s, Request r, int type) {
        int op = r.integer("op_type", 0); // 0 all, 1 in, 2 out
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : points(s).getAsJsonArray("records")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("point_type").getAsInt() == type && (op == 0 || p.get("action").getAsInt() == op)) {
                all.add(p);
            }
        }
        all.sort((a, b) -> Long.compare(time(s, b), time(s, a)));
        JsonObject pageInfo = ServerState.pageInfo();
        JsonArray list = new JsonArray();
        long student = s.student().get("student_id").getAsLong();
        int i = 0;
        for (JsonObject p : ServerState.page(all, r.pageNo(), r.integer("page_size", 20), pageInfo)) {
            long id = 1_800_000L + time(s, p) / 1000 % 100_000 * 10 + (i++);
            list.add(obj("student_id", student, "amount", p.get("amount").getAsLong(), "create_time", time(s, p),
                    "title", p.get("title").getAsString(), "remark", "", "action", p.get("action").getAsInt(),
                    "source", p.get("source").getAsInt(), "point_type", type, "transaction_id", id, "transaction_id_str", String.valueOf(id),
                    "from_balance", p.has("from_balance") ? p.get("from_balance").getAsLong() : 0L,
                    "to_balance", p.has("to_balance") ? p.get("to_balance").getAsLong() : 0L));
        }
        return obj("list_data", list, "page_info", pageInfo);
    }

    private static long time(ServerState s, JsonObject record) {
        return record.has("time") ? record.get("time").getAsLong() : s.today - record.get("days_ago").getAsLong() * DAY + 12 * ServerState.HOUR;
    }

    // ---------------------------------------------------------------- goods

    private static JsonObject goods(ServerState s, String id) throws ApiError {
        JsonObject g = id == null ? null : s.goods.get(id);
        if (g == null) {
            throw new ApiError(ApiError.NOT_FOUND, "商品不存在");
        }
        return g;
    }

    private static JsonArray pics(ServerState s, JsonObject g) {
        JsonArray list = new JsonArray();
        for (JsonElement p : g.getAsJsonArray("pics")) {
            list.add(s.image(p.getAsString()));
        }
        return list;
    }

    private static JsonObject goodsList(ServerState s, Request r) {
        JsonObject pageInfo = ServerState.pageInfo();
        JsonArray list = new JsonArray();
        for (JsonObject g : ServerState.page(new ArrayList<>(s.goods.values()), r.pageNo(), r.integer("page_count", 20), pageInfo)) {
            list.add(obj("goods_id", g.get("goods_id").getAsString(), "goods_name", g.get("name").getAsString(),
                    "price", g.get("price").getAsInt(), "goods_description", g.get("description").getAsString(),
                    "goods_small_pic", pics(s, g).get(0), "stock", g.get("stock").getAsInt()));
        }
        return obj("list_data", list, "page_info", pageInfo);
    }

    /** How many of a goods item the parent has exchanged (not cancelled) within its period (time_limit, in seconds). */
    private static int exchanged(ServerState s, String goodsId) {
        int n = 0;
        long since = ServerState.now() - s.goods.get(goodsId).get("time_limit").getAsLong() * 1000;
        for (JsonElement e : s.data.getAsJsonArray("exchange_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("goods_id").getAsString().equals(goodsId) && o.get("status").getAsInt() != 4 && time(s, o) > since) {
                n += o.get("count").getAsInt();
            }
        }
        return n;
    }

    private static JsonObject goodsDetail(ServerState s, JsonObject g) {
        int limit = g.get("max_limit_num").getAsInt();
        return obj("goods_id", g.get("goods_id").getAsString(), "goods_name", g.get("name").getAsString(),
                "goods_description", g.get("description").getAsString(), "goods_pics", pics(s, g), "goods_detail_pics", pics(s, g),
                "goods_price", g.get("price").getAsInt(), "stock", g.get("stock").getAsInt(), "max_limit_num", limit,
                "cur_max_limit_num", Math.max(0, Math.min(limit - exchanged(s, g.get("goods_id").getAsString()), g.get("stock").getAsInt())),
                "status", g.get("stock").getAsInt() > 0 ? 1 : 3, "category", g.get("category").getAsInt(), "time_limit", g.get("time_limit").getAsLong());
    }

    /** MotivationExchangeCode of an exchange: 1 ok, 3 balance, 4 stock, 5 limit, 8 no address, 10 price changed. */
    private static int exchangeCode(ServerState s, JsonObject g, int number, int price) {
        if (number <= 0) {
            return 0;
        }
        if (price != g.get("price").getAsInt()) {
            return 10;
        }
        if (g.get("stock").getAsInt() < number) {
            return 4;
        }
        if (exchanged(s, g.get("goods_id").getAsString()) + number > g.get("max_limit_num").getAsInt()) {
            return 5;
        }
        if (account(s, GO).get("balance").getAsLong() < (long) price * number) {
            return 3;
        }
        if (s.addresses().isEmpty()) {
            return 8;
        }
        return 1;
    }

    private static String exchangeText(int code) {
        switch (code) {
            case 1:
                return "兑换成功";
            case 2:
                return "可以兑换";
            case 3:
                return "积分不足";
            case 4:
                return "库存不足";
            case 5:
                return "超出兑换数量限制";
            case 8:
                return "请先填写收货地址";
            case 10:
                return "商品价格已变化，请刷新";
            default:
                return "兑换数量不正确";
        }
    }

    private static JsonObject goodsCheck(ServerState s, Request r) throws ApiError {
        JsonObject g = goods(s, r.str("goods_id"));
        int code = exchangeCode(s, g, r.integer("number", 1), r.integer("price", -1));
        if (code == 1) {
            code = 2; // a passing check is "confirmable" (MotivationExchangeCode 2); the submit answers 1
        }
        List<JsonObject> addresses = s.addresses();
        return obj("code", code, "text", exchangeText(code), "delivery_info", addresses.isEmpty() ? null : s.address(addresses.get(0)),
                "stock", g.get("stock").getAsInt());
    }

    /** Exchanges go points for goods: takes the points and the stock, makes an exchange order. */
    private static JsonObject goodsSubmit(ServerState s, Request r) throws ApiError {
        JsonObject g = goods(s, r.str("goods_id"));
        int number = r.integer("number", 1);
        int price = r.integer("price", -1);
        int code = exchangeCode(s, g, number, price);
        if (code == 1) {
            long cost = (long) price * number;
            transact(s, GO, cost, 2, 2, "兑换 " + g.get("name").getAsString());
            g.addProperty("stock", g.get("stock").getAsInt() - number);
            JsonObject order = obj("order_id", s.newId(), "point_type", GO, "goods_id", g.get("goods_id").getAsString(), "count", number,
                    "pay_fee", cost, "status", 6, "time", ServerState.now(), "entity", true,
                    "delivery", obj("shipping_name", "", "shipping_order_no", "", "status", 1, "process", new JsonArray()));
            s.data.getAsJsonArray("exchange_orders").add(order);
        }
        return obj("code", code, "text", exchangeText(code));
    }

    // ---------------------------------------------------------------- exchange orders

    /** The go-point delivery route also tracks the material orders of the mine tab's "物流进度". */
    private static JsonObject exchangeOrMaterial(ServerState s, long id) throws ApiError {
        for (JsonElement e : s.data.getAsJsonArray("material_orders")) {
            if (e.getAsJsonObject().get("order_id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return exchange(s, id);
    }

    private static JsonObject exchange(ServerState s, long id) throws ApiError {
        for (JsonElement e : s.data.getAsJsonArray("exchange_orders")) {
            if (e.getAsJsonObject().get("order_id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "兑换订单不存在");
    }

    /** ParentMotivationOrderStruct. */
    private static JsonObject exchangeOrder(ServerState s, JsonObject o) {
        JsonObject g = s.goods.get(o.get("goods_id").getAsString());
        int type = o.get("point_type").getAsInt();
        int status = o.get("status").getAsInt();
        boolean entity = o.get("entity").getAsBoolean();
        int complex = status;
        if (entity && status == 6 && o.has("delivery")) {
            complex = 1000 + o.getAsJsonObject("delivery").get("status").getAsInt();
        }
        long created = time(s, o);
        long goodsId = Long.parseLong(g.get("goods_id").getAsString());
        JsonObject r = obj("order_id", o.get("order_id").getAsLong(), "type", type == GO ? 3 : entity ? 2 : 1, "status", status,
                "complex_status", complex, "count", o.get("count").getAsInt(), "pay_fee", o.get("pay_fee").getAsLong(),
                "pay_desc", o.get("pay_fee").getAsLong() + (type == GO ? " 积分" : " 魔力水晶"), "create_time", created,
                "expire_time", created + 7 * DAY, "is_entity_change_order", entity,
                "delivery_id", entity ? "D" + o.get("order_id").getAsLong() : "");
        if (type == GO) {
            r.add("go_goods_info", obj("goods_id", goodsId, "goods_name", g.get("name").getAsString(),
                    "goods_description", g.get("description").getAsString(), "goods_small_pic", pics(s, g).get(0),
                    "price", g.get("price").getAsDouble(), "stock", g.get("stock").getAsInt()));
        } else {
            r.add("goods_info", obj("goods_id", goodsId, "goods_id_str", g.get("goods_id").getAsString(), "name", g.get("name").getAsString(),
                    "first_category", entity ? 10001 : 10002, "second_category", 0, "exchange_desc", g.get("description").getAsString(),
                    "small_images", pics(s, g), "big_images", pics(s, g), "detail_images", pics(s, g),
                    "price", g.get("price").getAsLong(), "unit_type", CRYSTAL));
        }
        return r;
    }

    private static JsonObject exchangeOrders(ServerState s, Request r, int type) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("exchange_orders")) {
            if (e.getAsJsonObject().get("point_type").getAsInt() == type) {
                all.add(e.getAsJsonObject());
            }
        }
        all.sort((a, b) -> Long.compare(time(s, b), time(s, a)));
        JsonObject pageInfo = ServerState.pageInfo();
        JsonArray list = new JsonArray();
        for (JsonObject o : ServerState.page(all, r.pageNo(), r.integer("page_size", 10), pageInfo)) {
            list.add(exchangeOrder(s, o));
        }
        return obj("list_data", list, "page_info", pageInfo);
    }

    private static JsonObject delivery(ServerState s, JsonObject o) throws ApiError {
        if (!o.get("entity").getAsBoolean() || !o.has("delivery")) {
            throw new ApiError(ApiError.NOT_FOUND, "该订单没有物流信息");
        }
        JsonObject d = o.getAsJsonObject("delivery");
        List<JsonObject> addresses = s.addresses();
        JsonObject a = addresses.isEmpty() ? new JsonObject() : s.address(addresses.get(0));
        JsonArray process = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("process")) {
            JsonArray step = e.getAsJsonArray();
            process.add(obj("ts", s.today - step.get(1).getAsLong() * DAY + 15 * ServerState.HOUR, "content", step.get(0).getAsString()));
        }
        return obj("delivery_id", "D" + o.get("order_id").getAsLong(),
                "reciever_phone", a.has("reciever_phone") ? a.get("reciever_phone").getAsString() : "",
                "reciever_name", a.has("reciever_name") ? a.get("reciever_name").getAsString() : "",
                "province_name", a.has("province_name") ? a.get("province_name").getAsString() : "",
                "city_name", a.has("city_name") ? a.get("city_name").getAsString() : "",
                "county_name", a.has("county_name") ? a.get("county_name").getAsString() : "",
                "address_detail", a.has("address_detail") ? a.get("address_detail").getAsString() : "",
                "shipping_name", d.get("shipping_name").getAsString(), "shipping_order_no", d.get("shipping_order_no").getAsString(),
                "status", d.get("status").getAsInt(), "process_list", process, "shipping_logo_url", s.url("/static/shipping_logo.png"));
    }

    /** Cancels an exchange that is not yet confirmed; the points come back. */
    private static JsonObject cancelExchange(ServerState s, Request r) throws ApiError {
        JsonObject o = exchange(s, r.lng("order_id", 0));
        int status = o.get("status").getAsInt();
        if (status != 1 && status != 2) {
            throw new ApiError(ApiError.ORDER_STATE, "订单状态错误");
        }
        o.addProperty("status", 4);
        transact(s, o.get("point_type").getAsInt(), o.get("pay_fee").getAsLong(), 1, 3, "取消兑换退回");
        return new JsonObject();
    }

    private static JsonObject confirmExchange(ServerState s, Request r) throws ApiError {
        JsonObject o = exchange(s, r.lng("order_id", 0));
        if (o.get("status").getAsInt() != 2) {
            throw new ApiError(ApiError.ORDER_STATE, "订单状态错误");
        }
        o.addProperty("status", 3);
        return new JsonObject();
    }

    /** Points that a cancel would not give back because they expired meanwhile. */
    private static JsonObject expiredPoints(ServerState s, Request r) throws ApiError {
        JsonObject o = exchange(s, r.lng("order_id", 0));
        JsonObject a = account(s, o.get("point_type").getAsInt());
        boolean expired = a.get("expiring_amount").getAsInt() > 0 && s.dayOffset(a.get("expiring_day").getAsInt()) < ServerState.now();
        return obj("expired_amount", expired ? Math.min(o.get("pay_fee").getAsLong(), a.get("expiring_amount").getAsLong()) : 0L);
    }
}
