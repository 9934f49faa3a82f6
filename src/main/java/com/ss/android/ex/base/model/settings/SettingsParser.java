/*
 * Parses an int setting, returning defaultValue for null or empty text and for any parse failure,
 * such as "4x" or a number outside the int range.
 */
package com.ss.android.ex.base.model.settings;

import android.text.TextUtils;

/**
 * 配置解析
 */
public class SettingsParser {

    static int parseIntOrDefault(String settingString, int defaultValue) {
        if (TextUtils.isEmpty(settingString)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(settingString);
        } catch (Throwable ignored) {}
        return defaultValue;
    }
}
