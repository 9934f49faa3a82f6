/*
 * Backs the baby-info screen: it reads the student's details from the mine model and sends changes
 * to sex or birthday through it. On each success it updates the cached student info, refreshes the
 * view, shows a toast and reports a tracking event. It also reloads the parent info when created,
 * and a listener refreshes the view when that data arrives. A lazily chosen cache folder is kept
 * for user-info files.
 */
package com.ss.android.ex.business.mine

import android.os.Bundle
import com.ss.android.ex.base.destructible.BaseDestructible
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.ParentInfoCallback2
import com.ss.android.ex.base.model.bean.ParentInfo
import com.ss.android.ex.base.model.bean.StudentInfo
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.framework.storage.CacheDirUtils
import java.io.File

/**
 * @description: The presenter of babyInfo
 */
class BabyInfoPresenter : BasePresenter<BabyInfoActivity>() {
    /**
     * Set on the first call to getUserInfoFile and then reused. It is never reset.
     */
    private var userInfoFile: File? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The listener is registered with the presenter before the reload starts, so any callback
        // from the reload reaches a tracked listener.
        val listener = ParentInfoListener(this)
        register(listener)
        model.reloadParentInfo(listener)
    }

    /**
     * Looked up from modelManager on every access instead of being stored in a field.
     */
    private val model: IMineModel
        get() = modelManager.getModel(IMineModel::class.java) as IMineModel

    /**
     * Returns the model's isNewUser flag directly.
     */
    fun isStudentInfoReady(): Boolean {
        return model.isNewUser
    }

    val studentInfo: StudentInfo?
        get() = model.studentInfo

    override fun onResume() {
        super.onResume()
    }

    /**
     * Prefers the external "user-info" cache folder only if it already exists as a readable
     * directory. Otherwise, including when it is missing, it falls back to the internal cache
     * folder.
     */
    fun getUserInfoFile(): File? {
        if (userInfoFile == null) {
            var file: File = CacheDirUtils.getExternalCacheSubDir(view, "user-info")
            if (file.exists()) {
                if (!file.isDirectory || !file.canRead()) {
                    file = CacheDirUtils.getCacheSubDir(view, "user-info")
                }
            } else {
                file = CacheDirUtils.getCacheSubDir(view, "user-info")
            }
            userInfoFile = file
        }
        return userInfoFile
    }

    fun setSex(sex: Int) {
        // Skips the network request when cached student info exists and already has this sex. With
        // no cached info, the request is always sent.
        if (model.studentInfo != null && sex == model.studentInfo.mSex) {
            return
        }
        model.requestById(sex, object : SimpleCallback<Any?>() {
            override fun onSuccess(result: Any?) {
                super.onSuccess(result)
                // The cached studentInfo is updated only when isNewUser is true. Otherwise the
                // view refreshes from whatever the model holds.
                if (model.isNewUser) {
                    model.studentInfo.mSex = sex
                }
                view!!.refreshBabyInfo()
                AppUtils2.showToastRes(R.string.modify_success)
                EventTracker.clickPortraitContentResult().portraitContent(TrackingEvents.sex).result(TrackingEvents.done)
                        .value(if (sex == 1) "男" else "女").report()
            }

            override fun onError(type: IExCallback.ERROR, errCode: Int, errTips: String) {
                super.onError(type, errCode, errTips)
                EventTracker.clickPortraitContentResult().portraitContent(TrackingEvents.sex).result(TrackingEvents.fail).report()
            }
        })
    }

    fun setBirthday(birthday: Long) {
        if (model.studentInfo != null) {
            // Compares the raw timestamp, so the same day given with a different time of day still
            // sends a request.
            if (birthday == model.studentInfo.birthTimestamp) {
                return
            }
        }
        model.requestByLong(birthday, object : SimpleCallback<Any?>() {
            override fun onSuccess(result: Any?) {
                super.onSuccess(result)
                if (model.isNewUser) {
                    // The cache stores the formatted date string, not the raw timestamp.
                    model.studentInfo.mBirthday = AppUtils2.formatDate(birthday)
                }
                view!!.refreshBabyInfo()
                AppUtils2.showToastRes(R.string.modify_success)
                EventTracker.clickPortraitContentResult().portraitContent(TrackingEvents.birth).result(TrackingEvents.done)
                        .value(AppUtils2.formatDate(birthday)).report()
            }

            override fun onError(type: IExCallback.ERROR, errCode: Int, errTips: String) {
                super.onError(type, errCode, errTips)
                EventTracker.clickPortraitContentResult().portraitContent(TrackingEvents.birth).result(TrackingEvents.fail).report()
            }
        })
    }

    /**
     * Holds the presenter only until onDestroy. After that, parent-info callbacks are ignored.
     */
    private class ParentInfoListener(presenter: BabyInfoPresenter) : BaseDestructible(), ParentInfoCallback2 {
        /**
         * Volatile so that clearing the field in onDestroy is seen by a callback running on
         * another thread.
         */
        @Volatile
        private var presenter: BabyInfoPresenter?
        override fun onReset() {}
        override fun onDestroy() {
            presenter = null
        }

        override fun onParentInfoUpdated(info: ParentInfo?) {
            // Reads the field once into a local, so a concurrent onDestroy cannot null it between
            // the check and the use.
            val current: BabyInfoPresenter = presenter ?: return
            // A null ParentInfo does not trigger a refresh.
            if (current != null && info != null) {
                current.view!!.refreshBabyInfo()
            }
        }

        init {
            this.presenter = presenter
        }
    }
}
