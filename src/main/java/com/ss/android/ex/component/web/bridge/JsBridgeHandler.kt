/*
 * Contract for a handler that receives an Activity and JSON parameters, returns a Boolean, and may
 * throw JSONException.
 */
package com.ss.android.ex.component.web.bridge

import android.app.Activity
import org.json.JSONException
import org.json.JSONObject

interface JsBridgeHandler {
    @Throws(JSONException::class)
    fun handle(activity: Activity, params: JSONObject): Boolean
}
