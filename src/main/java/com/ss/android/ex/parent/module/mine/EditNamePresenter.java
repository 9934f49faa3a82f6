/*
 * Passes each validated name or email from EditNameActivity to a MineModel update. Each callback
 * receives the presenter and the submitted text, and each request is registered through
 * addRequest.
 */
package com.ss.android.ex.parent.module.mine;

import com.ss.android.ex.parent.base.mvp.BasePresenter;
import com.ss.android.ex.parent.model.MineModel;

public class EditNamePresenter extends BasePresenter<EditNameActivity> {

    void updateParentName(String name) {
        addRequest(MineModel.getInstance().updateEmail(name, new ParentNameCallback(this, name)));
    }

    void updateChineseName(String name) {
        addRequest(MineModel.getInstance().updateStudentNickname(name, new ChineseNameCallback(this, name)));
    }

    void updateEnglishName(String name) {
        addRequest(MineModel.getInstance().updateStudentChineseName(name, new EnglishNameCallback(this, name)));
    }

    void updateEmail(String name) {
        addRequest(MineModel.getInstance().updateName(name, new EmailCallback(this, name)));
    }

}
