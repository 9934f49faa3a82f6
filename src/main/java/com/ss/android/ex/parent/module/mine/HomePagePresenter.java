/*
 * Gives the home page view the first student. The student is shown at once when MineModel already
 * has one; otherwise it is fetched through requestAccountInfo with a LoadUserInfoCallback. The
 * check runs in both onCreate and onResume.
 */
package com.ss.android.ex.parent.module.mine;

import android.os.Bundle;

import com.ss.android.ex.parent.base.mvp.BasePresenter;
import com.ss.android.ex.parent.model.MineModel;

public class HomePagePresenter extends BasePresenter<HomePageView> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        loadUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
    }


    void loadUserInfo() {
        if (MineModel.getInstance().hasStudent()) {
            getView().showUserInfo(MineModel.getInstance().getFirstStudent());
        } else {
            MineModel.getInstance().requestAccountInfo(new LoadUserInfoCallback(this));
        }
    }

}
