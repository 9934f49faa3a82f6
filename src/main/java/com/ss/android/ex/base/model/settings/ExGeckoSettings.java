/*
 * Holds the offline web-package settings: isWebOfflineEnabled is true when the parsed flag is
 * above zero, with a default argument of 1, and getChannels returns the received list, which may
 * be null.
 */
package com.ss.android.ex.base.model.settings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExGeckoSettings implements Serializable {
    private static final long serialVersionUID = 0x01;
    @SerializedName("exp_enable_offline")
    private String exp_enable_offline;
    @SerializedName("exp_channels")
    private List<String> exp_channels;

    public boolean isWebOfflineEnabled() {
        return SettingsParser.parseIntOrDefault(exp_enable_offline, 1) > 0;
    }

    public List<String> getChannels() {
        return exp_channels;
    }
}
