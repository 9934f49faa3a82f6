/*
 * Builds the ordered list of top banners for the index page from login state, account trial
 * status, student level and a server-sent list, and preloads trial classes into an in-memory
 * cache. buildBannerList picks at most one local banner (the default one, the trial-booked one, or
 * a level-specific one from app settings) and combines it with the server banners. The two private
 * create methods build the local banners and choose the drawable by screen shape. loadTrialClasses
 * runs asynchronously and reports only through its callback into ExMemCache.
 */
package com.ss.android.ex.business.index

import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.bean.AccountInfo
import com.ss.android.ex.base.model.bean.ClassInfoPage
import com.ss.android.ex.base.model.bean.ClassSummaryResponse
import com.ss.android.ex.base.model.bean.IndexBannerInfoBean
import com.ss.android.ex.base.model.bean.enums.CourseType
import com.ss.android.ex.base.model.impl.CourseModelImpl
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.utils.ExMemCache
import com.ss.android.ex.base.utils.JsonUtils
import com.ss.android.ex.base.utils.ModelConverter
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.toolkit.utils.CollectionUtils
import java.util.ArrayList
import java.util.Arrays

object IndexBannerHelper {

    /**
     * Returns true only when both account info and student info exist, the account is not a
     * member, no trial is booked or finished, and the student has no intention set.
     */
    fun isEligibleForTrialBanner(accountInfo: AccountInfo?): Boolean {
        val model: IMineModel = MineModelImpl.getInstance()
        val studentInfo = model.studentInfo
        return !(accountInfo == null || accountInfo.isMember || accountInfo.isTrialBookedOrFinished
            || studentInfo == null || studentInfo.hasIntention())
    }

    /**
     * 构建首页顶部运营位Banner列表
     */
    @JvmStatic
    fun buildBannerList(
        accountInfo: AccountInfo?,
        serverBannerList: List<IndexBannerInfoBean?>?
    ): List<IndexBannerInfoBean?> {
        val bannerList: MutableList<IndexBannerInfoBean?> = ArrayList()
        // A logged-in user whose account info is missing gets only the default banner, and the
        // server banners are ignored.
        if (AppEnvironment.isLoggedIn() && accountInfo == null) {
            bannerList.add(createDefaultBanner())
            return bannerList
        }
        // isHandler is true for a logged-out user, who gets the server list as it is, or the
        // default banner when that list is null or empty.
        val isHandler = !AppEnvironment.isLoggedIn()
        val model: IMineModel = MineModelImpl.getInstance()
        val studentInfo = model.studentInfo
        val serverEmpty = CollectionUtils.isEmpty(serverBannerList)
        if (isHandler) {
            if (serverEmpty) {
                // 服务端下发的Banner列表为空，本地创建一个默认的
                bannerList.add(createDefaultBanner())
            } else {
                // 服务端下发了Banner列表，直接用即可
                bannerList.addAll(serverBannerList!!)
            }
            return bannerList
        }
        // From here on the user is logged in and accountInfo is non-null, because the first check
        // returned otherwise. Users with a finished trial are then split by whether the student
        // has level info.
        if (AppEnvironment.isLoggedIn() && accountInfo!!.isTrialFinished) {
            if (studentInfo == null || !studentInfo.hasLevelInfo()) {
                if (serverEmpty) {
                    bannerList.add(createDefaultBanner())
                } else {
                    bannerList.addAll(serverBannerList!!)
                }
            } else {
                val bannerMap = ExAppSettings.getInstance().bannerShowMap
                // The key joins level type and level number with a hyphen, so type 2 and number 5
                // give "2-5". It must match a key of the settings banner map exactly.
                val levelKey: String = studentInfo.mLevelType
                    .toString() + "-" + studentInfo.mLevelNo
                ExLog.log("student level:$levelKey")
                ExLog.log("student level getBannerShowMap:" + JsonUtils.toJson2(bannerMap))
                // A configured level banner is marked local and flagged as a level post, then
                // placed first, ahead of every server banner.
                if (bannerMap.containsKey(levelKey)) {
                    // 如果该定级下有配置，把该定级的Banner放在首位
                    bannerMap[levelKey]!!.setLocal(true, 0)
                    bannerMap[levelKey]!!.isLevelPost = true
                    bannerList.add(bannerMap[levelKey])
                    bannerList.addAll(serverBannerList!!)
                } else {
                    if (serverEmpty) {
                        // 该定级下没有配置，服务端下发Banner为空，本地默认一个
                        bannerList.add(createDefaultBanner())
                    } else {
                        // 服务端下发了Banner列表，用服务端的
                        bannerList.addAll(serverBannerList!!)
                    }
                }
            }
        } else if (AppEnvironment.isLoggedIn() && accountInfo!!.isTrialBooked) {
            bannerList.add(createTrialBookedBanner())
            bannerList.addAll(serverBannerList!!)
        } else {
            bannerList.add(createTrialBookedBanner())
            bannerList.addAll(serverBannerList!!)
        }
        return bannerList
    }

    /**
     * Builds a local banner with a white colour value; only the drawable differs between fringe
     * and normal screens.
     */
    private fun createDefaultBanner(): IndexBannerInfoBean {
        val defaultBanner = IndexBannerInfoBean()
        if (AppEnvironment.isFringeScreen()) {
            defaultBanner.colorValue = "#FFFFFF"
            defaultBanner.setLocal(true, R.drawable.ex_index_top_banner_post_default_fringe)
        } else {
            defaultBanner.colorValue = "#FFFFFF"
            defaultBanner.setLocal(true, R.drawable.ex_index_top_banner_post_default)
        }
        return defaultBanner
    }

    /**
     * Builds the local trial-booked banner with a light-blue colour value, and uses the fringe
     * drawable on fringe screens.
     */
    private fun createTrialBookedBanner(): IndexBannerInfoBean {
        val defaultBanner = IndexBannerInfoBean()
        if (AppEnvironment.isFringeScreen()) {
            defaultBanner.colorValue = "#6ac8ff"
            defaultBanner.setLocal(
                true,
                R.drawable.ex_index_top_banner_free_user_try_not_ok_fringe
            )
        } else {
            defaultBanner.colorValue = "#6ac8ff"
            defaultBanner.setLocal(true, R.drawable.ex_index_top_banner_free_user_try_not_ok)
        }
        return defaultBanner
    }

    @JvmStatic
    fun loadTrialClasses() {
        val courseTypeList = Arrays.asList(
            CourseType.TRIAL.type
        )
        val callback: SimpleCallback<ClassSummaryResponse?> = object :
            SimpleCallback<ClassSummaryResponse?>() {
            // On success the response is converted to a class page, and each class that has a
            // course report is cached. A null response or a failed conversion leaves the cache
            // unchanged.
            override fun onSuccess(responseModel: ClassSummaryResponse?) {
                super.onSuccess(responseModel)
                if (responseModel != null) {
                    val bunchInfo: ClassInfoPage =
                        ModelConverter.toClassInfoPage(responseModel) ?: return
                    if (bunchInfo.mClassList != null && bunchInfo.mClassList.size > 0) {
                        for (classInfo in bunchInfo.mClassList) {
                            if (!classInfo.hasCourseReport()) {
                                continue
                            }
                            ExMemCache.getInstance().putTryClassWithReport(classInfo)
                        }
                    }
                }
            }

            // Errors are only passed on to the base callback, and nothing is cached.
            override fun onError(error: IExCallback.ERROR, errorCode: Int, errorMessage: String) {
                super.onError(error, errorCode, errorMessage)
            }
        }
        // Requests up to 3 trial classes starting at offset 1, excluding expired ones and
        // including user options; isActiveClass is passed as false.
        val isActiveClass = false
        val isExcludeExpire = true
        val isWithUserOptions = true
        val offset = 1
        val limit = 3
        CourseModelImpl.getInstance().getClassSummary(
            courseTypeList,
            isActiveClass,
            isExcludeExpire,
            isWithUserOptions,
            offset,
            limit,
            callback
        )
    }
}
