/*
 * Drives the edit-address screen: it loads the address passed in the intent, fetches district
 * data, validates the form and saves it. onCreate fills addressInfo from the intent, starts the
 * async district query and then asks the view to set up its widgets. The is...Valid checks read
 * addressInfo, and submit runs them in a fixed order before calling the save API. Most methods and
 * setters first consult PatchProxy and return early when it reports the call as supported.
 */
package com.ss.android.ex.business.mine.address

import android.os.Bundle
import com.bytedance.common.utility.StringUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.event.ExEventBus
import com.ss.android.ex.base.event.ExEvents
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.motivation.DistrictItem
import com.ss.android.ex.base.model.bean.motivation.ParentAddressInfo
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.passport.util.PhoneValidator

class EditAddressPresenter : BasePresenter<EditAddressActivity>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Shared form state: the save callback can replace it, and every check reads from it.
     */
    var addressInfo: ParentAddressInfo = ParentAddressInfo()
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 18077).isSupported) return
            field = value
        }
    /**
     * Starts empty and is only replaced when the query returns a non-empty list.
     */
    var districts: List<DistrictItem> = ArrayList()
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 18078).isSupported) return
            field = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 18079).isSupported) return
        super.onCreate(savedInstanceState)
        // With this extra, the screen edits an existing address and shows it before the views are
        // set up. Without it, a blank ParentAddressInfo is used.
        if (view.intent.hasExtra("ParentDeliveryInfo")) {
            addressInfo = view.intent.getSerializableExtra("ParentDeliveryInfo") as ParentAddressInfo
            view.showAddress(addressInfo)
            view.reserved()
        } else {
            addressInfo = ParentAddressInfo()
        }
        // The query is asynchronous, so initViews runs before the districts arrive and may still
        // see the empty list.
        loadDistricts()
        view.initViews()
    }

    fun loadDistricts() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18080).isSupported) return
        MineModelImpl.getInstance().queryDistricts(object : SimpleCallback<List<DistrictItem>?>() {
            override fun onSuccess(districtItems: List<DistrictItem>?) {
                if (PatchProxy.proxy(arrayOf<Any?>(districtItems), this, changeQuickRedirect, false, 18090).isSupported) return
                // A null or empty answer keeps the previous list instead of clearing it.
                if (districtItems != null && !districtItems.isEmpty()) {
                    districts = districtItems
                }
            }
        })
    }

    fun isNameValid(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18081)
        if (result.isSupported) return result.result as Boolean
        val receiverName = addressInfo.receiverName
        // The name must be non-empty and at most 10 characters: a 10-character name passes, an
        // 11-character one fails.
        val ret = !StringUtils.isEmpty(receiverName) && receiverName!!.length <= 10
        ExLog.logAddress("checkName valid:$ret")
        return ret
    }

    fun isPhoneValid(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18082)
        if (result.isSupported) return result.result as Boolean
        val ret = PhoneValidator.isValidMaskedPhone(addressInfo.receiverPhone)
        ExLog.logAddress("checkMobile valid:$ret")
        return ret
    }

    fun isAddressDetailValid(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18083)
        if (result.isSupported) return result.result as Boolean
        val addressDetail = addressInfo.addressDetail
        // Same rule as the name, with a limit of 100 characters.
        val ret = !StringUtils.isEmpty(addressDetail) && addressDetail!!.length <= 100
        ExLog.logAddress("checkAddressDetail valid:$ret")
        return ret
    }

    fun isRegionValid(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18084)
        if (result.isSupported) return result.result as Boolean
        // All three ids must be above zero. One id of 0 in any of them fails the whole region.
        val ret = addressInfo.provinceId > 0 && addressInfo.cityId > 0 && addressInfo.countyId > 0
        ExLog.logAddress("prorince valid:$ret")
        return ret
    }

    fun isFormValid(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18085)
        if (result.isSupported) return result.result as Boolean
        // The && chain short-circuits, so after the first failure the later checks and their log
        // lines are skipped.
        val ret: Boolean = isNameValid() && isPhoneValid() && isAddressDetailValid() && isRegionValid()
        ExLog.logAddress("isSubmitOk valid:$ret")
        return ret
    }

    fun submit() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18086).isSupported) return
        // Emptiness is tested before each length or format check so the user gets the more
        // specific message. The first failing field shows its toast and stops the save.
        if (StringUtils.isEmpty(addressInfo.receiverName)) {
            ToastUtils.showLongToast(view.activityContext, "请填写联系人")
            return
        }
        if (!isNameValid()) {
            ToastUtils.showLongToast(view.activityContext, "联系人不能超过10个字")
            return
        }
        if (StringUtils.isEmpty(addressInfo.receiverPhone)) {
            ToastUtils.showLongToast(view.activityContext, "请填写电话号码")
            return
        }
        if (!isPhoneValid()) {
            ToastUtils.showLongToast(view.activityContext, "请输入正确的手机号码")
            return
        }
        if (StringUtils.isEmpty(addressInfo.addressDetail)) {
            ToastUtils.showLongToast(view.activityContext, "请填写详细地址")
            return
        }
        if (!isAddressDetailValid()) {
            ToastUtils.showLongToast(view.activityContext, "详细地址不能超过100个字")
            return
        }
        if (!isRegionValid()) {
            ToastUtils.showLongToast(view.activityContext, "请选择您的省市区地址")
            return
        }
        // Loading stays shown until one of the callbacks below hides it.
        view.showLoading()
        MineModelImpl.getInstance().saveAddress(addressInfo, object : SimpleCallback<ParentAddressInfo?>() {
            override fun onSuccess(parentAddressInfo: ParentAddressInfo?) {
                if (PatchProxy.proxy(arrayOf<Any?>(parentAddressInfo), this, changeQuickRedirect, false, 18088).isSupported) return
                view.hideLoading()
                ToastUtils.showLongToast(view, "保存成功")
                // Listeners for ON_ADDRESS_UPDATE are told the address changed before this screen
                // finishes.
                ExEventBus.postTypedEvent(ExEvents.ON_ADDRESS_UPDATE)
                // The enter-from value comes from the NATIVE_ENTER_FROM extra and falls back to
                // TrackingEvents.other.
                EventTracker.saveAddressPage()
                        .enterFrom(view.getStringExtra("NATIVE_ENTER_FROM", TrackingEvents.other))
                        .send()
                // A null reply keeps the address that was sent.
                if (parentAddressInfo != null) {
                    addressInfo = parentAddressInfo
                }
                view.finish()
            }

            override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(type, code, errTips), this, changeQuickRedirect, false, 18089).isSupported) return
                // On failure only the loader is hidden; the form stays open with its input for
                // another try.
                view.hideLoading()
            }
        })
    }
}
