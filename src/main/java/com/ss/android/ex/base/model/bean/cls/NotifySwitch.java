package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One kind of notice and the channels it can reach the parent through.
 */
public class NotifySwitch implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("key")
    public String key;

    @SerializedName("name")
    public String name;

    /**
     * Important notices warn while any channel is closed.
     */
    @SerializedName("is_important")
    public boolean isImportant;

    @SerializedName("channels")
    public List<ChannelInfo> channels;
}
