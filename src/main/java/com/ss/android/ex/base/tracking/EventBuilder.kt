/*
 * Collects text key/value pairs for one named analytics event and hands them to AppLogTracker.
 * Callers chain setters, each returning the same builder, then call report() or one of its
 * aliases. Every setter turns its argument into text and ends in addParam(String, String?), which
 * drops nulls and lets the last write under a key win. report() adds is_log, status and os before
 * sending. Every method from report through setFrozenTeacherList first asks PatchProxy.proxy,
 * passing the shared patchRedirect field, whether to return the proxy's result instead of running
 * its own body. The short Any? setters at the end skip that step.
 */
package com.ss.android.ex.base.tracking

import com.bytedance.news.common.service.manager.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.applog.AppLogTracker
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.bean.AccountInfo
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.moduleapis.passport.IPassportService
import com.ss.android.ex.toolkit.json.JsonBuilder

/**
 * The event name is a var so eventName() can replace it after construction. The constructor is
 * internal, so only code in the same module can create a builder. The class is open, so any of
 * these methods can be called through a subclass.
 */
open class EventBuilder internal constructor(private var event: String) {
    /**
     * Holds one value per key, so a later write to a key replaces the earlier one. Being a
     * HashMap, its iteration order does not follow call order, so the order of keys handed to
     * JsonBuilder.fromMap is not the order of the setter calls.
     */
    private val params: MutableMap<String, String> = HashMap()

    /** Adds the login state, the account status and the os, then sends the event. */
    fun report() {
        // Passes an empty argument array, this, patchRedirect, false and this method's own number.
        // When the returned object reports isSupported, report returns at once and none of the
        // steps below run, so nothing is added and nothing is sent.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 12325).isSupported) {
            return
        }
        // Login state is read once and drives both the is_log value and whether the account lookup
        // below happens at all.
        val isLogin = ServiceManager.getService(IPassportService::class.java).isLoggedIn
        // Written after the caller's setters, so any is_log set earlier through setIsLog, addParam
        // or putAll is replaced by "1" or "0" here.
        setIsLog(if (isLogin) "1" else "0")
        // Logged-out users get no status from report. For them, a status the caller set earlier is
        // sent unchanged.
        if (isLogin) {
            val mineModel: IMineModel = MineModelImpl.getInstance()
            // A null account skips the status choice entirely, so status keeps whatever the caller
            // put there, or stays absent.
            val accountInfo: AccountInfo? = mineModel.accountInfo2
            if (accountInfo != null) {
                // Membership is checked before the trial state, so a member is reported with
                // TrackingEvents.paid whatever mTrialClassStatus holds. For example, isMember true
                // with mTrialClassStatus 1 gives paid, not createTrail.
                if (accountInfo.isMember) {
                    setStatus(TrackingEvents.paid)
                } else if (accountInfo.mTrialClassStatus == 0) {
                    setStatus(TrackingEvents.newEvent)
                } else if (accountInfo.mTrialClassStatus == 1) {
                    setStatus(TrackingEvents.createTrail)
                } else if (accountInfo.mTrialClassStatus == 2) {
                    setStatus(TrackingEvents.finishTrail)
                }
            }
        }
        // Always the literal "Android", written last before sending, so it replaces any os value
        // from setOs or putAll.
        setOs("Android")
        // Sends the current event name, which eventName() may have changed, with all collected
        // params. The map is not cleared afterwards. A second report() on the same builder sends
        // the same entries again, with is_log, status and os recomputed.
        AppLogTracker.sendEvent(event, JsonBuilder.fromMap(params))
    }

    /**
     * The single sink every String, Int and Any? setter ends in, apart from putAll.
     */
    fun addParam(key: String, value: String?): EventBuilder {
        // When the proxy reports isSupported, its result is cast to EventBuilder and returned
        // instead of this. A result of another type, or null, makes the cast throw. The same check
        // and cast open every setter down to setFrozenTeacherList.
        val result = PatchProxy.proxy(arrayOf<Any?>(key, value), this, patchRedirect, false, 12326)
        if (result.isSupported) {
            return result.result as EventBuilder
        }
        // A null value leaves the map untouched, so an earlier value under the same key survives.
        // For example, addParam("tab", "a") followed by addParam("tab", null) still sends tab =
        // "a". Any non-null value, including an empty string, replaces the old one.
        if (value != null) {
            params[key] = value
        }
        return this
    }

    /**
     * Converts the Int with toString, so 42 becomes "42", and null becomes a null String that the
     * String overload then drops. The call then passes through the String overload's own proxy
     * check as well.
     */
    fun addParam(key: String, value: Int?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(key, value), this, patchRedirect, false, 12328)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam(key, value?.toString())

    }

    /**
     * Any value set here is overwritten by report(), which always writes is_log from the current
     * login state.
     */
    fun setIsLog(isLog: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(isLog), this, patchRedirect, false, 12329)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("is_log", isLog)
    }

    /**
     * report() overwrites this when the user is logged in, has an account and matches one of its
     * four cases. Otherwise the value set here is what gets sent.
     */
    fun setStatus(status: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(status), this, patchRedirect, false, 12330)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("status", status)
    }

    /**
     * Whatever is set here is replaced by "Android" in report() before sending.
     */
    fun setOs(os: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(os), this, patchRedirect, false, 12331)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("os", os)
    }

    /**
     * Writes tab_name, the same key tabName() writes, so whichever of the two runs last wins.
     */
    fun setTabName(tabName: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(tabName), this, patchRedirect, false, 12332)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("tab_name", tabName)
    }

    /**
     * Sends the Long in decimal text; the empty-string prefix adds nothing, so 1500L is sent as
     * "1500". A Long can never be null, so this key is always written.
     */
    fun setStayTime(stayTime: Long): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(stayTime), this, patchRedirect, false, 12333)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("stay_time", "" + stayTime.toString())

    }

    fun setCategoryName(categoryName: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(categoryName), this, patchRedirect, false, 12334)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("category_name", categoryName)
    }

    fun setEnterFrom(enterFrom: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(enterFrom), this, patchRedirect, false, 12335)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("enter_from", enterFrom)
    }

    fun setGroupId(groupId: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(groupId), this, patchRedirect, false, 12336)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("group_id", groupId)
    }

    /**
     * Writes teacher_id as decimal text. setTeacherId(String), addTeacherId and teacherId() write
     * the same key, and the last call among them wins.
     */
    fun setTeacherId(teacherId: Long): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(teacherId), this, patchRedirect, false, 12337)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("teacher_id", teacherId.toString())

    }

    /**
     * The parameter is non-null, so unlike addTeacherId this overload always writes teacher_id.
     */
    fun setTeacherId(teacher_id: String): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(teacher_id), this, patchRedirect, false, 12338)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("teacher_id", teacher_id)
    }

    /**
     * Shares teacher_uid with setTeacherUid(String), addTeacherUid and setTeacherUid2; the last
     * one called decides the sent value.
     */
    fun setTeacherUid(uid: Long): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(uid), this, patchRedirect, false, 12339)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("teacher_uid", uid.toString())

    }

    /**
     * toString on a String returns the same text, so the id is stored exactly as passed.
     */
    fun setTemplateId(template_id: String): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(template_id), this, patchRedirect, false, 12340)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("template_id", template_id.toString())
    }

    /**
     * Non-null parameter, so teacher_uid is always written. addTeacherUid is the variant that
     * skips a null.
     */
    fun setTeacherUid(teacher_uid: String): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(teacher_uid), this, patchRedirect, false, 12341)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("teacher_uid", teacher_uid.toString())
    }

    fun setContent(content: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(content), this, patchRedirect, false, 12342)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("content", content)
    }

    fun setType(type: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(type), this, patchRedirect, false, 12343)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("type", type)
    }

    /**
     * The key is "tagid" with no underscore, unlike the snake-case keys around it.
     */
    fun setTagId(tagId: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(tagId), this, patchRedirect, false, 12344)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("tagid", tagId)
    }

    /**
     * Long in decimal text under duration; duration(Any?) writes the same key.
     */
    fun setDuration(duration: Long): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(duration), this, patchRedirect, false, 12345)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("duration", duration.toString())
    }

    /**
     * Uses Float.toString, so 0.5f is sent as "0.5" and 1f as "1.0", not "1".
     */
    fun setPercent(percent: Float): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(percent), this, patchRedirect, false, 12346)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("percent", percent.toString())

    }

    /**
     * Shares banner_id with no other setter here, so a null argument simply leaves the key absent.
     */
    fun setBannerId(bannerId: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(bannerId), this, patchRedirect, false, 12347)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("banner_id", bannerId)
    }

    fun setBannerName(bannerName: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(bannerName), this, patchRedirect, false, 12348)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("banner_name", bannerName)
    }

    fun setId(id: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(id), this, patchRedirect, false, 12349)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("id", id)
    }

    fun setPosition(position: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(position), this, patchRedirect, false, 12350)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("position", position)
    }

    /**
     * Routes through addParam(String, Int?), so position 3 is stored as "3". It shares the key
     * with setPosition(String?), position() and withPosition().
     */
    fun setPosition(position: Int): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(position), this, patchRedirect, false, 12351)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("position", position)
    }

    /**
     * Stored through the Int overload as decimal text, for example 1 becomes "1".
     */
    fun setIsCancelTeacher(isCancelTeacher: Int): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(isCancelTeacher), this, patchRedirect, false, 12352)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("is_cancel_teacher", isCancelTeacher)
    }

    /**
     * The local is named proxyResult because the parameter already takes the name result.
     */
    fun setResult(result: String?): EventBuilder {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(result), this, patchRedirect, false, 12353)
        return if (proxyResult.isSupported) {
            proxyResult.result as EventBuilder
        } else addParam("result", result)
    }

    fun setCourseType(type: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(type), this, patchRedirect, false, 12354)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("course_type", type)
    }

    /**
     * The Int becomes decimal text through addParam(String, Int?), passing a second proxy check
     * there.
     */
    fun setTimeCnt(timeCnt: Int): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(timeCnt), this, patchRedirect, false, 12355)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("time_cnt", timeCnt)
    }

    fun setClassId(classId: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(classId), this, patchRedirect, false, 12356)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("class_id", classId)
    }

    /**
     * Writes name, the same key as name() and withName().
     */
    fun setName(name: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(name), this, patchRedirect, false, 12357)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("name", name)
    }

    /**
     * Long in decimal text. courseId(Any?) writes the same course_id key.
     */
    fun setCourseId(courseId: Long): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(courseId), this, patchRedirect, false, 12358)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("course_id", courseId.toString())

    }

    fun setTime(time: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(time), this, patchRedirect, false, 12359)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("time", time)
    }

    fun setSex(sex: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(sex), this, patchRedirect, false, 12360)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("sex", sex)
    }

    /**
     * Each of these Int setters converts with toString here, so they reach only the String
     * overload and one proxy check, unlike setPosition(Int), which goes through two.
     */
    fun setDayNum(dayNum: Int): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(dayNum), this, patchRedirect, false, 12361)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("day_num", dayNum.toString())

    }

    fun setDayCnt(dayCnt: Int): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(dayCnt), this, patchRedirect, false, 12362)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("day_cnt", dayCnt.toString())

    }

    fun setHoursNum(hoursNum: Int): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(hoursNum), this, patchRedirect, false, 12363)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("hours_num", hoursNum.toString())

    }

    fun setState(state: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(state), this, patchRedirect, false, 12364)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("state", state)
    }

    /**
     * Writes share_platform. Passing null leaves any earlier value in place.
     */
    fun setSharePlatform(platform: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(platform), this, patchRedirect, false, 12366)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("share_platform", platform)
    }

    fun setMethod(method: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(method), this, patchRedirect, false, 12367)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("method", method)
    }

    fun setUserType(userType: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(userType), this, patchRedirect, false, 12368)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("user_type", userType)
    }

    /**
     * Decimal text of the Int; negative numbers keep their minus sign, for example -1 becomes
     * "-1".
     */
    fun setAge(age: Int): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(age), this, patchRedirect, false, 12369)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("age", age.toString())

    }

    fun setHavePicture(havePicture: Int): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(havePicture), this, patchRedirect, false, 12370)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("have_picture", havePicture.toString())

    }

    /**
     * Same result as orderId.toString(); the empty-string prefix changes nothing. orderId(Any?)
     * writes the same key.
     */
    fun setOrderId(orderId: Long): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(orderId), this, patchRedirect, false, 12371)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("order_id", "" + orderId.toString())

    }

    fun setScanType(scanType: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(scanType), this, patchRedirect, false, 12372)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("scan_type", scanType)
    }

    fun setScanNum(scanNum: Int): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(scanNum), this, patchRedirect, false, 12373)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("scan_num", scanNum.toString())
    }

    fun setMode(mode: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(mode), this, patchRedirect, false, 12374)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("mode", mode)
    }

    fun setNum(num: Int): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(num), this, patchRedirect, false, 12375)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("num", num.toString())
    }

    fun setPhone(phone: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(phone), this, patchRedirect, false, 12376)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("phone", phone)
    }

    /**
     * Long in decimal text under label_id. setLabel writes a different key, label.
     */
    fun setLabelId(labelId: Long): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(labelId), this, patchRedirect, false, 12377)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("label_id", labelId.toString())

    }

    /**
     * Shares score with setScore(String?); the Int form always writes, the String form skips a
     * null.
     */
    fun setScore(score: Int): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(score), this, patchRedirect, false, 12378)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("score", score.toString())

    }

    /**
     * Writes teacher_name; no other setter here uses that key.
     */
    fun setTeacherName(name: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(name), this, patchRedirect, false, 12379)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("teacher_name", name)
    }

    fun setSongListId(songListId: Long): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(songListId), this, patchRedirect, false, 12380)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("song_list_id", songListId.toString())

    }

    fun setSongListName(songListName: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(songListName), this, patchRedirect, false, 12381)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("song_list_name", songListName)
    }

    fun setSongId(songId: Long): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(songId), this, patchRedirect, false, 12382)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("song_id", songId.toString())

    }

    fun setSongName(songName: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(songName), this, patchRedirect, false, 12383)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("song_name", songName)
    }

    fun setPlayType(playType: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(playType), this, patchRedirect, false, 12384)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("play_type", playType)
    }

    /**
     * Int in decimal text under over_type.
     */
    fun setOverType(overType: Int): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(overType), this, patchRedirect, false, 12385)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("over_type", overType.toString())
    }

    fun setSource(source: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(source), this, patchRedirect, false, 12386)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("source", source)
    }

    /**
     * String overload of setScore; a null leaves the score written by an earlier call in place.
     */
    fun setScore(score: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(score), this, patchRedirect, false, 12387)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("score", score)

    }

    /**
     * Writes button, the same key as clickButton().
     */
    fun setButton(button: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(button), this, patchRedirect, false, 12388)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("button", button)
    }

    /**
     * Writes good_id, shared with setGoodsId.
     */
    fun setGoodId(goodId: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(goodId), this, patchRedirect, false, 12389)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("good_id", goodId)
    }

    /**
     * Writes good_name, the key setGoodTitle and setGoodsName also write.
     */
    fun setGoodName(goodName: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(goodName), this, patchRedirect, false, 12390)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("good_name", goodName)
    }

    fun setGoodType(goodType: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(goodType), this, patchRedirect, false, 12391)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("good_type", goodType)
    }

    fun setGoodStatus(goodStatus: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(goodStatus), this, patchRedirect, false, 12392)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("good_status", goodStatus)
    }

    fun setReason(reason: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(reason), this, patchRedirect, false, 12393)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("reason", reason)
    }

    fun setPeriod(period: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(period), this, patchRedirect, false, 12394)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("period", period)
    }

    /**
     * A null type is replaced by "unlimited", so teacher_type is always written:
     * setTeacherTypeOrUnlimited(null) sends "unlimited", while setTeacherType(null) leaves the key
     * as it was.
     */
    fun setTeacherTypeOrUnlimited(type: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(type), this, patchRedirect, false, 12395)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("teacher_type", if (type != null) type else "unlimited")

    }

    /**
     * Shares teacher_gender with addTeacherGender and setTeacherGender2.
     */
    fun setTeacherGender(gender: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(gender), this, patchRedirect, false, 12396)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("teacher_gender", gender)
    }

    /**
     * Writes page_name, as addPageName, pageName() and setPageName2 also do; the last call wins.
     */
    fun setPageName(name: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(name), this, patchRedirect, false, 12397)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("page_name", name)
    }

    fun setStudentId(studentId: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(studentId), this, patchRedirect, false, 12398)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("student_id", studentId)
    }

    /**
     * Stores the list as one string exactly as passed; no joining or escaping happens here.
     */
    fun setTeacherList(teacherList: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(teacherList), this, patchRedirect, false, 12399)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("teacher_list", teacherList)
    }

    fun setTeacherListPort(teacherListPort: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(teacherListPort), this, patchRedirect, false, 12401)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("teacher_list_port", teacherListPort)
    }

    /**
     * Writes algo_label, the same key as algoLabel(). setAlgorithmId and algorithmLabel() write
     * different keys.
     */
    fun setAlgoLabel(algoLabel: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(algoLabel), this, patchRedirect, false, 12402)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("algo_label", algoLabel)
    }

    /**
     * Copies every entry straight into params without going through addParam, so each entry's
     * proxy check and null filtering are skipped. A null or empty map changes nothing. Existing
     * keys are overwritten by the map's values. Any is_log, os or status in the map is still
     * subject to report()'s overwrites.
     */
    fun putAll(map: Map<String, String>?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(map), this, patchRedirect, false, 12403)
        if (result.isSupported) {
            return result.result as EventBuilder
        }
        if (map != null && map.size > 0) {
            params.putAll(map)
        }
        return this
    }

    /**
     * Writes card_status, a key distinct from status, so report() never touches it.
     */
    fun setCardStatus(status: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(status), this, patchRedirect, false, 12404)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("card_status", status)
    }


    fun setSaveResult(saveResult: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(saveResult), this, patchRedirect, false, 12406)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("save_result", saveResult)
    }

    fun setPlanId(planId: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(planId), this, patchRedirect, false, 12407)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("plan_id", planId)
    }

    /**
     * Same key as setTeacherUid, but takes a nullable String; a null keeps the earlier value.
     */
    fun addTeacherUid(uid: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(uid), this, patchRedirect, false, 12408)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("teacher_uid", uid)
    }

    fun setWeekday(weekday: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(weekday), this, patchRedirect, false, 12409)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("weekday", weekday)
    }

    fun setIsResult(isResult: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(isResult), this, patchRedirect, false, 12410)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("is_result", isResult)
    }

    fun setReserveTime(time: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(time), this, patchRedirect, false, 12411)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("reserve_time", time)
    }

    fun setIsReserve(reserve: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(reserve), this, patchRedirect, false, 12412)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("is_reserve", reserve)
    }

    /**
     * Same teacher_type key as setTeacherTypeOrUnlimited, but a null here writes nothing.
     */
    fun setTeacherType(type: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(type), this, patchRedirect, false, 12415)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("teacher_type", type)
    }

    /**
     * Identical in effect to setTeacherGender: same key, same null handling.
     */
    fun addTeacherGender(gender: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(gender), this, patchRedirect, false, 12416)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("teacher_gender", gender)
    }

    /**
     * Identical in effect to setPageName.
     */
    fun addPageName(name: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(name), this, patchRedirect, false, 12417)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("page_name", name)

    }

    /**
     * The key is algorithm_id, while algorithmLabel() writes algorithm_label, so the two produce
     * separate entries.
     */
    fun setAlgorithmId(algorithmLabel: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(algorithmLabel), this, patchRedirect, false, 12419)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("algorithm_id", algorithmLabel)

    }

    fun setParentId(parentId: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(parentId), this, patchRedirect, false, 12420)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("parent_id", parentId)

    }

    fun setTeacherSkillList(teacherSkillList: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(teacherSkillList), this, patchRedirect, false, 12421)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("teacher_skill_list", teacherSkillList)

    }

    fun setOperatingList(operatingList: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(operatingList), this, patchRedirect, false, 12422)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("operating_list", operatingList)

    }

    fun setTeacherComment(teacherComment: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(teacherComment), this, patchRedirect, false, 12423)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("teacher_comment", teacherComment)

    }

    /**
     * Nullable counterpart of setTeacherId(String) on the teacher_id key.
     */
    fun addTeacherId(teacherId: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(teacherId), this, patchRedirect, false, 12424)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("teacher_id", teacherId)

    }

    fun setOnlySeeList(onlySeeList: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(onlySeeList), this, patchRedirect, false, 12425)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("only_see_list", onlySeeList)

    }

    fun setDate(date: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(date), this, patchRedirect, false, 12426)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("date", date)

    }

    fun setSlotStatus(slotStatus: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(slotStatus), this, patchRedirect, false, 12427)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("slot_status", slotStatus)

    }

    fun setIsAttention(isAttention: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(isAttention), this, patchRedirect, false, 12428)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("is_attention", isAttention)

    }

    /**
     * Writes recommended_teacher_uid, a key separate from teacher_uid.
     */
    fun setRecommendedTeacherUid(recommendedTeacherUid: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(recommendedTeacherUid), this, patchRedirect, false, 12431)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("recommended_teacher_uid", recommendedTeacherUid)

    }

    fun setMessageTitle(messageTitle: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(messageTitle), this, patchRedirect, false, 12432)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("message_title", messageTitle)

    }

    fun setPosterTypeId(posterTypeId: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(posterTypeId), this, patchRedirect, false, 12433)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("poster_type_id", posterTypeId)

    }

    fun setActivityId(activityId: String?): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(activityId), this, patchRedirect, false, 12434)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("activity_id", activityId)

    }

    /**
     * The non-null parameter means recommend_list is always written when this is called.
     */
    fun setRecommendList(value: String): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(value), this, patchRedirect, false, 12435)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("recommend_list", value)

    }

    /**
     * Same as setRecommendList: the non-null value is always stored, under frozen_teacher_list.
     */
    fun setFrozenTeacherList(value: String): EventBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(value), this, patchRedirect, false, 12436)
        return if (result.isSupported) {
            result.result as EventBuilder
        } else addParam("frozen_teacher_list", value)

    }

    /*
     * Short setters under the names the screens use. Each stores its value as text under the
     * key of its name in snake case (result -> "result", loginMethod -> "login_method"); a null
     * value is ignored like in addParam.
     */

    fun send() = report()

    /**
     * Alias of report(): same added fields, same send.
     */
    fun log() = report()

    /**
     * The no-argument track sends. The one-argument track below only adds an action entry and
     * returns the builder, so a chain still needs a sending call after it.
     */
    fun track() = report()

    /** The user action the event records, for example skip. */
    fun track(action: Any?): EventBuilder = addParam("action", action?.toString())

    /** Names the event of a builder made by EventTracker.obtain() or newEvent(). */
    fun eventName(name: String): EventBuilder {
        // Takes effect only for sends after this point, because report() reads event when it runs;
        // params already collected are kept.
        event = name
        return this
    }

    /**
     * Same as eventName: it renames the event rather than adding a parameter.
     */
    fun withEvent(name: String): EventBuilder = eventName(name)

    /**
     * Adds a parameter whose key is "event"; unlike eventName, it leaves the name the event is
     * sent under unchanged. For example, event("x") sends the existing name with event = "x" among
     * its params.
     */
    fun event(value: Any?): EventBuilder = addParam("event", value?.toString())

    /**
     * Alias of event(value): a parameter, not the event name.
     */
    fun setEvent(value: Any?): EventBuilder = event(value)

    /**
     * The generic form: any key, with the value's toString, and a null value skipped.
     */
    fun param(key: String, value: Any?): EventBuilder = addParam(key, value?.toString())

    /**
     * The key is the literal "param", not one chosen by the caller; use param(key, value) for a
     * named key.
     */
    fun withParam(value: Any?): EventBuilder = addParam("param", value?.toString())

    /**
     * Same as withParam, as is put below: all three write the "param" key.
     */
    fun setParam(value: Any?): EventBuilder = withParam(value)

    fun put(value: Any?): EventBuilder = withParam(value)

    /**
     * Writes button, shared with setButton.
     */
    fun clickButton(value: Any?): EventBuilder = addParam("button", value?.toString())

    /**
     * Writes account_state, separate from the status key report() fills.
     */
    fun accountState(value: Any?): EventBuilder = addParam("account_state", value?.toString())

    /**
     * action is also written by track(action) and setAction; the last call wins.
     */
    fun action(value: Any?): EventBuilder = addParam("action", value?.toString())

    fun algoLabel(value: Any?): EventBuilder = addParam("algo_label", value?.toString())

    fun algoRecommend(value: Any?): EventBuilder = addParam("algo_recommend", value?.toString())

    /**
     * Writes algorithm_label, distinct from setAlgorithmId's algorithm_id.
     */
    fun algorithmLabel(value: Any?): EventBuilder = addParam("algorithm_label", value?.toString())

    fun appId(value: Any?): EventBuilder = addParam("app_id", value?.toString())

    /** Sends the event (the name the teacher-card and filter reports end with). */
    fun enterTab() = report()

    fun category(value: Any?): EventBuilder = addParam("category", value?.toString())

    /**
     * Same key as setCategoryName; category() and setCategory write a different key, category.
     */
    fun categoryName(value: Any?): EventBuilder = addParam("category_name", value?.toString())

    /**
     * classId, classIdStr, clsId and setClassId all write class_id.
     */
    fun classId(value: Any?): EventBuilder = addParam("class_id", value?.toString())

    fun classIdStr(value: Any?): EventBuilder = addParam("class_id", value?.toString())

    fun click(value: Any?): EventBuilder = addParam("click", value?.toString())

    /**
     * Writes class_id, not cls_id, despite the shorter name.
     */
    fun clsId(value: Any?): EventBuilder = addParam("class_id", value?.toString())

    fun codeType(value: Any?): EventBuilder = addParam("code_type", value?.toString())

    fun content(value: Any?): EventBuilder = addParam("content", value?.toString())

    fun courseCategory(value: Any?): EventBuilder = addParam("course_category", value?.toString())

    fun courseType(value: Any?): EventBuilder = addParam("course_type", value?.toString())

    fun dateCount(value: Any?): EventBuilder = addParam("date_count", value?.toString())

    /**
     * Any value's toString goes in, so a Long 30 and a String "30" both send "30".
     */
    fun duration(value: Any?): EventBuilder = addParam("duration", value?.toString())

    fun enterFrom(value: Any?): EventBuilder = addParam("enter_from", value?.toString())

    fun entrance(value: Any?): EventBuilder = addParam("entrance", value?.toString())

    fun entrancePage(value: Any?): EventBuilder = addParam("entrance_page", value?.toString())

    fun environment(value: Any?): EventBuilder = addParam("environment", value?.toString())

    /**
     * Writes extra_info; the text is the value's toString, so a map or list is sent in its default
     * string form.
     */
    fun extraInfo(value: Any?): EventBuilder = addParam("extra_info", value?.toString())
    /**
     * Writes teacher_score, separate from the score key.
     */
    fun teacherScore(value: Any?): EventBuilder = addParam("teacher_score", value?.toString())

    fun filterTags(value: Any?): EventBuilder = addParam("filter_tags", value?.toString())

    fun followFilter(value: Any?): EventBuilder = addParam("follow_filter", value?.toString())

    /**
     * from and setFrom share the from key; fromPage and setFromPage share from_page.
     */
    fun from(value: Any?): EventBuilder = addParam("from", value?.toString())

    fun fromPage(value: Any?): EventBuilder = addParam("from_page", value?.toString())

    fun gender(value: Any?): EventBuilder = addParam("gender", value?.toString())

    fun genderFilter(value: Any?): EventBuilder = addParam("gender_filter", value?.toString())

    fun index(value: Any?): EventBuilder = addParam("index", value?.toString())

    fun itemId(value: Any?): EventBuilder = addParam("item_id", value?.toString())

    fun keyword(value: Any?): EventBuilder = addParam("keyword", value?.toString())

    fun lastPage(value: Any?): EventBuilder = addParam("last_page", value?.toString())

    fun lessonId(value: Any?): EventBuilder = addParam("lesson_id", value?.toString())

    /**
     * Writes login_method from the value's toString.
     */
    fun loginMethod(value: Any?): EventBuilder = addParam("login_method", value?.toString())

    fun moduleName(value: Any?): EventBuilder = addParam("module_name", value?.toString())

    fun name(value: Any?): EventBuilder = addParam("name", value?.toString())

    fun option(value: Any?): EventBuilder = addParam("option", value?.toString())

    fun orderId(value: Any?): EventBuilder = addParam("order_id", value?.toString())

    fun page(value: Any?): EventBuilder = addParam("page", value?.toString())

    /**
     * The fourth writer of page_name, alongside setPageName, addPageName and setPageName2.
     */
    fun pageName(value: Any?): EventBuilder = addParam("page_name", value?.toString())

    fun phone(value: Any?): EventBuilder = addParam("phone", value?.toString())

    fun plan(value: Any?): EventBuilder = addParam("plan", value?.toString())

    fun portraitContent(value: Any?): EventBuilder = addParam("portrait_content", value?.toString())

    /**
     * Shares position with both setPosition overloads and withPosition.
     */
    fun position(value: Any?): EventBuilder = addParam("position", value?.toString())

    /**
     * Writes state, not put_state; selectState and setState write the same key.
     */
    fun putState(value: Any?): EventBuilder = addParam("state", value?.toString())

    fun rank(value: Any?): EventBuilder = addParam("rank", value?.toString())

    fun recommendFlag(value: Any?): EventBuilder = addParam("recommend_flag", value?.toString())

    fun result(value: Any?): EventBuilder = addParam("result", value?.toString())

    fun searchKeyword(value: Any?): EventBuilder = addParam("search_keyword", value?.toString())

    fun searchTimeCount(value: Any?): EventBuilder = addParam("search_time_count", value?.toString())

    /**
     * Like putState, this writes the plain state key.
     */
    fun selectState(value: Any?): EventBuilder = addParam("state", value?.toString())

    /**
     * Shares view_type with setViewType.
     */
    fun selectViewType(value: Any?): EventBuilder = addParam("view_type", value?.toString())

    /**
     * Same action key as action() and track(action).
     */
    fun setAction(value: Any?): EventBuilder = addParam("action", value?.toString())

    fun setBalance(value: Any?): EventBuilder = addParam("balance", value?.toString())

    fun setButtonType(value: Any?): EventBuilder = addParam("button_type", value?.toString())

    fun setCategory(value: Any?): EventBuilder = addParam("category", value?.toString())

    fun setClickPosition(value: Any?): EventBuilder = addParam("click_position", value?.toString())

    fun setEnterMethod(value: Any?): EventBuilder = addParam("enter_method", value?.toString())

    fun setEntry(value: Any?): EventBuilder = addParam("entry", value?.toString())

    fun setFrom(value: Any?): EventBuilder = addParam("from", value?.toString())

    fun setFromPage(value: Any?): EventBuilder = addParam("from_page", value?.toString())

    fun setFromPosition(value: Any?): EventBuilder = addParam("from_position", value?.toString())

    /**
     * Writes good_name rather than good_title, the same key as setGoodName and setGoodsName.
     */
    fun setGoodTitle(value: Any?): EventBuilder = addParam("good_name", value?.toString())

    /**
     * Writes good_id, without the s in its name, shared with setGoodId.
     */
    fun setGoodsId(value: Any?): EventBuilder = addParam("good_id", value?.toString())

    fun setGoodsName(value: Any?): EventBuilder = addParam("good_name", value?.toString())

    fun setHasImage(value: Any?): EventBuilder = addParam("has_image", value?.toString())

    fun setInform(value: Any?): EventBuilder = addParam("inform", value?.toString())

    fun setKey(value: Any?): EventBuilder = addParam("key", value?.toString())

    fun setLabel(value: Any?): EventBuilder = addParam("label", value?.toString())

    fun setLessonId(value: Any?): EventBuilder = addParam("lesson_id", value?.toString())

    /**
     * Writes mobile, a key separate from phone.
     */
    fun setMobile(value: Any?): EventBuilder = addParam("mobile", value?.toString())

    fun setModule(value: Any?): EventBuilder = addParam("module", value?.toString())

    fun setPage(value: Any?): EventBuilder = addParam("page", value?.toString())

    /**
     * Despite the 2 in its name, this writes page_name like the other page-name setters.
     */
    fun setPageName2(value: Any?): EventBuilder = addParam("page_name", value?.toString())

    fun setPlayMode(value: Any?): EventBuilder = addParam("play_mode", value?.toString())

    fun setPlaylistName(value: Any?): EventBuilder = addParam("playlist_name", value?.toString())

    fun setRating(value: Any?): EventBuilder = addParam("rating", value?.toString())

    fun setResourceId(value: Any?): EventBuilder = addParam("resource_id", value?.toString())

    fun setTab(value: Any?): EventBuilder = addParam("tab", value?.toString())

    /**
     * Writes teacher_gender like setTeacherGender, but accepts any value's toString.
     */
    fun setTeacherGender2(value: Any?): EventBuilder = addParam("teacher_gender", value?.toString())

    /**
     * Writes teacher_uid, shared with the other teacher-uid setters.
     */
    fun setTeacherUid2(value: Any?): EventBuilder = addParam("teacher_uid", value?.toString())

    fun setViewType(value: Any?): EventBuilder = addParam("view_type", value?.toString())

    fun source(value: Any?): EventBuilder = addParam("source", value?.toString())

    fun sourcePage(value: Any?): EventBuilder = addParam("source_page", value?.toString())

    /**
     * report() may overwrite status for logged-in users with an account, as with setStatus.
     */
    fun status(value: Any?): EventBuilder = addParam("status", value?.toString())

    fun tab(value: Any?): EventBuilder = addParam("tab", value?.toString())

    /**
     * Same tab_name key as setTabName; tab() and setTab use tab.
     */
    fun tabName(value: Any?): EventBuilder = addParam("tab_name", value?.toString())

    fun target(value: Any?): EventBuilder = addParam("target", value?.toString())

    /**
     * Writes teacher_id, like setTeacherId and addTeacherId.
     */
    fun teacherId(value: Any?): EventBuilder = addParam("teacher_id", value?.toString())

    fun teacherList(value: Any?): EventBuilder = addParam("teacher_list", value?.toString())

    fun timeFilter(value: Any?): EventBuilder = addParam("time_filter", value?.toString())

    fun timeListCount(value: Any?): EventBuilder = addParam("time_list_count", value?.toString())

    fun timeRange(value: Any?): EventBuilder = addParam("time_range", value?.toString())

    fun timeSlot(value: Any?): EventBuilder = addParam("time_slot", value?.toString())

    fun type(value: Any?): EventBuilder = addParam("type", value?.toString())

    /**
     * Writes user_id, separate from user_type and user_status.
     */
    fun userId(value: Any?): EventBuilder = addParam("user_id", value?.toString())

    fun userStatus(value: Any?): EventBuilder = addParam("user_status", value?.toString())

    fun userType(value: Any?): EventBuilder = addParam("user_type", value?.toString())

    /**
     * The parameter shadows the function name; the key is the literal "value".
     */
    fun value(value: Any?): EventBuilder = addParam("value", value?.toString())

    fun videoId(value: Any?): EventBuilder = addParam("video_id", value?.toString())

    /**
     * Writes activity_id, shared with setActivityId.
     */
    fun withActivityId(value: Any?): EventBuilder = addParam("activity_id", value?.toString())

    fun withName(value: Any?): EventBuilder = addParam("name", value?.toString())

    fun withPosition(value: Any?): EventBuilder = addParam("position", value?.toString())

    fun withResourceId(value: Any?): EventBuilder = addParam("resource_id", value?.toString())

    fun withSource(value: Any?): EventBuilder = addParam("source", value?.toString())

    /**
     * Writes course_id, shared with setCourseId(Long).
     */
    fun courseId(value: Any?): EventBuilder = addParam("course_id", value?.toString())

    /**
     * Writes plan_id, shared with setPlanId; planState writes plan_state.
     */
    fun planId(value: Any?): EventBuilder = addParam("plan_id", value?.toString())

    fun planState(value: Any?): EventBuilder = addParam("plan_state", value?.toString())

    fun reason(value: Any?): EventBuilder = addParam("reason", value?.toString())

    fun salesType(value: Any?): EventBuilder = addParam("sales_type", value?.toString())

    /**
     * Holds the redirect object passed to every PatchProxy.proxy call in this class. It starts as
     * null and is shared by all builders.
     */
    companion object {
        // Exposes the property to Java as a plain static field of EventBuilder, with no getter or
        // setter.
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
