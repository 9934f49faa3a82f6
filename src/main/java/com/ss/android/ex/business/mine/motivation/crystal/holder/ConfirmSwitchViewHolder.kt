/*
 * Binds a settings row whose switch mirrors a CrystalState's selected flag and sends user toggles
 * to the server through IMineModel.submitMotivationUserConfig. setItem copies selected onto the
 * switch. The change listener submits only when the new state differs from the item. It writes the
 * item's flag on success and, on error, resets the switch from the unchanged flag. The item
 * therefore holds the last confirmed state, while the switch only shows the requested one.
 */
package com.ss.android.ex.business.mine.motivation.crystal.holder

import android.view.ViewGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.motivation.crystal.item.CrystalState
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.keepjava.SwitchButton

class ConfirmSwitchViewHolder(parent: ViewGroup, layoutId: Int, mMineModel: IMineModel) : BaseViewHolder<CrystalState>(parent, layoutId) {

    /**
     * Looked up once in initViews, and every use is null-safe, so a layout without switch_button
     * just leaves this null.
     */
    private var switchButton: SwitchButton? = null
    private val mineModel = mMineModel

    init {
        initViews()
    }

    override fun setItem(item: CrystalState?) {
        // When PatchProxy reports the call as supported, the body below is skipped; the same guard
        // opens every method in this class.
        if (PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 18763).isSupported) {
            return
        }
        super.setItem(item)
        if (item != null) {
            // Only the view changes here. The guard in onCheckedChanged keeps a state that already
            // matches the item from being submitted again.
            switchButton?.setChecked(item.selected)
        }
    }

    private fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18764).isSupported) {
            return
        }
        switchButton = findView(R.id.switch_button) as SwitchButton?
        switchButton?.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                if (PatchProxy.proxy(arrayOf<Any?>(button, (if (isChecked) 1 else 0).toByte()), this, changeQuickRedirect, false, 18765).isSupported) {
                    return
                }
                // Submits only when no item is bound or the toggle disagrees with item.selected.
                // For example, selected=true with isChecked=true does nothing, so echoes from
                // setItem or the error rollback send no request.
                if (item == null || item?.selected != isChecked) {
                    // The config value is inverted from the switch: checked sends 0, unchecked
                    // sends 1.
                    mineModel.submitMotivationUserConfig(if (isChecked) 0 else 1, object : SimpleCallback<Any>() {
                        override fun onSuccess(data: Any) {
                            if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 18766).isSupported) {
                                return
                            }
                            super.onSuccess(data)
                            // The item is updated only after the server accepts, so it stays the
                            // reference for later rebinding and for rollback.
                            item?.selected = isChecked
                            if (isChecked) {
                                // The confirmation toast appears only when the switch is turned
                                // on, not when it is turned off.
                                AppUtils2.showToast("已开启，新增兑换将免确认")
                            }
                            EventTracker.clickWithoutConfirmation()
                                .putState(if (isChecked) TrackingEvents.onState else TrackingEvents.offState)
                                .send()
                        }

                        override fun onError(type: IExCallback.ERROR, errCode: Int, errTips: String) {
                            if (PatchProxy.proxy(arrayOf(type, errCode, errTips), this, changeQuickRedirect, false, 18767).isSupported) {
                                return
                            }
                            super.onError(type, errCode, errTips)
                            // Rolls the switch back to the last confirmed value; with no item
                            // bound, the switch keeps the rejected state.
                            item?.let { switchButton?.setChecked(it.selected) }
                        }
                    })
                }
            }
        })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
