/*
 * Holds the speedup flags. isSpeedupEnabled and isSpeedupAutoStart both pass a default argument of
 * 0 and are true only when the parsed result is above zero, so a result of 0 or -1 means off.
 */
package com.ss.android.ex.base.model.settings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExSpeedupSettings implements Serializable {
    private static final long serialVersionUID = 0x01;
    @SerializedName("exp_speedup_enabled")
    private String exp_speedup_enabled;
    @SerializedName("exp_speedup_auto_start")
    private String exp_speedup_auto_start;

    public boolean isSpeedupEnabled() {
        return SettingsParser.parseIntOrDefault(exp_speedup_enabled, 0) > 0;
    }

    public boolean isSpeedupAutoStart() {
        return SettingsParser.parseIntOrDefault(exp_speedup_auto_start, 0) > 0;
    }
}
