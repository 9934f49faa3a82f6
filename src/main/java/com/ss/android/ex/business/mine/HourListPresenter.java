/*
 * Presenter whose view type is Object and which adds nothing beyond the base class; onCreate only
 * calls super.
 */
package com.ss.android.ex.business.mine;

import android.os.Bundle;

import com.ss.android.ex.base.mvp.presenter.BasePresenter;

public class HourListPresenter extends BasePresenter<Object> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
