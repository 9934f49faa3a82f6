/*
 * Loads the user's notification switches for ManageNotificationActivity and flips single channels
 * on request. onCreate triggers loadNotifySwitches, whose result goes straight to the view.
 * toggleChannel marks a channel pending while its request runs, so the view can ask isPending, and
 * flips the channel's local open flag only after the server accepts. When the presenter is
 * destroyed, it fetches parent info again and tells the view once it arrives.
 */
package com.ss.android.ex.business.mine.notification;

import android.os.Bundle;

import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.destructible.RequestCallback;
import com.ss.android.ex.base.model.IMineModel;
import com.ss.android.ex.base.model.ParentInfoManager;
import com.ss.android.ex.base.model.bean.ParentInfo;
import com.ss.android.ex.base.model.bean.cls.ChannelInfo;
import com.ss.android.ex.base.model.bean.cls.NotifySwitch;
import com.ss.android.ex.base.mvp.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class ManageNotificationPresenter extends BasePresenter<ManageNotificationActivity> {
    /**
     * Channels with a switch request in flight; contains and remove rely on ChannelInfo's equals.
     */
    private List<ChannelInfo> pendingChannels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadNotifySwitches();
    }

    private IMineModel getMineModel() {
        return getModelProvider().getModel(IMineModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The callback's isDestroyed answers with the view's own destroyed state, since this
        // request is started while the presenter itself is being torn down.
        getMineModel().fetchParentInfo(new ParentInfoManager.ParentInfoCallback() {
            @Override
            public void onParentInfoLoaded(ParentInfo response) {
                super.onParentInfoLoaded(response);
                getView().onParentInfoUpdated();
            }

            @Override
            public boolean isDestroyed() {
                return getView().isDestroyed();
            }
        });
    }

    public void loadNotifySwitches() {
        getMineModel().getNotifySwitches(new RequestCallback<List<NotifySwitch>>() {
            @Override
            public void onSuccess(List<NotifySwitch> response) {
                super.onSuccess(response);
                // The list is passed on as received, null included.
                getView().showNotifySwitches(response);
            }

            @Override
            public void onError(IExCallback.ERROR error, int errCode, String errMsg) {
                super.onError(error, errCode, errMsg);
                getView().showError();
            }
        });
    }

    public boolean isPending(ChannelInfo channelInfo) {
        return pendingChannels.contains(channelInfo);
    }

    public void toggleChannel(final ChannelInfo channelInfo, final Runnable onSuccess) {
        // Added before the request so isPending is true at once. A second toggle of the same
        // channel adds a second entry, and because remove drops one entry at a time, the channel
        // stays pending until both requests return.
        pendingChannels.add(channelInfo);
        getMineModel().setNotifySwitch(channelInfo.getFilterId(), channelInfo.getChannelType().getCode(),
                !channelInfo.isOpen(), new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        super.onSuccess(response);

                        pendingChannels.remove(channelInfo);
                        channelInfo.setOpen(!channelInfo.isOpen());

                        // The success hook is optional and skipped when null.
                        if (onSuccess != null) {
                            onSuccess.run();
                        }
                    }

                    @Override
                    public void onError(IExCallback.ERROR error, int errCode, String errMsg) {
                        super.onError(error, errCode, errMsg);
                        // On failure the channel only stops being pending: its flag is unchanged
                        // and the view is not notified.
                        pendingChannels.remove(channelInfo);
                    }
                });
    }
}
