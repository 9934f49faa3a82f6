/*
 * Sends profile name and email edits from EditNameActivity to the IMineModel. Each of the four
 * update methods follows the same order: mark the view as saving, then send the request. On
 * success it shows a toast, writes the new value into the model's cached child or parent info if
 * that is loaded, closes the screen and logs a success event with the value. On error the base
 * callback handles the failure, a fail event is logged and the screen stays open so the user can
 * try again.
 */
package com.ss.android.ex.business.mine;

import android.os.Bundle;

import com.ss.android.ex.base.analytics.Analytics;
import com.ss.android.ex.base.analytics.AnalyticsKeys;
import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.destructible.RequestCallback;
import com.ss.android.ex.base.model.IMineModel;
import com.ss.android.ex.base.mvp.presenter.BasePresenter;
import com.ss.android.ex.base.utils.ToastUtils;
import com.ss.android.ex.parent.R;

public class EditNamePresenter extends BasePresenter<EditNameActivity> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Looked up from the model provider on every call rather than stored in a field.
     */
    private IMineModel getMineModel() {
        return getModelProvider().getModel(IMineModel.class);
    }

    void updateName(final String name) {
        // Marked before the request so that onPause, which runs when finish is called on success,
        // does not log a cancel.
        getView().markSaving();
        getMineModel().updateParentName(name, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                ToastUtils.showToastRes(R.string.modify_success);
                // Updating the cached info lets screens that read it, such as ParentInfoActivity
                // on resume, show the new name without another fetch. If nothing is cached, the
                // value is not stored locally.
                if (getMineModel().hasParentInfo()) {
                    getMineModel().getParentInfo().mName = name;
                }
                // Skips finish when the activity is already closing, e.g. the user backed out
                // while the request was in flight.
                if (!getView().isFinishing()) {
                    getView().finish();
                }
                Analytics.editParentInfoEvent().target(AnalyticsKeys.PARENT_NAME).result(AnalyticsKeys.SUCCESS).value(name).send();
            }

            @Override
            public void onError(IExCallback.ERROR error, int errorCode, String errorMessage) {
                // No finish here: the screen stays open with the typed text. submitted stays true,
                // so leaving afterward logs no cancel.
                super.onError(error, errorCode, errorMessage);
                Analytics.editParentInfoEvent().target(AnalyticsKeys.PARENT_NAME).result(AnalyticsKeys.FAIL).value(name).send();
            }
        });
    }

    void updateChineseName(final String name) {
        getView().markSaving();
        getMineModel().updateChildChineseName(name, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                ToastUtils.showToastRes(R.string.modify_success);
                // Same pattern as updateName, but the child info's Chinese name is written and the
                // child event is logged.
                if (getMineModel().hasChildInfo()) {
                    getMineModel().getChildInfo().mChineseName = name;
                }
                if (!getView().isFinishing()) {
                    getView().finish();
                }
                Analytics.editChildInfoEvent().target(AnalyticsKeys.CHILD_CHINESE_NAME).result(AnalyticsKeys.SUCCESS).value(name).send();
            }

            @Override
            public void onError(IExCallback.ERROR error, int errorCode, String errorMessage) {
                super.onError(error, errorCode, errorMessage);
                Analytics.editChildInfoEvent().target(AnalyticsKeys.CHILD_CHINESE_NAME).result(AnalyticsKeys.FAIL).value(name).send();
            }
        });
    }

    void updateNickName(final String name) {
        getView().markSaving();
        getMineModel().updateChildNickName(name, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                ToastUtils.showToastRes(R.string.modify_success);
                // The English-name screen stores its value in the child info's nickname field.
                if (getMineModel().hasChildInfo()) {
                    getMineModel().getChildInfo().mNickName = name;
                }
                if (!getView().isFinishing()) {
                    getView().finish();
                }
                Analytics.editChildInfoEvent().target(AnalyticsKeys.CHILD_ENGLISH_NAME).result(AnalyticsKeys.SUCCESS).value(name).send();
            }

            @Override
            public void onError(IExCallback.ERROR error, int errorCode, String errorMessage) {
                super.onError(error, errorCode, errorMessage);
                Analytics.editChildInfoEvent().target(AnalyticsKeys.CHILD_ENGLISH_NAME).result(AnalyticsKeys.FAIL).value(name).send();
            }
        });
    }

    /**
     * Here name holds the email text checked by the activity; it is written to the parent info's
     * email field.
     */
    void updateEmail(final String name) {
        getView().markSaving();
        getMineModel().updateParentEmail(name, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                ToastUtils.showToastRes(R.string.modify_success);
                if (getMineModel().hasParentInfo()) {
                    getMineModel().getParentInfo().mEmail = name;
                }
                if (!getView().isFinishing()) {
                    getView().finish();
                }

                Analytics.editParentInfoEvent().target(AnalyticsKeys.PARENT_EMAIL).result(AnalyticsKeys.SUCCESS).value(name).send();
            }

            @Override
            public void onError(IExCallback.ERROR error, int errorCode, String errorMessage) {
                super.onError(error, errorCode, errorMessage);
                Analytics.editParentInfoEvent().target(AnalyticsKeys.PARENT_EMAIL).result(AnalyticsKeys.FAIL).value(name).send();
            }
        });
    }

}
