/*
 * Presenter for a home page fragment that reads account, student, parent and motivation data from
 * an IMineModel and pushes the results into the view. The lifecycle drives it. onCreate loads
 * student info, shows cached motivation points and registers a parent-info observer on
 * ListenerRegistry, which onDestroy removes. onResume reloads student info and the coupon red dot,
 * and reloads motivation points only from the second resume onward. registerCallbacks fetches
 * parent, account, marketing and message red-dot data, and any parent or account update re-runs
 * loadStudentInfo. Many paths dereference view with !!, so they throw if run while no view is
 * attached.
 */
package com.ss.android.ex.business.mine

import android.os.Bundle
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.frameworks.observer.ListenerRegistry
import com.ss.android.ex.base.destructible.BaseDestructible
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.AccountInfoCallback.AccountInfoCallbackAdapter
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.ParentInfoCallback2
import com.ss.android.ex.base.model.ParentInfoCallback2.ParentInfoCallbackAdapter
import com.ss.android.ex.base.model.ParentInfoCallback as ParentInfoObserver
import com.ss.android.ex.base.model.ResultCallback
import com.ss.android.ex.base.model.bean.AccountInfo
import com.ss.android.ex.base.model.bean.MarketingInfoStruct
import com.ss.android.ex.base.model.bean.ParentInfo
import com.ss.android.ex.base.model.bean.StudentInfo
import com.ss.android.ex.base.model.bean.messages.ParentUserV1GetRedDotStruct
import com.ss.android.ex.base.model.bean.messages.RedDotType
import com.ss.android.ex.base.model.bean.motivation.MotivationPointInfo
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationPointStatisticsStruct
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.moduleapis.host.IHostService
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.utils.ActivityStateHelper
import com.ss.android.ex.context.HostFragmentTags

class HomePagePresenter : BasePresenter<HomePageFragment>() {

    /**
     * The model is looked up from presenterHost on every access and is never cached in a field.
     */
    private val model:IMineModel
        get() = presenterHost.getModel(IMineModel::class.java)

    /**
     * The first resume follows onCreate, which already showed the cached points, so only later
     * resumes fetch them again.
     */
    private var isFirstResume = true

    private val parentInfoCallback: ParentInfoObserver = object : ParentInfoObserver {
        // The info argument is ignored, and refreshCouponRedDot reads model.parentInfo instead.
        override fun onParentInfo(info: com.ss.android.ex.base.model.bean.ParentInfo?) {
            refreshCouponRedDot()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        loadStudentInfo()
        if (isMotivationEnabled) {
            view!!.updateMotivationPoints(motivationPointInfo)
        }

        // Register the callback
        ListenerRegistry.register(ParentInfoObserver::class.java, parentInfoCallback)
    }

    override fun onDestroy() {
        // This mirrors the ListenerRegistry registration in onCreate, using the same observer
        // instance.
        ListenerRegistry.unregister(parentInfoCallback)
        super.onDestroy()
    }

    val accountInfo:AccountInfo?
        get() = model.accountInfo2

    val studentInfo:StudentInfo?
        get() = model.studentInfo

    val parentInfo:ParentInfo?
        get() = model.parentInfo

    val motivationPointInfo: MotivationPointInfo?
        get() = model.pointInfo

    val isMotivationEnabled: Boolean
        get() = ExAppSettings.getInstance().basicSettings.isMotivationEnabled

    override fun onResume() {
        super.onResume()
        loadStudentInfo()
        refreshCouponRedDot()

        // Example: create, then resume (flag flips and nothing loads), pause, then resume again
        // with motivation enabled (loadMotivationPoints runs).
        if (isFirstResume) {
            isFirstResume = false
        } else if (isMotivationEnabled) {
            loadMotivationPoints()
        }
    }

    /**
     * When logged out, the dot is forced off. When logged in but parentInfo is null, no update is
     * sent, so the dot keeps its previous state.
     */
    private fun refreshCouponRedDot() {
        if (view!!.isLoggedIn()) {
            parentInfo?.let {
                view!!.updateCouponRedDot(it.isHasRecentCoupon)
            }
        } else {
            view!!.updateCouponRedDot(false)
        }
    }

    fun loadStudentInfo() {
        // New users get the model's cached student info directly. Other users trigger a
        // parent-info reload whose result is delivered through the destructible callback below.
        if (model.isNewUser) {
            view!!.updateStudentInfo(studentInfo)
        } else {
            val parentInfoCallback = ParentInfoCallback(this)
            // Register the callback
            register(parentInfoCallback)
            model.reloadParentInfo(parentInfoCallback)
        }
    }

    fun loadMotivationPoints() {
        // Errors are swallowed. When logged out, nothing is sent, so the view keeps any earlier
        // points, unlike loadPointsStatistics, which clears them.
        if (view!!.isLoggedIn()) {
            model.loadMotivationPointStatistics(object : ResultCallback<MotivationPointInfo?> {
                override fun onSuccess(t: MotivationPointInfo?) {
                    view!!.updateMotivationPoints(t)
                }

                override fun onError(error: IExCallback.ERROR?, errorCode: Int, errTips: String) {
                }
            })
        }
    }

    /**
     * 查询积分统计信息
     */
    fun loadPointsStatistics() {
        if (view!!.isLoggedIn()) {
            model.loadGoPointStatistics(object : ResultCallback<ParentMotivationPointStatisticsStruct?> {
                override fun onSuccess(statistics: ParentMotivationPointStatisticsStruct?) {
                    view!!.updatePointsStatistics(statistics)
                }

                override fun onError(error: IExCallback.ERROR?, errorCode: Int, errorMessage: String?) {
                    // 静默失败，不显示错误提示
                }
            })
        } else {
            // 未登录时清空统计信息
            view!!.updatePointsStatistics(null)
        }
    }

    fun registerCallbacks() {
        // Each adapter reports itself destroyed once the view's activity is destroyed, and each
        // update simply re-runs loadStudentInfo.
        model.reloadParentInfo(object : ParentInfoCallbackAdapter() {
            override fun onParentInfoUpdated(parentInfo: ParentInfo?) {
                loadStudentInfo()
            }

            override fun isDestroyed(): Boolean =
                ActivityStateHelper.isActivityDestroyed(view!!.activity)

            override fun onReset() {
            }
        })
        model.loadAccountInfo(object : AccountInfoCallbackAdapter() {
            override fun onAccountInfoUpdated(accountInfo: AccountInfo?) {
                loadStudentInfo()
            }

            override fun isDestroyed(): Boolean =
                ActivityStateHelper.isActivityDestroyed(view!!.activity)

            override fun onReset() {
            }
        })
        model.queryMarketingInfo(object : SimpleCallback<MarketingInfoStruct.MarketingInfoWrapper?>() {
            override fun onSuccess(wrapper: MarketingInfoStruct.MarketingInfoWrapper?) {
                // A null wrapper or null data ends the callback without touching the view.
                val data = wrapper?.data ?: return
                view?.updateMarketInfo(data)
            }
        })
        val appSettings = ExAppSettings.getInstance()
        if (appSettings.parentAndroidSwitch.isMsgList()) {
            // The enum ordinal is sent as the request type, while the response entries are matched
            // against the enum value itself.
            model.queryRedDot(RedDotType.RED_DOT_TYPE_MESSAGE.ordinal, object : SimpleCallback<ParentUserV1GetRedDotStruct>(false) {
                override fun onSuccess(structWrapper: ParentUserV1GetRedDotStruct?) {
                    structWrapper?.let {
                        // A null list is treated as empty. For each message entry, the count is
                        // shown and the home tab dot is visible only when the count is above zero.
                        // For example, count 3 shows 3 with the dot on, while count 0 hides it. If
                        // several entries match, the last one wins.
                        for (parentUserV1RedDot in it.redDotList ?: emptyList()) {
                            if (parentUserV1RedDot.redDotType == RedDotType.RED_DOT_TYPE_MESSAGE) {
                                view?.setUnreadMessageCount(parentUserV1RedDot.count.toInt())
                                ServiceManager.getService(IHostService::class.java).setRedDotVisibility(HostFragmentTags.TAG_HOME, parentUserV1RedDot.count > 0, "key_message_list")
                            }
                        }
                    }
                }
            })
        }
    }

    private class ParentInfoCallback(presenter: HomePagePresenter) : BaseDestructible(), ParentInfoCallback2 {
        /**
         * The volatile reference lets onDestroy's null be seen by a callback running on another
         * thread, so results arriving after destruction are dropped.
         */
        @Volatile private var presenterRef: HomePagePresenter? = presenter

        override fun onReset() {
        }

        override fun onDestroy() {
            presenterRef = null
        }

        override fun onParentInfoUpdated(parentInfo: ParentInfo?) {
            presenterRef?.run {
                parentInfo?.let {
                    // Only the first student is shown. A null or empty student list leaves the
                    // view unchanged.
                    if (it.mStudents != null && it.mStudents.size > 0) {
                        view!!.updateStudentInfo(it.mStudents[0])
                    }
                }
            }
        }
    }
}
