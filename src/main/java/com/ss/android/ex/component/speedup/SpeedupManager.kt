package com.ss.android.ex.component.speedup

import android.content.Context
import android.content.Intent
import com.ss.android.ex.context.AppEnvironment

/**
 * Turns the network speed-up on and off by starting and stopping SpeedupService, and keeps the
 * user's choice.
 */
object SpeedupManager {
    private const val PREFS = "ex_speedup"
    private const val KEY_USER_ENABLED = "key_user_enabled"

    fun setUserEnabled(enabled: Boolean) {
        AppEnvironment.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putBoolean(KEY_USER_ENABLED, enabled).apply()
    }

    /**
     * Switched from the settings: once started, the service confirms with a toast.
     */
    fun switchSpeedup(context: Context, enable: Boolean) {
        switch(context, enable, true, true)
    }

    /**
     * Switched from the home page, where an animation confirms it instead of a toast; manual tells
     * whether the user asked for it.
     */
    fun switchSpeedupFromHome(context: Context, enable: Boolean, manual: Boolean) {
        switch(context, enable, manual, false)
    }

    private fun switch(context: Context, enable: Boolean, manual: Boolean, notify: Boolean) {
        val intent = Intent(context, SpeedupService::class.java)
        if (!enable) {
            context.stopService(intent)
            return
        }
        intent.putExtra("key_manual", manual)
        intent.putExtra("key_notify", notify)
        context.startService(intent)
    }
}
