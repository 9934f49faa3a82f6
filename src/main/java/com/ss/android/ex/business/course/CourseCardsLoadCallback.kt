/*
 * Handles the result of a course-card request made when the schedule page is refreshed after its
 * first load. It passes any non-empty cards to the fragment and ends the refresh indicator
 * whatever the outcome.
 */
package com.ss.android.ex.business.course

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.bean.course.BookCourseCards
import com.ss.android.ex.base.model.bean.enums.CoursePurchaseStatus
import com.ss.android.ex.toolkit.utils.CollectionUtils

/**
 * 刷新课程列表时使用的Callback。
 */
class CourseCardsLoadCallback(private val fragment: CourseScaffoldFragment) : SimpleCallback<BookCourseCards>() {

    override fun onSuccess(cards: BookCourseCards?) {
        // If PatchProxy reports the call as supported, the whole body is skipped and nothing
        // reaches the fragment.
        if (!PatchProxy.proxy(arrayOf<Any?>(cards), this, changeQuickRedirect, false, 15691).isSupported) {
            if (cards?.purchaseStatus == CoursePurchaseStatus.PURCHASED) {

            }

            super.onSuccess(cards)
            // A null result or an empty card list changes no view, so the cards already on screen
            // stay and only stopRefreshing runs.
            if (cards != null && CollectionUtils.isNotEmpty(cards.cards)) {
                fragment.showCards(cards)
                fragment.showContent()
            }

            fragment.stopRefreshing()
        }
    }

    override fun onError(type: IExCallback.ERROR?, code: Int, errTips: String?) {
        // An error shows no error page here, unlike the first-load callback.
        if (!PatchProxy.proxy(arrayOf<Any?>(type, Integer.valueOf(code), errTips), this, changeQuickRedirect, false, 15692).isSupported) {
            super.onError(type, code, errTips)
            fragment.stopRefreshing()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
