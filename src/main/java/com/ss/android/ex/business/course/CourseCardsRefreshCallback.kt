/*
 * Handles the result of the first course-card request of the schedule page. It passes each result
 * to SimpleCallback first, then puts the fragment into its content, empty or error state.
 */
package com.ss.android.ex.business.course

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.bean.course.BookCourseCards
import com.ss.android.ex.toolkit.utils.CollectionUtils

/**
 * 首次加载课程列表时使用的Callback，无数据时显示空页面。
 */
class CourseCardsRefreshCallback(private val fragment: CourseScaffoldFragment) : SimpleCallback<BookCourseCards>() {

    override fun onSuccess(cards: BookCourseCards?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(cards), this, changeQuickRedirect, false, 15693).isSupported) {
            super.onSuccess(cards)
            // Example: a response whose card list is empty goes to showEmpty. Here stopRefreshing
            // is called on the empty branch only, not after showCards.
            if (cards != null && CollectionUtils.isNotEmpty(cards.cards)) {
                fragment.showCards(cards)
                fragment.showContent()
            } else {
                fragment.showEmpty()
                fragment.stopRefreshing()
            }
        }
    }

    /**
     * Unlike the load callback, this override takes non-null parameter types. An error replaces
     * the page with the fragment's error view before the refresh indicator stops.
     */
    override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
        if (!PatchProxy.proxy(arrayOf<Any?>(type, Integer.valueOf(code), errTips), this, changeQuickRedirect, false, 15694).isSupported) {
            super.onError(type, code, errTips)
            fragment.showError()
            fragment.stopRefreshing()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
