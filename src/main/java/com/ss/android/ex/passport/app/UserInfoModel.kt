/*
 * Turns a user JSON object into a Serializable UserInfo holder. parseUserInfo copies the flat
 * fields, reads the nested media object when it is present, and then passes the same JSON to
 * extractUserAuthInfo for the auth sub-record. Both functions consult PatchProxy first and return
 * its result when a redirect handles the call.
 */
package com.ss.android.ex.passport.app

import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.passport.CommonUserAuthInfo
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

object UserInfoModel : Serializable {
  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null

  @Throws(Exception::class)
  fun parseUserInfo(data: JSONObject): UserInfo {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(data), this, changeQuickRedirect, false, 25648)
    if (result.isSupported) {
      return result.result as UserInfo
    }
    val userInfo = UserInfo()
    // The org.json opt getters never throw on a missing key. A missing key yields 0, false or the
    // optString default, so a sparse response still produces a UserInfo.
    userInfo.userName = data.optString("name")
    userInfo.gender = data.optInt("gender")
    userInfo.screenName = data.optString("screen_name")
    userInfo.description = data.optString("description")
    userInfo.isGenerated = data.optBoolean("is_generated")
    userInfo.avatarUrl = data.optString("avatar_url")
    userInfo.userId = data.optLong("user_id", 0L)
    userInfo.sessionKey = data.optString("session_key", "")
    userInfo.user_verified = data.optBoolean("user_verified")
    // These flags arrive as integers. Any nonzero value, such as 1 or 2, counts as true, and a
    // missing key reads as 0, which means false.
    userInfo.isNewUser = data.optInt("new_user") != 0
    userInfo.isRecommendAllowed = data.optInt("is_recommend_allowed") != 0
    userInfo.recommendHintMessage = data.optString("recommend_hint_message")
    val pgc = data.optJSONObject("media")
    // The media block is optional. Without it, the pgc fields keep their null and 0 defaults.
    if (pgc != null) {
      userInfo.pgcAvatarUrl = pgc.optString("avatar_url")
      userInfo.pgcMediaId = pgc.optLong("id")
      userInfo.pgcName = pgc.optString("name")
    }
    // media_id is read from the top level and is stored separately from media.id.
    userInfo.mMediaId = data.optLong("media_id")
    extractUserAuthInfo(data, userInfo)
    return userInfo
  }

  /**
   * 提取用户认证信息
   *
   * @param o        JSON 对象
   * @param userInfo 用户信息对象
   */
  private fun extractUserAuthInfo(o: JSONObject?, userInfo: UserInfo?) {
    if (PatchProxy.proxy(arrayOf<Any?>(o, userInfo), this, changeQuickRedirect, false, 25649).isSupported) {
      return
    }
    if (o == null || userInfo == null) {
      return
    }
    // A missing key leaves userAuthInfo untouched. A present key resets it to null before parsing,
    // so an empty or unparseable value ends as null.
    if (!o.has("user_auth_info")) {
      return
    }
    try {
      userInfo.userAuthInfo = null
      // The value is read as text and parsed again. optString returns a nested object's JSON text,
      // so both an embedded object and a JSON-encoded string are accepted.
      val userAuthJson = o.optString("user_auth_info", "")
      if (!TextUtils.isEmpty(userAuthJson)) {
        userInfo.userAuthInfo = CommonUserAuthInfo.extractFromJson(JSONObject(userAuthJson))
      }
    } catch (e: JSONException) {
      // Parse errors are only logged. parseUserInfo still returns every other field it has filled.
      e.printStackTrace()
    }

  }

  class UserInfo : Serializable {
    @JvmField var sessionKey: String? = null
    @JvmField var userName: String? = null
    @JvmField var screenName: String? = null
    @JvmField var description: String? = null
    @JvmField var avatarUrl: String? = null
    @JvmField var gender: Int = 0
    var isGenerated: Boolean = false
    @JvmField var userId: Long = 0
    var isNewUser: Boolean = false
    @JvmField var isRecommendAllowed: Boolean = false
    @JvmField var recommendHintMessage: String? = null

    @JvmField var user_verified: Boolean = false
    @JvmField var pgcAvatarUrl: String? = null
    @JvmField var pgcName: String? = null
    @JvmField var pgcMediaId: Long = 0
    @JvmField var mMediaId: Long = 0

    @JvmField var userAuthInfo: CommonUserAuthInfo? = null

    companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
    }
  }
}
