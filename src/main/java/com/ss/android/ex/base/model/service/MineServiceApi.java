/*
 * Declares, in one interface, the remote endpoints for a parent's account area. These cover
 * material and course orders with payment, motivation points and goods exchange, red dots,
 * messages, teachers, profile and contact details, notification switches, delivery addresses,
 * coupons, banners, intentions and child info. Each method pairs a path string with named wire
 * keys for its arguments and returns a b_2 holding a CommonResult typed with the bean the response
 * is read into. The interface keeps no state. Its paths mix /api/parent/ and /exkid/parent/
 * prefixes and v1 and v2 versions, so each path string is exactly what goes out.
 */
package com.ss.android.ex.base.model.service;

import com.bytedance.retrofit2.b.e;
import com.bytedance.retrofit2.b.g;
import com.bytedance.retrofit2.b.h;
import com.bytedance.retrofit2.b.s;
import com.bytedance.retrofit2.b.y;
import com.bytedance.retrofit2.b_2;
import com.ss.android.ex.base.model.bean.AccountInfo;
import com.ss.android.ex.base.model.bean.IndexBannerInfoBean;
import com.ss.android.ex.base.model.bean.IntentionChoicesBean;
import com.ss.android.ex.base.model.bean.MarketingInfoStruct;
import com.ss.android.ex.base.model.bean.MaterialOrderInfoPage;
import com.ss.android.ex.base.model.bean.ParentUserV1AssetInfoStruct;
import com.ss.android.ex.base.model.bean.ParentUserV1ProfileInfoStruct;
import com.ss.android.ex.base.model.bean.ParentV1PopUpWindowStruct;
import com.ss.android.ex.base.model.bean.PromotionV1RedDotConfigStruct;
import com.ss.android.ex.base.model.bean.StudentLevelBean;
import com.ss.android.ex.base.model.bean.UnCommentPage;
import com.ss.android.ex.base.model.bean.cls.MarketCouponV1UserCouponListResponseData;
import com.ss.android.ex.base.model.bean.cls.NotifySwitch;
import com.ss.android.ex.base.model.bean.cls.ParentTeacherV1ListStruct;
import com.ss.android.ex.base.model.bean.messages.ParentUserV1GetRedDotStruct;
import com.ss.android.ex.base.model.bean.messages.ParentUserV1MessageListStruct;
import com.ss.android.ex.base.model.bean.motivation.DistrictItem;
import com.ss.android.ex.base.model.bean.motivation.MotivationPointInfo;
import com.ss.android.ex.base.model.bean.motivation.ParentAddressInfo;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationDeliveryOrderStruct;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationOrderStruct;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationPointStatisticsStruct;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationUserConfigDetailsStruct;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1GoGoodsCheck;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1GoGoodsDetail;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1GoGoodsList;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1GoGoodsSubmit;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1OrderExpiredPointsStruct;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1OrderListStruct;
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1PointListStruct;
import com.ss.android.ex.base.model.bean.order.OrderInfoPage;
import com.ss.android.ex.base.model.bean.order.OrderInfoWrapper;
import com.ss.android.ex.base.model.bean.order.OrderOnPayingInfo;
import com.ss.android.ex.base.model.bean.order.PayingOrderInfoPage;
import com.ss.android.ex.base.network.CommonResult;

import java.util.List;

/**
 * Every method tagged h sends only y-tagged arguments, and every method tagged s is also tagged g
 * and sends e-tagged arguments, so each new method here follows one of those two patterns.
 */
public interface MineServiceApi {
    /**
     * Paged with page_no and page_size. Any int given as order_type is passed through unchanged.
     */
    @h(a = "/api/parent/trade/v1/material_orders_detail/")
    b_2<CommonResult<MaterialOrderInfoPage>> getMaterialOrderInfoList(@y(a = "order_type") int orderType, @y(a = "page_no") int pageNo, @y(a = "page_size") int pageSize);

    /**
     * Takes no arguments, so whatever scope the result has comes from the endpoint alone.
     */
    @h(a = "/api/parent/class/v1/uncomment_remind/")
    b_2<CommonResult<UnCommentPage>> getFirstUnCommentClassToday();

    @h(a = "/api/parent/promotion/v1/marketing_list/")
    b_2<CommonResult<MarketingInfoStruct.MarketingInfoWrapper>> getMarketingList();

    /**
     * The page-length key here is page_count, not page_size. getGoodsList, getTeacherList and
     * getCouponList also use page_count, while the material, point and exchange lists use
     * page_size. Unifying the key would change what is sent.
     */
    @h(a = "/exkid/parent/v2/order_list/")
    b_2<CommonResult<OrderInfoPage>> getOrderList(@y(a = "page_no") int pageNo, @y(a = "page_count") int pageCount);

    /**
     * Looks up by the long pay order id, not by the order id that getOrderInfo uses.
     */
    @h(a = "/exkid/parent/v2/pay_order_info/")
    b_2<CommonResult<PayingOrderInfoPage>> getPayPlatformOrder(@y(a = "pay_order_id") long payOrderId);

    @h(a = "/exkid/parent/v2/order_info/")
    b_2<CommonResult<OrderInfoWrapper>> getOrderInfo(@y(a = "order_id") long orderId);

    /**
     * Sends both the pay order id and the order id together with pay_way. hb_fq_num is passed as a
     * String, unlike the int pay_way.
     */
    @g
    @s(a = "/exkid/parent/v2/pay_order/")
    b_2<CommonResult<OrderOnPayingInfo>> getPayInfo(@e(a = "pay_order_id") long payOrderId, @e(a = "order_id") long orderId, @e(a = "pay_way") int payWay, @e(a = "hb_fq_num") String hbFqNum);

    @h(a = "/api/parent/motivation/v1/point_statistics/")
    b_2<CommonResult<MotivationPointInfo>> getMotivationPointStatistics();

    @h(a = "/api/parent/motivation/v1/config_details/")
    b_2<CommonResult<ParentMotivationUserConfigDetailsStruct>> getMotivationUserConfigDetails();

    /**
     * getPointHistoryList and getGoPointHistoryList send the same op_type, page_no and page_size
     * keys and read into the same ParentMotivationV1PointListStruct. Only the path differs, so the
     * caller picks the ledger by picking the method.
     */
    @h(a = "/api/parent/motivation/v1/point_list/")
    b_2<CommonResult<ParentMotivationV1PointListStruct>> getPointHistoryList(@y(a = "op_type") int opType, @y(a = "page_no") int pageNo, @y(a = "page_size") int pageSize);

    /**
     * Reads into ParentMotivationPointStatisticsStruct, a different bean from the
     * MotivationPointInfo that getMotivationPointStatistics returns.
     */
    @h(a = "/api/parent/motivation/v1/go_point_statistics/")
    b_2<CommonResult<ParentMotivationPointStatisticsStruct>> getGoPointStatistics();

    @h(a = "/api/parent/motivation/v1/go_point_list/")
    b_2<CommonResult<ParentMotivationV1PointListStruct>> getGoPointHistoryList(@y(a = "op_type") int opType, @y(a = "page_no") int pageNo, @y(a = "page_size") int pageSize);

    /**
     * Paged with page_count, the same key as getOrderList.
     */
    @h(a = "/api/parent/motivation/v1/go_goods_list/")
    b_2<CommonResult<ParentMotivationV1GoGoodsList>> getGoodsList(@y(a = "page_no") int pageNo, @y(a = "page_count") int pageCount);

    /**
     * The goods id is a String here and in the check and submit calls, unlike the long order ids
     * used elsewhere.
     */
    @h(a = "/api/parent/motivation/v1/go_goods_detail/")
    b_2<CommonResult<ParentMotivationV1GoGoodsDetail>> getGoodDetails(@y(a = "goods_id") String goodsId);

    /**
     * Sends the same goods_id, number and price fields as submitGoodsOrder, but on its own path
     * and into its own result bean.
     */
    @g
    @s(a = "/api/parent/motivation/v1/go_goods_check/")
    b_2<CommonResult<ParentMotivationV1GoGoodsCheck>> checkGoodsOrder(@e(a = "goods_id") String goodsId, @e(a = "number") int number, @e(a = "price") int price);

    @g
    @s(a = "/api/parent/motivation/v1/go_goods_submit/")
    b_2<CommonResult<ParentMotivationV1GoGoodsSubmit>> submitGoodsOrder(@e(a = "goods_id") String goodsId, @e(a = "number") int number, @e(a = "price") int price);

    /**
     * The path is v2 but the result bean is the V1 list struct, which it shares with
     * getExchangeOrderListOfGoPoint on the v1 go_order_list path.
     */
    @h(a = "/api/parent/motivation/v2/order_list/")
    b_2<CommonResult<ParentMotivationV1OrderListStruct>> getExchangeOrderList(@y(a = "page_no") int pageNo, @y(a = "page_size") int pageSize);

    @h(a = "/api/parent/motivation/v1/go_order_list/")
    b_2<CommonResult<ParentMotivationV1OrderListStruct>> getExchangeOrderListOfGoPoint(@y(a = "page_no") int pageNo, @y(a = "page_size") int pageSize);

    @h(a = "/api/parent/motivation/v2/order_details/")
    b_2<CommonResult<ParentMotivationOrderStruct>> getExchangeOrderDetails(@y(a = "order_id") long orderId);

    /**
     * getOrderDeliveryDetails uses the v1 path and getOrderDeliveryDetailsOfGoPoint the v2 path,
     * while both read into ParentMotivationDeliveryOrderStruct.
     */
    @h(a = "/api/parent/motivation/v1/order_delivery_details/")
    b_2<CommonResult<ParentMotivationDeliveryOrderStruct>> getOrderDeliveryDetails(@y(a = "order_id") long orderId);

    @h(a = "/api/parent/motivation/v2/order_delivery_details/")
    b_2<CommonResult<ParentMotivationDeliveryOrderStruct>> getOrderDeliveryDetailsOfGoPoint(@y(a = "order_id") long orderId);

    /**
     * forced is an int flag, not a boolean. The result data is left untyped as Object, as in the
     * other calls that return CommonResult of Object.
     */
    @g
    @s(a = "/api/parent/motivation/v1/order_cancel/")
    b_2<CommonResult<Object>> cancelExchangeOrder(@e(a = "order_id") long orderId, @e(a = "forced") int forced);

    @g
    @s(a = "/api/parent/motivation/v1/order_confirm/")
    b_2<CommonResult<Object>> confirmExchangeOrder(@e(a = "order_id") long orderId);

    /**
     * Keyed by the same long order_id as the other exchange order calls.
     */
    @h(a = "/api/parent/motivation/v1/order_expired_points/")
    b_2<CommonResult<ParentMotivationV1OrderExpiredPointsStruct>> getOrderExpiredPoints(@y(a = "order_id") long orderId);

    @h(a = "/api/parent/user/v1/get_red_dot/")
    b_2<CommonResult<ParentUserV1GetRedDotStruct>> getRedDot(@y(a = "red_dot_type") int redDotType);

    /**
     * Takes name, email and contact number together under /exkid/parent/v1. This contact number
     * travels on a separate path from the contact_phone code calls below.
     */
    @g
    @s(a = "/exkid/parent/v1/info_commit/")
    b_2<CommonResult<Object>> updateParentInfo(@e(a = "name") String name, @e(a = "email") String email, @e(a = "contact_number") String contactNumber);

    @h(a = "/api/parent/user/v1/assets_info/")
    b_2<CommonResult<ParentUserV1AssetInfoStruct>> getAssetInfo();

    /**
     * channel_id is sent as an int.
     */
    @h(a = "/api/parent/user/v1/profile_info/")
    b_2<CommonResult<ParentUserV1ProfileInfoStruct>> getProfileInfo(@y(a = "channel_id") int channelId);

    /**
     * Pages by a long cursor plus message_load_type rather than by page number.
     */
    @h(a = "/api/parent/user/v1/message_list/")
    b_2<CommonResult<ParentUserV1MessageListStruct>> getMessageList(@y(a = "message_load_type") int messageLoadType, @y(a = "cursor") long cursor);

    /**
     * Shares this path and ParentTeacherV1ListStruct with searchTeacher in ServiceApi, which sends
     * a name instead of only_following. only_following is an int flag.
     */
    @h(a = "/api/parent/teacher/v2/list/")
    b_2<CommonResult<ParentTeacherV1ListStruct>> getTeacherList(@y(a = "page_no") int pageNo, @y(a = "page_count") int pageCount, @y(a = "only_following") int onlyFollowing);

    /**
     * The phone number goes out in this call only. submitContactNumber sends just the code, so
     * nothing in this interface ties the code to the number.
     */
    @h(a = "/api/parent/user/v1/contact_phone_code_send/")
    b_2<CommonResult<Object>> sendCodeForContactNumber(@y(a = "contact_phone") String contactPhone);

    @h(a = "/api/parent/promotion/v1/red_dot_config/")
    b_2<CommonResult<PromotionV1RedDotConfigStruct>> getRedPointConfig();

    @g
    @s(a = "/api/parent/user/v1/contact_phone_submit/")
    b_2<CommonResult<Object>> submitContactNumber(@e(a = "code") String code);

    @h(a = "/api/parent/promotion/v1/pop_up_window/")
    b_2<CommonResult<ParentV1PopUpWindowStruct>> getIndexPopUpWindowCommon();

    /**
     * Reports back on one pop-up by its long pop_up_id.
     */
    @g
    @s(a = "/api/parent/promotion/v1/pop_up_window_callback/")
    b_2<CommonResult<Object>> confirmIndexPopUpWindow(@e(a = "pop_up_id") long popUpId);

    /**
     * virtual_order_need_confirm is sent as an int, not a boolean.
     */
    @g
    @s(a = "/api/parent/motivation/v1/config_submit/")
    b_2<CommonResult<Object>> submitMotivationUserConfig(@e(a = "virtual_order_need_confirm") int virtualOrderNeedConfirm);

    /**
     * statuses is a single String, so several status values must already be joined by the caller
     * in whatever form the endpoint reads.
     */
    @h(a = "/api/market/coupon/v1/user_coupon_list/")
    b_2<CommonResult<MarketCouponV1UserCouponListResponseData>> getCouponList(@y(a = "page_no") int pageNo, @y(a = "page_count") int pageCount, @y(a = "statuses") String statuses);

    /**
     * The data is a List directly rather than a wrapper bean, as with getNotifyControlList,
     * getProvinceCityDistrictAddressList, getAddressList and getStudentLevel.
     */
    @h(a = "/exkid/parent/v1/po_banner_list_brow/")
    b_2<CommonResult<List<IndexBannerInfoBean>>> getIndexTopBanner(@y(a = "biz_id") int bizId);

    @h(a = "/exkid/parent/v1/notify_control/")
    b_2<CommonResult<List<NotifySwitch>>> getNotifyControlList();

    /**
     * Changes one switch, picked by filter_id and channel_type. is_open is an int, not a boolean.
     */
    @g
    @s(a = "/exkid/parent/v1/change_switch/")
    b_2<CommonResult<Object>> changeNotifyChannelSwitch(@e(a = "filter_id") int filterId, @e(a = "channel_type") int channelType, @e(a = "is_open") int isOpen);

    @h(a = "/exkid/parent/v1/account_info/")
    b_2<CommonResult<AccountInfo>> getAccountInfo();

    @h(a = "/exkid/tools/country_districts_brow/")
    b_2<CommonResult<List<DistrictItem>>> getProvinceCityDistrictAddressList();

    /**
     * The wire keys are spelled reciever_phone and reciever_name, and those strings are what goes
     * out whatever the Java parameter names are. Renaming parameters changes nothing sent, but
     * editing the strings changes the keys. The province, city and county ids are Strings.
     */
    @g
    @s(a = "/exkid/parent/v1/delivery_address_submit/")
    b_2<CommonResult<ParentAddressInfo>> submitAdress(@e(a = "reciever_phone") String receiverPhone, @e(a = "reciever_name") String receiverName, @e(a = "province_id") String provinceId, @e(a = "city_id") String cityId, @e(a = "county_id") String countyId, @e(a = "address_detail") String addressDetail);

    @h(a = "/exkid/parent/v1/delivery_list_brow/")
    b_2<CommonResult<List<ParentAddressInfo>>> getAddressList();

    /**
     * The result is a boxed Boolean, which can be null, so unboxing it without a check can throw a
     * NullPointerException.
     */
    @h(a = "/api/market/coupon/v1/has_recent_coupon/")
    b_2<CommonResult<Boolean>> needShowCouponExpireNotice();

    /**
     * icon_version is sent as an int.
     */
    @h(a = "/exkid/parent/v1/intention_choices_brow/")
    b_2<CommonResult<IntentionChoicesBean>> getIntentionChoices(@y(a = "icon_version") int iconVersion);

    /**
     * Both choices are sent as String ids.
     */
    @g
    @s(a = "/exkid/parent/v1/intention_submit/")
    b_2<CommonResult<Object>> submitIntention(@e(a = "english_base_id") String englishBaseId, @e(a = "class_device_id") String classDeviceId);

    @h(a = "/exkid/parent/v1/eval_history_list_brow/")
    b_2<CommonResult<List<StudentLevelBean>>> getStudentLevel(@y(a = "eval_type") int evalType);

    /**
     * birthday is a long and sex an int. This interface does not fix their units or codes.
     */
    @g
    @s(a = "/exkid/parent/v1/student_info_commit/")
    b_2<CommonResult<Object>> updateChildInfo(@e(a = "name") String name, @e(a = "nickname") String nickname, @e(a = "avatar_uri") String avatarUri, @e(a = "sex") int sex, @e(a = "birthday") long birthday);
}
