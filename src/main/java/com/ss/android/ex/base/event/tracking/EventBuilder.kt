/*
 * Collects string key/value parameters for one named analytics event and sends them with report.
 * Every public setter first offers the call to the shared Robust patch hook. If the hook handles
 * it, the hook's result is returned and the body is skipped; otherwise the setter funnels into
 * put, which writes into the single params map. Setters return the same builder so calls can
 * chain. At send time, report reads login and account state, adds is_log and status, then hands
 * the event name and a JSON form of the map to AppLogTracker. The short aliases near the end only
 * forward to the named setters.
 */
package com.ss.android.ex.base.event.tracking

import com.bytedance.news.common.service.manager.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.applog.AppLogTracker
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.moduleapis.passport.IPassportService
import com.ss.android.ex.toolkit.json.JsonBuilder

class EventBuilder(event: String) {
    /**
     * Set once by the init block and used only as the name passed to AppLogTracker.
     */
    private val eventName: String
    /**
     * Every value is stored here as a string, and a later write to the same key replaces the
     * earlier one. report does not clear the map, so a second report sends the same keys again.
     */
    private val params = HashMap<String, String>()

    // 附带登录状态与会员/试听状态后上报
    fun report() {
        // When a patch handles report, it replaces the whole body, so nothing is sent from here in
        // that case.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12587).isSupported) {
            return
        }
        // Login state is read when the event is sent, not when the builder was created.
        val isLogin = ServiceManager.getService(
            IPassportService::class.java
        ).isLoggedIn
        // Every unpatched report writes is_log as "1" or "0", replacing anything a caller set with
        // setLogged.
        setLogged(if (isLogin) "1" else "0")
        if (isLogin) {
            val model: IMineModel = MineModelImpl.getInstance()
            val info = model.accountInfo2
            if (info != null) {
                // Only the first matching branch applies: a member gets paid whatever its trial
                // status, and for others trial status 0, 1 or 2 picks newEvent, createTrail or
                // finishTrail. The caller's status is kept in these cases: any other trial value,
                // null account info, or a logged-out user. Otherwise it is replaced.
                if (info.isMember) {
                    setStatus(TrackingEvents.paid)
                } else if (info.mTrialClassStatus == 0) {
                    setStatus(TrackingEvents.newEvent)
                } else if (info.mTrialClassStatus == 1) {
                    setStatus(TrackingEvents.createTrail)
                } else if (info.mTrialClassStatus == 2) {
                    setStatus(TrackingEvents.finishTrail)
                }
            }
        }
        // JsonBuilder.fromMap receives the params map with every value as text, so a time cost of
        // 1500 goes out as "1500".
        AppLogTracker.sendEvent(eventName, JsonBuilder.fromMap(params))
    }

    /**
     * Central write used by every setter and by report; it returns this so calls chain.
     */
    fun put(key: String, value: String?): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(key, value),
            this,
            changeQuickRedirect,
            false,
            12588
        )
        if (result.isSupported) {
            return result.result as EventBuilder
        }
        // A null value stores nothing and leaves any earlier entry for the key. For example,
        // put("word", "a") followed by put("word", null) still sends word "a".
        if (value != null) {
            params[key] = value
        }
        return this
    }

    /**
     * Stores the decimal text of the number, so 1500L becomes "1500"; a null Long stores nothing
     * because put skips nulls.
     */
    fun putLong(key: String, value: Long?): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(key, value),
            this,
            changeQuickRedirect,
            false,
            12590
        )
        return if (result.isSupported) result.result as EventBuilder else put(
            key, value?.toString()
        )
    }

    /**
     * Writes the status key, which report may later replace for logged-in users.
     */
    fun setStatus(status: String?): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(status),
            this,
            changeQuickRedirect,
            false,
            12589
        )
        return if (result.isSupported) result.result as EventBuilder else put(
            "status", status
        )
    }

    /**
     * Same conversion as putLong, for Int, so -1 is stored as "-1".
     */
    fun putInteger(key: String, value: Int?): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(key, value), this,
            changeQuickRedirect, false, 12591
        )
        return if (result.isSupported) result.result as EventBuilder else put(
            key, value?.toString()
        )
    }

    /**
     * report writes is_log itself before sending, replacing whatever this set.
     */
    fun setLogged(value: String?): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(value),
            this,
            changeQuickRedirect,
            false,
            12592
        )
        return if (result.isSupported) result.result as EventBuilder else put(
            "is_log",
            value
        )
    }

    fun setTimeCost(value: Long?): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(value),
            this,
            changeQuickRedirect,
            false,
            12593
        )
        return if (result.isSupported) result.result as EventBuilder else putLong(
            "time_cost",
            value
        )
    }

    fun setEventType(value: Long?): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(value),
            this,
            changeQuickRedirect,
            false,
            12594
        )
        return if (result.isSupported) result.result as EventBuilder else putLong(
            "event_type",
            value
        )
    }

    /**
     * Marks success as event_type "1". setError writes "0" to the same key, so whichever runs last
     * decides.
     */
    fun markSuccess(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            12595
        )
        return if (result.isSupported) result.result as EventBuilder else setEventType(
            1L
        )
    }

    /**
     * Fills the four error keys in one call. putInteger and setDescription skip nulls, so a null
     * errCode or desc leaves that key absent or at its earlier value.
     */
    fun setError(error: IExCallback.ERROR, errCode: Int?, desc: String?): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(error, errCode, desc),
            this,
            changeQuickRedirect,
            false,
            12596
        )
        if (result.isSupported) {
            return result.result as EventBuilder
        }
        setEventType(0L)
        // Identity comparison against the enum constant: only NET maps to "Network", and every
        // other ERROR value maps to "Other". For example, setError(NET, 404, "timeout") yields
        // event_type "0", error_type "Network", err_no "404" and description "timeout".
        if (error === IExCallback.ERROR.NET) {
            setErrorType("Network")
        } else {
            setErrorType("Other")
        }
        putInteger("err_no", errCode)
        setDescription(desc)
        return this
    }

    fun setDescription(desc: String?): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(desc),
            this,
            changeQuickRedirect,
            false,
            12597
        )
        return if (result.isSupported) result.result as EventBuilder else put("description", desc)
    }

    fun setErrorType(type: String?): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(type),
            this,
            changeQuickRedirect,
            false,
            12598
        )
        return if (result.isSupported) result.result as EventBuilder else put(
            "error_type",
            type
        )
    }

    fun setWord(word: String?): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(word),
            this,
            changeQuickRedirect,
            false,
            12599
        )
        return if (result.isSupported) result.result as EventBuilder else put("word", word)
    }

    /**
     * query_string and query are separate keys; setQuery writes the other one.
     */
    fun setQueryString(value: String?): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(value),
            this,
            changeQuickRedirect,
            false,
            12606
        )
        return if (result.isSupported) result.result as EventBuilder else put(
            "query_string",
            value
        )
    }

    fun setQuery(value: String?): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(value),
            this,
            changeQuickRedirect,
            false,
            12607
        )
        return if (result.isSupported) result.result as EventBuilder else put("query", value)
    }

    fun setStudentId(value: String?): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(value),
            this,
            changeQuickRedirect,
            false,
            12608
        )
        return if (result.isSupported) result.result as EventBuilder else put(
            "student_id",
            value
        )
    }

    /**
     * url_host and host are separate keys, so setting one leaves the other untouched.
     */
    fun setUrlHost(value: String?): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(value),
            this,
            changeQuickRedirect,
            false,
            12609
        )
        return if (result.isSupported) result.result as EventBuilder else put("url_host", value)
    }

    fun setHost(value: String?): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(value),
            this,
            changeQuickRedirect,
            false,
            12610
        )
        return if (result.isSupported) result.result as EventBuilder else put("host", value)
    }

    fun setPath(value: String?): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(value),
            this,
            changeQuickRedirect,
            false,
            12611
        )
        return if (result.isSupported) result.result as EventBuilder else put("path", value)
    }

    fun setCategory(value: String?): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(value),
            this,
            changeQuickRedirect,
            false,
            12615
        )
        return if (result.isSupported) result.result as EventBuilder else put("category", value)
    }

    fun setChannel(value: String?): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(value),
            this,
            changeQuickRedirect,
            false,
            12616
        )
        return if (result.isSupported) result.result as EventBuilder else put("channel", value)
    }

    /**
     * Patch hook shared by all EventBuilder instances and read by every method before its own body
     * runs.
     */
    // The names the web page's reporting uses for the same fields.
    fun duration(value: Long): EventBuilder = setTimeCost(value)

    /**
     * These aliases have no hook check of their own; each forwards to a target that still passes
     * through its own patch check and writes the same key.
     */
    fun urlPath(value: String?): EventBuilder = setPath(value)

    fun urlQuery(value: String?): EventBuilder = setQueryString(value)

    fun send() = report()

    // The names the page-load timings use: status is the numeric status, success marks success.
    fun status(value: Long): EventBuilder = setStatus(value.toString())

    /**
     * success and finish both end in markSuccess, so each sets event_type "1".
     */
    fun success(): EventBuilder = markSuccess()

    // The names the list and search timings use.
    fun setDuration(value: Long): EventBuilder = setTimeCost(value)

    fun finish(): EventBuilder = markSuccess()

    fun query(value: String?): EventBuilder = setQuery(value)

    /**
     * failure is setError under another name, so it sets event_type to "0" along with the error
     * keys.
     */
    fun failure(error: IExCallback.ERROR, errCode: Int?, desc: String?): EventBuilder = setError(error, errCode, desc)

    companion object {
        // @JvmField makes this a public static field with no accessor, shared by every instance;
        // it stays null until assigned from outside.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Runs after the property initializers and assigns eventName exactly once, from the
     * constructor argument.
     */
    init {
        eventName = event
    }
}
