/*
 * Holds no logic of its own; CouponActivity gets only what BasePresenter provides.
 */
package com.ss.android.ex.business.mine.coupon;

import com.ss.android.ex.base.mvp.presenter.BasePresenter;

public class CouponPresenter extends BasePresenter<CouponActivity> {
}
