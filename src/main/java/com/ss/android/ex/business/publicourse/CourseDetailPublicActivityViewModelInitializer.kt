/*
 * When invoked, obtains the MvRx view model that holds PublicClassState for the given activity,
 * unless a Robust patch supplies one through PatchProxy first.
 */
package com.ss.android.ex.business.publicourse

import androidx.fragment.app.FragmentActivity
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.BaseMvRxViewModel
import com.airbnb.mvrx.MvRxViewModelProvider
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.business.publicourse.viewmodel.PublicClassState
import kotlin.reflect.KClass

class CourseDetailPublicActivityViewModelInitializer(
        private val activity: FragmentActivity,
        private val viewModelClass: KClass<out BaseMvRxViewModel<PublicClassState>>,
        private val viewModelClassInlined: KClass<out BaseMvRxViewModel<PublicClassState>>
) : Function0<BaseMvRxViewModel<PublicClassState>> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(): BaseMvRxViewModel<PublicClassState> {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20724)
        if (result.isSupported) {
            return result.result as BaseMvRxViewModel<PublicClassState>
        }
        // The initial argument is the intent's "mvrx:arg" extra, or null when the intent has no
        // extras or lacks that key. The class name of viewModelClassInlined, not viewModelClass,
        // is passed as the key that selects which stored view model instance is returned.
        return MvRxViewModelProvider.get(viewModelClass.java, PublicClassState::class.java, ActivityViewModelContext(activity, activity.intent.extras?.get("mvrx:arg")), viewModelClassInlined.java.name)
    }

}
