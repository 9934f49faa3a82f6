/*
 * Lets the user enter a delivery address: receiver name, phone, region and street detail. Each
 * text field's watcher writes its text into presenter.addressInfo and then recolors the submit
 * button from presenter.isFormValid(), so the presenter's object holds the form state and the
 * views only mirror it. The region field takes no typing: a tap opens a PickAddressDialog built
 * from presenter.districts. Its selection copies the province, city and county ids and names into
 * addressInfo and redraws the form through showAddress. Submitting is handed to
 * presenter.submit(), and openEditAddress builds the route that opens this screen.
 */
package com.ss.android.ex.business.mine.address

import android.content.Context
import android.os.Bundle
import android.view.View

import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.model.bean.motivation.ParentAddressInfo
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.KeyboardUtils
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.toolkit.callback.SimpleTextWatcher
import com.ss.android.ex.toolkit.utils.CollectionUtils
import kotlinx.android.synthetic.main.mine_activity_address.*

import java.io.Serializable

@BindPresenter(EditAddressPresenter::class)
class EditAddressActivity : ExTitleBarActivity<EditAddressPresenter>() {
    private var districtPicker: PickAddressDialog? = null

    private val focusListener = FocusListener()

    /*********************************************  lifecycle  *****************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        page = ExPage.BabyInfoActivity
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.mine_activity_address)
        initTitleBar()

        v_name.tvLeft?.text = "联系人"
        v_name.etMiddle?.hint = "请填写收货人姓名"
        v_mobile.tvLeft?.text = "手机号"
        v_mobile.etMiddle?.hint = "请填写收货人手机号码"
        v_district.tvLeft?.text = "所在地区"
        v_district.ivRight?.visibility = View.VISIBLE
        v_district.etMiddle?.hint = "请选择收货人所在地区"
        v_address.tvLeft?.text = "详细地址"
        v_address.etMiddle?.hint = "如街道、门牌号、小区、单元等"

        v_name.etMiddle?.onFocusChangeListener = focusListener
        v_mobile.etMiddle?.onFocusChangeListener = focusListener
        v_address.etMiddle?.onFocusChangeListener = focusListener

        // Watchers fire on every change, including the setText calls in showAddress, so filling
        // the form in code also updates addressInfo and the button color.
        v_name.etMiddle?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.addressInfo.receiverName = s.toString()
                refreshSubmitButton()
            }
        })
        v_mobile.etMiddle?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.addressInfo.receiverPhone = sequence.toString()
                refreshSubmitButton()
            }
        })
        v_address.etMiddle?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.addressInfo.addressDetail = sequence.toString()
                refreshSubmitButton()
            }
        })

        v_address.setUnderlineVisibility(false)
        // With focus off, no keyboard opens here and the text changes only through showAddress. A
        // tap on the field or anywhere on its row opens the picker.
        v_district.etMiddle?.isFocusable = false
        v_district.etMiddle?.isClickable = true
        v_district.etMiddle?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDistrictPicker()
            }
        })
        v_district.llContentBody?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDistrictPicker()
            }
        })

        tvSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                presenter.submit()
            }
        })

        // Runs once at creation so the button shows the right color before any input arrives.
        refreshSubmitButton()
        // The entry source comes from the extra openEditAddress sets, with TrackingEvents.other
        // when it is absent.
        EventTracker.enterEditAddressPage().put(getStringExtra("NATIVE_ENTER_FROM", TrackingEvents.other)).report()
    }

    fun showDistrictPicker() {
        // The keyboard is hidden first so it doesn't stay over the dialog.
        KeyboardUtils.hideSoftInputFromActivity(this@EditAddressActivity)

        // With no districts loaded, the user sees a long toast saying region data failed and to
        // retry later, and a reload is requested. The picker opens only on a later tap after
        // districts arrive.
        if (CollectionUtils.isEmpty(presenter.districts)) {
            ToastUtils.showLongToast(activity, "获取地区信息错误，请稍后再试")
            presenter.loadDistricts()
            return
        }

        // The dialog is built on the first tap that finds districts loaded and is then reused for
        // later taps.
        if (districtPicker == null) {
            districtPicker = PickAddressDialog(activity, presenter.districts)
            districtPicker?.setListener(object : PickAddressDialog.AddressPickListener {
                override fun onAddressSelected(parentAddressInfo: ParentAddressInfo?) {
                    // A null selection leaves addressInfo untouched.
                    if (parentAddressInfo == null) return
                    presenter.addressInfo.provinceId = parentAddressInfo.provinceId
                    presenter.addressInfo.provinceName = parentAddressInfo.provinceName
                    presenter.addressInfo.cityId = parentAddressInfo.cityId
                    presenter.addressInfo.cityName = parentAddressInfo.cityName
                    presenter.addressInfo.countyId = parentAddressInfo.countyId
                    presenter.addressInfo.countyName = parentAddressInfo.countyName
                    // showAddress rewrites all four fields, not just the region. The watchers then
                    // copy the same text back into addressInfo, so the values round-trip
                    // unchanged.
                    showAddress(presenter.addressInfo)
                }

                override fun onCancelled() {
                }
            })
        }
        districtPicker?.show()
        // This is called after show on every open, so the dialog starts from the region currently
        // held in addressInfo.
        districtPicker?.selectParentAddress(presenter.addressInfo)
    }

    fun showAddress(addressInfo: ParentAddressInfo) {
        v_name.etMiddle?.setText(addressInfo.receiverName)
        v_mobile.etMiddle?.setText(addressInfo.receiverPhone)
        // Null or empty names are dropped before joining with spaces. For example, province "A",
        // city null and county "C" display as "A C".
        v_district.etMiddle?.setText(listOf(addressInfo.provinceName, addressInfo.cityName, addressInfo.countyName).filter { !it.isNullOrEmpty() }.joinToString(" "))
        v_address.etMiddle?.setText(addressInfo.addressDetail)
        // This moves each cursor to the end of the refilled text, using 0 when the view or its
        // text is null.
        v_name.etMiddle?.setSelection(v_name.etMiddle?.text?.length ?: 0)
        v_mobile.etMiddle?.setSelection(v_mobile.etMiddle?.text?.length ?: 0)
        v_address.etMiddle?.setSelection(v_address.etMiddle?.text?.length ?: 0)
        refreshSubmitButton()
    }

    fun reserved() {
    }

    /**
     * Only the background color follows validity; the click listener set in onCreate calls submit
     * either way.
     */
    fun refreshSubmitButton() {
        if (presenter.isFormValid()) {
            tvSubmit.setBackgroundResource(R.color.ex_default_enable_color_background)
        } else {
            tvSubmit.setBackgroundResource(R.color.ex_default_not_enable_color_background)
        }
    }

    class FocusListener() : View.OnFocusChangeListener {
        override fun onFocusChange(view: View, hasFocus: Boolean) {
            // Focus changes need no handling
        }
    }

    override fun onViewReady() {
        super.onViewReady()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /************************************* static member **************************************/
    companion object {

        /**
         * nativeEnterFrom defaults to "other", and its key matches the one onCreate reads for
         * tracking. info is attached as Serializable only when it is non-null.
         */
        fun openEditAddress(context: Context, info: ParentAddressInfo?, nativeEnterFrom: String = "other") {
            val builder = PageRouter.buildRoute(context, "//mine/edit_address")
            if (info != null) {
                builder.a("ParentDeliveryInfo", info as Serializable)
            }
            builder.a("NATIVE_ENTER_FROM", nativeEnterFrom)
            builder.a()
        }
    }
}
