/*
 * Reads the SIM country code and checks it against a fixed set of country codes. It also parses an
 * URL query string into an ordered map. The code is read fresh from TelephonyManager on every call
 * through NetworkManager's context, and isRestricted depends on getCarrierRegion returning
 * uppercase codes. Each method first asks PatchProxy and returns the patched result when one is
 * supported.
 */
package com.ss.android.ex.network.prefs

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.network.NetworkManager
import java.net.URLDecoder
import java.util.Locale

object CarrierRegionHelper {
    /**
     * For Java callers that reach the helper through an instance.
     */
    @JvmField
    val instance: CarrierRegionHelper = this

    /**
     * The SIM's country code, sent as carrier_region with every request.
     */
    @JvmStatic
    fun getCarrierRegion(): String {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25399)
        if (patch.isSupported) {
            return patch.result as String
        }
        // Any failure, such as a missing service or a failed cast, gives "" instead of throwing.
        var simCountryIso: String = try {
            val telephonyService = NetworkManager.getInstance().context.getSystemService(Context.TELEPHONY_SERVICE)
            (telephonyService as TelephonyManager).simCountryIso
        } catch (t: Throwable) {
            t.printStackTrace()
            ""
        }
        // Uppercased so it compares equal to the codes in isRestricted; in the root locale, so a
        // Turkish default locale still turns "i" into "I".
        if (!TextUtils.isEmpty(simCountryIso)) {
            simCountryIso = simCountryIso.toUpperCase(Locale.ROOT)
        }
        return simCountryIso
    }

    @JvmStatic
    fun isRestricted(): Boolean {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25400)
        return if (patch.isSupported) {
            patch.result as Boolean
        } else {
            // Matching is exact, so "" (no SIM or a failed read) never counts as restricted.
            setOf("KP", "IR", "CU", "SY").contains(getCarrierRegion())
        }
    }

    @JvmStatic
    fun parseQueryParams(query: String): Map<String, String> {
        val patch = PatchProxy.proxy(arrayOf(query), this, changeQuickRedirect, false, 25401)
        return if (patch.isSupported) {
            patch.result as Map<String, String>
        } else {
            try {
                // LinkedHashMap keeps the pairs in query order, and a repeated key keeps its last
                // value; for example, "a=1&b=x%20y&a=2" gives {a=2, b="x y"}.
                LinkedHashMap<String, String>().apply {
                    query.split(Regex("&")).forEach {
                        // A piece without "=" gives indexOf -1 and substring throws, so the whole
                        // result becomes the empty map; this includes the empty query, which
                        // splits to [""].
                        val first = it.substring(0, it.indexOf("="))
                        val key = URLDecoder.decode(first, "UTF-8")
                        val second = it.substring(it.indexOf("=") + 1)
                        // Both key and value are URL-decoded as UTF-8, so "+" becomes a space and
                        // malformed escapes fall through to the empty map.
                        val value = URLDecoder.decode(second, "UTF-8")
                        put(key, value)
                    }
                }
            } catch (e: Exception) {
                linkedMapOf<String, String>()
            }

        }
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
