/*
 * Requests account info when created, and sends sex and birthday changes for the first student
 * through MineModel, registering each request with addRequest. When no student is loaded the
 * update is always sent; otherwise it is sent only if it differs. For example, a stored sex of 1
 * and a picked sex of 1 sends nothing.
 */
package com.ss.android.ex.parent.module.mine;

import android.os.Bundle;

import com.ss.android.ex.parent.base.mvp.BasePresenter;
import com.ss.android.ex.parent.model.MineModel;

public class BabyInfoPresenter extends BasePresenter<BabyInfoActivity> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MineModel.getInstance().requestAccountInfo(new AccountInfoCallback(this));
    }

    void updateSex(int sex) {
        if (MineModel.getInstance().getFirstStudent() == null
                || sex != MineModel.getInstance().getFirstStudent().mSex) {
            addRequest(MineModel.getInstance().updateStudentSex(sex, new SexUpdateCallback(this, sex)));
        }
    }

    void updateBirthday(long timestamp) {
        if (MineModel.getInstance().getFirstStudent() == null
                || timestamp != MineModel.getInstance().getFirstStudent().getBirthTimestamp()) {
            addRequest(MineModel.getInstance().updateStudentBirthday(timestamp, new BirthdayUpdateCallback(this, timestamp)));
        }
    }
}
