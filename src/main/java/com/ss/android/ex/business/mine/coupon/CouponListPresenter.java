/*
 * Pages through the user's coupons for one status filter and turns them into display items for a
 * CouponView. loadFirstPage and loadNextPage both go through requestCoupons. It works out the page
 * number from the last response that had data, calls e() on any earlier request handle, and sends
 * the filter's status codes. Its callback then chooses between replacing, appending, showing empty
 * or marking the end. statusFilter is shared state: it picks the status codes sent and also the
 * status stamped on every converted item, so setStatusFilter should come before a load.
 */
package com.ss.android.ex.business.mine.coupon;

import com.bytedance.retrofit2.b_2;
import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.destructible.RequestCallback;
import com.ss.android.ex.base.model.IMineModel;
import com.ss.android.ex.base.model.bean.cls.MarketCouponV1UserCouponItem;
import com.ss.android.ex.base.model.bean.cls.MarketCouponV1UserCouponListResponseData;
import com.ss.android.ex.base.model.bean.enums.CouponType;
import com.ss.android.ex.base.model.bean.enums.UserCouponStatus;
import com.ss.android.ex.base.model.bean.enums.ValidType;
import com.ss.android.ex.base.mvp.presenter.BasePresenter;
import com.ss.android.ex.business.mine.coupon.bean.CouponItemInfo;

import java.util.ArrayList;
import java.util.List;

public class CouponListPresenter extends BasePresenter<CouponView> {
    /**
     * Handle of the most recent request; each new request first calls e() on the previous one, if
     * any.
     */
    private b_2 pendingCall;
    /**
     * Set only by responses that carry data, so after an empty page the next page number still
     * builds on the last page that had items.
     */
    private MarketCouponV1UserCouponListResponseData lastResponse;
    /**
     * 0 is all, 1 valid, 2 using or used, 3 timed out; any other value sends no status codes, the
     * same as 0.
     */
    private int statusFilter = 0;

    public void setStatusFilter(int statusFilter) {
        this.statusFilter = statusFilter;
    }

    public void loadFirstPage() {
        requestCoupons(false);
    }

    public void loadNextPage() {
        requestCoupons(true);
    }

    private IMineModel getMineModel() {
        return getModelProvider().getModel(IMineModel.class);
    }

    private void requestCoupons(boolean isNextPage) {
        // Page is 1 for a first load or when nothing has loaded yet; otherwise it is one past the
        // last page received, e.g. last pageNo 3 gives page 4.
        int page = 1;
        if (isNextPage && lastResponse != null) {
            page += lastResponse.getPageNo();
        }
        if (pendingCall != null) {
            pendingCall.e();
        }
        // Captured so the callback can tell whether it answers a first-page or a next-page
        // request.
        final int finalPage = page;
        pendingCall = getMineModel().getCouponList(finalPage, getStatusCodes(),
                new RequestCallback<MarketCouponV1UserCouponListResponseData>() {
                    @Override
                    public void onSuccess(MarketCouponV1UserCouponListResponseData responseData) {
                        super.onSuccess(responseData);
                        // A null response, a null list and an empty list are all treated alike as
                        // no data.
                        if (responseData == null ||
                                responseData.getListData() == null ||
                                responseData.getListData().size() <= 0) {
                            if (finalPage == 1) {        //first page
                                getView().showEmpty();
                            } else {
                                getView().onLoadMoreEmpty();
                            }
                        } else {
                            lastResponse = responseData;
                            if (finalPage == 1) {
                                getView().showCoupons(toCouponItemInfos(responseData.getListData()));
                            } else {
                                getView().appendCoupons(toCouponItemInfos(responseData.getListData()));
                            }
                            // The end of the list is marked even when this page did show items.
                            if (!responseData.hasMore()) {
                                getView().setNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onError(IExCallback.ERROR error, int errCode, String errMsg) {
                        super.onError(error, errCode, errMsg);
                        // Errors are shown the same way for first and next pages, and lastResponse
                        // is left as it was.
                        getView().showError();
                    }

                });
    }

    private List<Integer> getStatusCodes() {
        List<Integer> couponStatusList = new ArrayList<>();
        switch (statusFilter) {
            case 0:
                break;
            case 1:
                couponStatusList.add(UserCouponStatus.VALID.getCode());
                break;
            case 2:
                couponStatusList.add(UserCouponStatus.USING.getCode());
                couponStatusList.add(UserCouponStatus.USED.getCode());
                break;
            // This last case needs no break; it simply reaches the end of the switch.
            case 3:
                couponStatusList.add(UserCouponStatus.TIMEOUT.getCode());
        }
        return couponStatusList;
    }

    /**
     * Each item's status comes from the current filter, not from the coupon: filter 2 gives 2,
     * filter 3 gives 3, and 0, 1 or any other value gives 1. Start time is 0 unless the coupon's
     * validity is a range.
     */
    private List<CouponItemInfo> toCouponItemInfos(List<MarketCouponV1UserCouponItem> couponItemList) {
        List<CouponItemInfo> couponItemInfoList = new ArrayList<>();
        for (MarketCouponV1UserCouponItem couponItem : couponItemList) {
            CouponItemInfo couponItemInfo = new CouponItemInfo();
            couponItemInfo.setName(couponItem.getName() + getTypeLabel(couponItem.getCouponType()));
            couponItemInfo.setType(getTypeCode(couponItem.getCouponType()));
            couponItemInfo.setDiscount(couponItem.getDiscountRate());
            couponItemInfo.setDenomination(couponItem.getFaceValue());
            couponItemInfo.setExpireTime(couponItem.getValidEndTime());
            if (couponItem.getValidType() != ValidType.VALID_TYPE_RANGE) {
                couponItemInfo.setStartTime(0L);
            } else {
                couponItemInfo.setStartTime(couponItem.getValidBeginTime());
            }
            couponItemInfo.setUsageRule(couponItem.getDesc());
            couponItemInfo.setAboutToExpire(couponItem.isWillPast());
            if (statusFilter == 2) {
                couponItemInfo.setStatus(2);
            } else if (statusFilter == 3) {
                couponItemInfo.setStatus(3);
            } else {
                couponItemInfo.setStatus(1);
            }
            couponItemInfoList.add(couponItemInfo);
        }
        return couponItemInfoList;
    }

    private String getTypeLabel(CouponType couponType) {
        // Wraps the type name in corner brackets after the coupon name, e.g. name "A" with type
        // name "B" becomes "A【B】".
        return "【" + couponType.getTypeName() + "】";
    }

    private int getTypeCode(CouponType couponType) {
        // On-sale maps to 1, discount to 2, and every other type falls through to 0.
        switch (couponType) {
            case COUPON_TYPE_ONSALE:
                return 1;
            case COUPON_TYPE_DISCOUNT:
                return 2;
        }
        return 0;
    }
}
