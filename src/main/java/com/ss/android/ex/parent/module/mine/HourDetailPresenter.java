/*
 * Presenter for HourDetailActivity that only forwards onCreate to BasePresenter and holds no
 * state.
 */
package com.ss.android.ex.parent.module.mine;

import android.os.Bundle;

import com.ss.android.ex.parent.base.mvp.BasePresenter;

public class HourDetailPresenter extends BasePresenter<HourDetailActivity> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
