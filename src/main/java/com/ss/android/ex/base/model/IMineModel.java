/*
 * Declares the account-side model, bound to MineModelImpl through @ModelBinding. Every method that
 * returns b_2 takes an IExCallback as its last argument, typed to the response it delivers. Some
 * return b_2 parameterized with CommonResult of that same type, others a raw b_2. Alongside these
 * sit synchronous queries (login, VIP, new-user and pending-order flags, parent, student, user id,
 * points, account) that return at once without a callback. Load methods report later through
 * ResultCallback, ParentInfoCallback2 or AccountInfoCallback.
 */
package com.ss.android.ex.base.model;

import com.bytedance.retrofit2.b_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.model.bean.AccountInfo;
import com.ss.android.ex.base.model.bean.ImageInfo;
import com.ss.android.ex.base.model.bean.IndexBannerInfoBean;
import com.ss.android.ex.base.model.bean.MarketingInfoStruct;
import com.ss.android.ex.base.model.bean.MaterialOrderInfoPage;
import com.ss.android.ex.base.model.bean.ParentInfo;
import com.ss.android.ex.base.model.bean.ParentV1PopUpWindowStruct;
import com.ss.android.ex.base.model.bean.PromotionV1RedDotConfigStruct;
import com.ss.android.ex.base.model.bean.StudentInfo;
import com.ss.android.ex.base.model.bean.UnCommentPage;
import com.ss.android.ex.base.model.bean.cls.MarketCouponV1UserCouponListResponseData;
import com.ss.android.ex.base.model.bean.cls.NotifySwitch;
import com.ss.android.ex.base.model.bean.cls.ParentTeacherV1ListStruct;
import com.ss.android.ex.base.model.bean.custom.CancellableCallback;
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
import com.ss.android.ex.base.model.impl.MineModelImpl;
import com.ss.android.ex.base.mvp.model.Model;
import com.ss.android.ex.base.mvp.model.ModelBinding;
import com.ss.android.ex.base.network.CommonResult;

import java.util.List;

/**
 * Names MineModelImpl as the base class bound to this interface; the annotation carries no other
 * setting.
 */
@ModelBinding(baseClass = MineModelImpl.class)
public interface IMineModel extends Model {
    /**
     * Two-valued user category; isNewUser returns a plain boolean, not this enum.
     */
    public static enum UserType {
        NEW_USER,
        OLD_USER;

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The constructor takes no arguments, so each constant carries only its name and ordinal.
         */
        UserType() {
        }
    }

    /**
     * Returns nothing and takes no callback, so callers get no completion signal from this call;
     * loadMotivationPointStatistics, by contrast, reports through a ResultCallback.
     */
    void refreshPoints();

    /**
     * The CancellableCallback is typed Void, so it signals completion without delivering the
     * updated parent or student objects.
     */
    void updateParentAndStudentInfo(CancellableCallback<Void> cancellableCallback);

    /**
     * This query and the boolean queries below answer synchronously, with no request handle or
     * callback.
     */
    boolean hasPendingOrder();

    boolean isVipUser();

    boolean isNewUser();

    void clearUserData();

    boolean isLoggedIn2();

    /**
     * Unlike updateParentAndStudentInfo, this takes no callback at all.
     */
    void refreshUserInfo();

    /**
     * Returns a raw b_2; the callback receives a list of IndexBannerInfoBean for the given
     * channel.
     */
    b_2 requestByIndex(int channel, IExCallback<List<IndexBannerInfoBean>> callback);

    /**
     * Returns an AccountInfo at once, whereas loadAccountInfo reports through an
     * AccountInfoCallback instead.
     */
    AccountInfo getAccountInfo2();
    /**
     * Setter with no return value; no getter for this flag is declared in this interface.
     */
    void setPointRefresh(boolean refresh);
    /**
     * Takes an int named type; no matching getter is declared here either.
     */
    void setTabIndex(int type);
    /**
     * The b_2 is parameterized with CommonResult of the same OrderOnPayingInfo that the callback
     * receives, so the handle's response type matches the callback's payload.
     */
    public b_2<CommonResult<OrderOnPayingInfo>> queryOrderOnPayingById(long orderId, long userId, IExCallback<OrderOnPayingInfo> callback);
    /**
     * Same parameters and result types as queryOrderOnPayingById, for material orders.
     */
    public b_2<CommonResult<OrderOnPayingInfo>> queryPayingOrder(long orderId, long userId, IExCallback<OrderOnPayingInfo> callback);
    /**
     * Differs from queryOrderOnPayingById only by the extra payType argument.
     */
    b_2<CommonResult<OrderOnPayingInfo>> queryOrderOnPaying(long orderId, long userId, int payType, IExCallback<OrderOnPayingInfo> callback);
    /**
     * Typed like queryOrderOnPayingById, with OrderInfoWrapper as both the CommonResult payload
     * and the callback type.
     */
    public b_2<CommonResult<OrderInfoWrapper>> queryOrderInfo(long orderId, IExCallback<OrderInfoWrapper> callback);
    /**
     * Returns a raw b_2, unlike queryOrderInfo, so callers that need the response type must rely
     * on the callback's OrderInfoPage.
     */
    public b_2 queryOrderInfoPage(int type, IExCallback<OrderInfoPage> callback);
    /**
     * Takes a type, a page number and modelNumber, all int, and returns b_2 typed with
     * CommonResult of MaterialOrderInfoPage.
     */
    public b_2<CommonResult<MaterialOrderInfoPage>> queryMaterialOrder(int type, int pageNo, int modelNumber, IExCallback<MaterialOrderInfoPage> callback);
    /**
     * The only order query keyed by a long startTime rather than an order id, type or page number;
     * returns a raw b_2.
     */
    public b_2 queryPayingOrderPage(long startTime, IExCallback<PayingOrderInfoPage> callback);
    /**
     * Reads the motivation user config with no input beyond the callback;
     * submitMotivationUserConfig instead sends an int courseId and gets only an Object callback.
     */
    b_2 queryMotivationUserConfig(IExCallback<ParentMotivationUserConfigDetailsStruct> callback);

    /**
     * 积分商城入口校验 <br>
     * {@link ParentMotivationV1GoGoodsCheck}
     * */
    b_2 queryGoodsCheck(String skuId, int quantity, int deliveryMethod, IExCallback<ParentMotivationV1GoGoodsCheck> callback);
    
    /**
     * 积分商城商品列表拉取 <br>
     * {@link ParentMotivationV1GoGoodsList}
     * */
    b_2 queryGoodsList(int idx, int offset, IExCallback<ParentMotivationV1GoGoodsList> callback);
    
    /**
     * 积分商城商品详情拉取 <br>
     * 返回类型 {@link ParentMotivationV1GoGoodsDetail}
     * */
    b_2 queryGoodsDetail(String skuId, IExCallback<ParentMotivationV1GoGoodsDetail> callback);
    
    /**
     * 积分商城省份列表拉取 <br>
     * {@link DistrictItem}
     * */
    b_2 queryDistricts(IExCallback<List<DistrictItem>> callback);
    
    /**
     * 积分商城地址列表拉取 <br>
     * {@link ParentAddressInfo}
     * */
    b_2 queryAddressList(IExCallback<List<ParentAddressInfo>> callback);
    
    /**
     *积分商品订单提交 <br>
     * {@link ParentMotivationV1GoGoodsSubmit}
     * */
    b_2 submitGoods(String goodSpuId, int quantity, int deliveryMethod, IExCallback<ParentMotivationV1GoGoodsSubmit> callback);
    
    /**
     *积分商城积分列表 拉取 <br>
     * {@link ParentMotivationV1PointListStruct}
     * */
    b_2 loadPointHistoryList(int type, int idx, int offset, int limit, IExCallback<ParentMotivationV1PointListStruct> callback);
    
    /**
     *积分订单拉取 <br>
     * {@link ParentMotivationV1OrderListStruct}
     * */
    b_2 queryOrderList(int type, int idx, int offset, IExCallback<ParentMotivationV1OrderListStruct> callback);
    
    /**
     * 积分添加地址回传 <br>
     * {@link ParentAddressInfo}
     * */
    b_2 saveAddress(ParentAddressInfo info, IExCallback<ParentAddressInfo> callback);
    
    /**
     * 积分订单详情拉取 <br>
     * {@link ParentMotivationOrderStruct}
     * */
    b_2 queryOrderDetail(long orderId, IExCallback<ParentMotivationOrderStruct> callback);
    
    /**
     * 积分订单快递信息拉取<br>
     * {@link ParentMotivationDeliveryOrderStruct}
     * */
    b_2 queryDeliveryOrder(int pageNo, long orderId, IExCallback<ParentMotivationDeliveryOrderStruct> callback);

    /**
     * 过期积分拉取 <br>
     * {@link ParentMotivationV1OrderExpiredPointsStruct}
     * */
    b_2 queryExpiredPoints(long time, IExCallback<ParentMotivationV1OrderExpiredPointsStruct> callback);
    
    /**
     * 邀请码提交
     * */
    b_2 requestByTitle(String inviteCode, IExCallback<Object> callback);
    
    /**
     * 待评课订单拉取 <br>
     * {@link UnCommentPage}
     * */
    b_2 queryUncommentPage(IExCallback<UnCommentPage> callback);
    
    /**
     * 弹窗拉的接口 <br>
     * {@link ParentV1PopUpWindowStruct}
     * */
    b_2 queryPopupWindow(IExCallback<ParentV1PopUpWindowStruct> callback);
    
    /**
     * 送积分拉取
     * */
    b_2 requestById(int sex, IExCallback<Object> callback);
    
    /**
     * 积分消息提示
     * */
    b_2 requestByPage(int noUsed, IExCallback<Object> callback);
    
    /**
     * 用户优惠券列表 <br>
     * {@link MarketCouponV1UserCouponListResponseData}
     * */
    b_2 queryCouponList(int type, List<Integer> courseList, IExCallback<MarketCouponV1UserCouponListResponseData> callback);
    
    /**
     * 关闭上课提醒
     * */
    b_2 submitMotivationUserConfig(int courseId, IExCallback<Object> callback);
    
    /**
     * 消息提示
     * */
    b_2 requestByLong(long uid, IExCallback<Object> callback);
    
    /**
     * 上课提醒定时天数上报
     * */
    b_2 queryExchangeConfirm(long noUsed, IExCallback<Object> callback);
    
    /**
     * 老师列表 <br>
     * {@link ParentTeacherV1ListStruct}
     * */
    b_2 queryTeacherList(int cursor, IExCallback<ParentTeacherV1ListStruct> callback);
    
    /**
     * 关闭指定娃上课提醒
     * */
    b_2 queryExchangeCancel(long alertTime, int courseType, IExCallback<Object> callback);

    /**
     * 修改通知开关
     * */
    b_2 submitWithFlag(int type, int value, boolean enabled, IExCallback<Object> callback);
    
    /**
     * 通知开关列表 <br>
     * {@link NotifySwitch}
     * */
    b_2 queryUserConfig(IExCallback<List<NotifySwitch>> callback);
    
    /**
     * 新注册用户领取优惠券
     * */
    b_2 requestByAlias(String inviteCode, IExCallback<Object> callback);
    
    /**
     * 消息列表 <br>
     * {@link ParentUserV1MessageListStruct}
     * */
    b_2 queryMessageList(int cursor, long studentId, IExCallback<ParentUserV1MessageListStruct> callback);

    /**
     * 红点信息 <br>
     * {@link ParentUserV1GetRedDotStruct}
     * */
    b_2 queryRedDot(int type, IExCallback<ParentUserV1GetRedDotStruct> callback);
    
    /**
     * 红点配置 <br>
     * {@link PromotionV1RedDotConfigStruct}
     * */
    b_2 queryRedDotConfig(IExCallback<PromotionV1RedDotConfigStruct> callback);
    
    /**
     * The callback is typed Object, so no structured upload result is declared.
     */
    b_2 uploadImage(ImageInfo imageInfo, IExCallback<Object> callback);
    
    /**
     * 营销信息接口 <br>
     * {@link MarketingInfoStruct.MarketingInfoWrapper}
     * */
    b_2 queryMarketingInfo(IExCallback<MarketingInfoStruct.MarketingInfoWrapper> callback);
    
    /**
     *jsb call H5页面关闭的时候调用
     * */
    b_2 requestByName(String triggerType, IExCallback<Object> callback);
    
    /**
     *jsb call H5页面关闭时候调用
     * */
    b_2 requestByKey(String triggerType, IExCallback<Object> callback);
    
    /**
     * 月分享功能记录领取的奖励的信息记录接口
     * */
    b_2 requestByToken(String infoList, IExCallback<Object> callback);
    
    /**
     * 扭蛋机
     * */
    b_2 requestByTag(String taskList, IExCallback<Object> callback);
    
    /**
     * 积分修改地址
     * */
    b_2 requestByCode(String addrInfo, IExCallback<Object> callback);

    /**
     * This getter and the ones below return values directly, with no callback or request handle.
     */
    ParentInfo getParentInfo();

    StudentInfo getStudentInfo();

    /**
     * Returns a long, the same type as the userId arguments of queryOrderOnPayingById,
     * queryPayingOrder and queryOrderOnPaying.
     */
    long getUserId();

    /**
     * Returns MotivationPointInfo, the type that loadMotivationPointStatistics delivers through
     * its ResultCallback.
     */
    MotivationPointInfo getPointInfo();

    /**
     * Returns ParentMotivationPointStatisticsStruct, the type that loadGoPointStatistics delivers.
     */
    ParentMotivationPointStatisticsStruct getPointStatistics();

    /**
     * Takes no callback, so completion is not reported to the caller.
     */
    void refreshOrders();

    /**
     * 刷新并且回调所有家长下的学生们的积分
     */
    void loadMotivationPointStatistics(ResultCallback<MotivationPointInfo> callback);

    /**
     * Takes a ParentInfoCallback2 rather than an IExCallback and returns nothing, so no b_2 handle
     * is returned.
     */
    void reloadParentInfo(ParentInfoCallback2 callback);

    /**
     * Delivers ParentMotivationPointStatisticsStruct, whereas loadMotivationPointStatistics
     * delivers MotivationPointInfo; the two are easy to swap by name.
     */
    void loadGoPointStatistics(ResultCallback<ParentMotivationPointStatisticsStruct> callback);

    /**
     * Returns nothing, so the AccountInfoCallback is the only way this call reports a result.
     */
    void loadAccountInfo(AccountInfoCallback callback);

    /**
     * Same callback type as reloadParentInfo, with an extra checkLogin flag.
     */
    void loadParentInfo(ParentInfoCallback2 callback, boolean checkLogin);

    /**
     * 查询家长成就的状态
     */
    b_2 confirmIndexPopUpWindow(final long noUsed, IExCallback<Object> callback);
}
