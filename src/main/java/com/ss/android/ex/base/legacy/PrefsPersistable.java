/*
 * Declares a settings object's operations: enabling, reading JSON, loading from and saving to
 * SharedPreferences, clearing, committing and releasing.
 */
package com.ss.android.ex.base.legacy;

import android.content.SharedPreferences;

import org.json.JSONObject;

public interface PrefsPersistable {
    void setEnabled(boolean enable);

    void release();

    boolean readJson(JSONObject json);

    void loadFrom(SharedPreferences prefs);

    void saveTo(SharedPreferences.Editor editor);

    void clear();

    void commit();

    void loadFromJson(JSONObject json);
}
