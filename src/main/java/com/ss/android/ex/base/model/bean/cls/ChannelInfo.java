/*
 * Gson fills all four fields from the channel JSON. Only isOpen has a setter, so toggling a
 * channel changes just that flag on this local object.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.ChannelType;

import java.io.Serializable;

/**
 * One channel of a notify switch; filterId and channelType identify it when it is toggled.
 */
public class ChannelInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("filter_id")
    private int filterId;

    @SerializedName("channel_type")
    private ChannelType channelType;

    @SerializedName("channel_name")
    private String channelName;

    @SerializedName("is_open")
    private boolean isOpen;

    public int getFilterId() {
        return filterId;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public String getChannelName() {
        return channelName;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Updates only this object; nothing in this class sends the new state anywhere.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }
}
