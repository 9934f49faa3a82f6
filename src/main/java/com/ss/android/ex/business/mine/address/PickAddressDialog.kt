/*
 * Shows a bottom-sheet dialog with three linked wheels for picking a province, a city and a
 * district, built over a DistrictIndex made from the given DistrictItem list. The choice goes back
 * as a ParentAddressInfo through an AddressPickListener. show() refuses to open when there are no
 * provinces. onCreate inflates the layout, binds the views, wires the buttons and fills the
 * wheels, so the wheel fields stay null until the dialog is first shown. Moving the province wheel
 * refills the city and district wheels, and moving the city wheel refills the districts. Each
 * method first asks PatchProxy, with its own number, whether the call is handled there, and
 * returns early if so.
 */
package com.ss.android.ex.business.mine.address

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.StringUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.model.bean.motivation.DistrictItem
import com.ss.android.ex.base.model.bean.motivation.ParentAddressInfo
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.component.widget.keepjava.WheelItemListener
import com.ss.android.ex.component.widget.keepjava.WheelView
import com.ss.android.ex.toolkit.utils.CollectionUtils

class PickAddressDialog(private val activity: Activity, data: List<DistrictItem>) :
    Dialog(activity, R.style.ExBottomDialogStyle) {
    /**
     * Every wheel reads its data from this index, both in the initial fill and in the selection
     * listeners.
     */
    private val addressData: DistrictIndex = DistrictIndex(data)
    private var contentView: View? = null
    private var cancelButton: TextView? = null
    private var confirmButton: TextView? = null
    private var provinceWheel: WheelView<DistrictItemWrapper>? = null
    private var cityWheel: WheelView<DistrictItemWrapper>? = null
    private var districtWheel: WheelView<DistrictItemWrapper>? = null

    /**
     * Moves the wheels to the ids in address, each level depending on the one above: the province
     * is found among the index's provinces, the city among that province's children, and the
     * district among that city's children. Ids are compared as strings, so provinceId 11 matches a
     * province whose id is "11". It does nothing before onCreate has bound the wheels. An id that
     * matches nothing leaves that wheel, and the ones below it, where they already are.
     */
    fun selectParentAddress(address: ParentAddressInfo) {
        if (PatchProxy.proxy(arrayOf(address), this, patchRedirect, false, 18156).isSupported) {
            return
        }
        if (provinceWheel != null && cityWheel != null && districtWheel != null) {
            var provinceIndex = -1
            var cityIndex = -1
            var districtIndex = -1
            var cities: List<DistrictItem>? = null
            var districts: List<DistrictItem>? = null
            val provinceSize = CollectionUtils.sizeOf(addressData.getProvinces())
            var i = 0
            // Unlike the city and district loops below, this one stops at the first matching
            // province.
            while (i < provinceSize) {
                val province = addressData.getProvinces()[i]
                if (province != null && province.data != null
                        && StringUtils.equal(province.data!!.id, "" + address.provinceId)) {
                    provinceIndex = i
                    break
                }
                i++
            }
            if (provinceIndex >= 0) {
                provinceWheel!!.selectedItemPosition = provinceIndex
                val selectedProvince: DistrictItemWrapper = provinceWheel!!.selectedItemData
                // The lower wheels are refilled here to fit the new province before a city
                // position is applied to them.
                cityWheel!!.setData(addressData.getCities(selectedProvince))

                val selectedCity = cityWheel!!.selectedItemData
                districtWheel!!.setData(if (selectedCity != null) addressData.getDistricts(selectedCity) else ArrayList())

                val province = addressData.getProvinces()[provinceIndex]
                if (province!!.data != null && province.data!!.children != null) {
                    // The city index comes from province.data.children but is applied to a wheel
                    // filled by getCities, so both must list the same cities in the same order.
                    cities = province.data!!.children
                    val citySize = cities!!.size
                    var j = 0
                    // the last matching city wins
                    while (j < citySize) {
                        val city = province.data!!.children!![j]
                        if (city != null && StringUtils.equal(city.id, "" + address.cityId)) {
                            cityIndex = j
                            districts = city.children
                        }
                        j++
                    }
                }
            }
            // A matched city that has no districts leaves the district wheel as filled for the
            // province's first selected city.
            if (cityIndex >= 0 && CollectionUtils.isNotEmpty(districts)) {
                cityWheel!!.selectedItemPosition = cityIndex

                val selectedCity = cityWheel!!.selectedItemData!!
                districtWheel!!.setData(addressData.getDistricts(selectedCity))

                var i = 0
                val districtsSize = districts!!.size
                // the last matching district wins
                while (i < districtsSize) {
                    val district = districts!![i]
                    if (StringUtils.equal(district.id, "" + address.countyId)) {
                        districtIndex = i
                    }
                    i++
                }
            }
            if (districtIndex >= 0) {
                districtWheel!!.selectedItemPosition = districtIndex
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, patchRedirect, false, 18157).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        window!!.setWindowAnimations(R.style.bottom_dialog_animation)

        val inflater = LayoutInflater.from(context)
        contentView = inflater.inflate(R.layout.ex_pick_address_dialog_layout, null)
        setContentView(contentView!!)
        // The view was inflated without a parent, so layoutParams can be null, and only a non-null
        // one has its width forced to the screen width.
        var lp = contentView!!.layoutParams
        if (lp != null) {
            lp.width = activity.resources.displayMetrics.widthPixels//fullscreen width
        }
        contentView!!.layoutParams = lp
        window!!.setGravity(Gravity.BOTTOM)
        // Touching outside, pressing back and the cancel button all end in the OnCancelListener
        // below.
        setCanceledOnTouchOutside(true)
        //bind views
        bindViews()
        //set listeners
        setupListeners()

        setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(di: DialogInterface) {
                if (PatchProxy.proxy(arrayOf(di), this, patchRedirect, false, 18163).isSupported) {
                    return
                }
                if (listener != null) {
                    listener!!.onCancelled()
                }
            }
        })
    }

    private fun bindViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 18158).isSupported) {
            return
        }
        cancelButton = findView<TextView>(R.id.tvCancel)
        confirmButton = findView<TextView>(R.id.tvConfirm)
        districtWheel = findView<WheelView<DistrictItemWrapper>>(R.id.vDistrict)
        provinceWheel = findView<WheelView<DistrictItemWrapper>>(R.id.vProvince)
        cityWheel = findView<WheelView<DistrictItemWrapper>>(R.id.vCity)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> findView(id: Int): T {
        val result = PatchProxy.proxy(arrayOf<Any>(id), this, patchRedirect, false, 18159)
        if (result.isSupported) {
            return result.result as T
        }
        return contentView!!.findViewById<View>(id) as T
    }

    private fun setupListeners() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 18160).isSupported) {
            return
        }
        cancelButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, patchRedirect, false, 18166).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                // cancel(), unlike dismiss(), fires the OnCancelListener, which calls onCancelled.
                cancel()
            }
        })
        confirmButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 18167).isSupported) {
                    return
                }
                ClickAgent.onClick(view)
                // With no listener set, confirm does nothing and the dialog stays open.
                if (listener != null) {
                    val province = provinceWheel!!.selectedItemData
                    val city = cityWheel!!.selectedItemData
                    val district = districtWheel!!.selectedItemData
                    // An empty wheel makes the whole result null instead of a partial address.
                    if (province == null || city == null || district == null) {
                        listener!!.onAddressSelected(null)
                    } else {
                        val info = ParentAddressInfo()
                        // Ids must be decimal strings, because toLong throws NumberFormatException
                        // on anything else.
                        info.provinceId = province.data!!.id.toLong()
                        info.provinceName = province.data!!.name
                        info.cityId = city.data!!.id.toLong()
                        info.cityName = city.data!!.name
                        info.countyId = district.data!!.id.toLong()
                        info.countyName = district.data!!.name

                        listener!!.onAddressSelected(info)
                    }
                    dismiss()
                }
            }
        })
        // The wheels are filled only after both buttons are wired, at the end of onCreate's setup
        // chain.
        setupWheels()
    }

    private fun setupWheels() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 18161).isSupported) {
            return
        }
        val provinces = addressData.getProvinces()
        provinceWheel!!.setData(provinces)
        // The initial province position is taken from addressData.getDefaultIndex(), and the city and
        // district wheels are filled from whatever that selects.
        provinceWheel!!.selectedItemPosition = addressData.getDefaultIndex()
        val selectedProvince: DistrictItemWrapper = provinceWheel!!.selectedItemData
        val cities = addressData.getCities(selectedProvince)
        cityWheel!!.setData(cities)
        val selectedCity = cityWheel!!.selectedItemData
        // With no city selected, the district wheel gets an empty list.
        districtWheel!!.setData(if (selectedCity != null) addressData.getDistricts(selectedCity) else ArrayList())

        provinceWheel!!.setOnItemSelectedListener(object : WheelItemListener<DistrictItemWrapper> {
            override fun onItemSelected(wheelView: WheelView<DistrictItemWrapper>, data: DistrictItemWrapper?, position: Int) {
                if (PatchProxy.proxy(arrayOf(wheelView, data, position), this, patchRedirect, false, 18164).isSupported) {
                    return
                }
                // A null selection is ignored and leaves the lower wheels unchanged.
                if (data == null) return
                //cities
                val citiesData = addressData.getCities(data)
                // A province with no cities empties and hides both lower wheels. INVISIBLE keeps
                // their space, so the layout does not shift.
                if (CollectionUtils.isEmpty(citiesData)) {
                    cityWheel!!.setData(ArrayList())
                    districtWheel!!.setData(ArrayList())
                    cityWheel!!.visibility = View.INVISIBLE
                    districtWheel!!.visibility = View.INVISIBLE
                } else {
                    cityWheel!!.visibility = View.VISIBLE
                    cityWheel!!.setData(citiesData)
                    // A new province always resets to its first city. For example, a province with
                    // cities [A, B] selects A and loads A's districts.
                    cityWheel!!.selectedItemPosition = 0
                    //districts
                    val selectedCity = cityWheel!!.selectedItemData
                    // The !! holds because citiesData was just checked to be non-empty and
                    // position 0 was selected.
                    val districtsData = addressData.getDistricts(selectedCity!!)
                    if (CollectionUtils.isEmpty(districtsData)) {
                        districtWheel!!.setData(ArrayList())
                        districtWheel!!.visibility = View.INVISIBLE
                    } else {
                        districtWheel!!.visibility = View.VISIBLE
                        districtWheel!!.setData(districtsData)
                        districtWheel!!.selectedItemPosition = 0
                    }
                }
            }
        })

        // Same handling as the lower half of the province listener, but it starts from the city
        // the user picked.
        cityWheel!!.setOnItemSelectedListener(object : WheelItemListener<DistrictItemWrapper> {
            override fun onItemSelected(wheelView: WheelView<DistrictItemWrapper>, data: DistrictItemWrapper?, position: Int) {
                if (PatchProxy.proxy(arrayOf(wheelView, data, position), this, patchRedirect, false, 18165).isSupported) {
                    return
                }
                if (data == null) return
                //districts
                val districtsData = addressData.getDistricts(data)
                if (CollectionUtils.isEmpty(districtsData)) {
                    districtWheel!!.setData(ArrayList())
                    districtWheel!!.visibility = View.INVISIBLE
                } else {
                    districtWheel!!.visibility = View.VISIBLE
                    districtWheel!!.setData(districtsData)
                    districtWheel!!.selectedItemPosition = 0
                }
            }
        })

        // A shared no-op listener, since nothing depends on the district choice until confirm
        // reads it.
        districtWheel!!.setOnItemSelectedListener(EmptyItemSelectedListener)
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 18162).isSupported) {
            return
        }
        // When the check fails the dialog is never shown, so onCreate does not run and the wheels
        // stay unbound. The toast appears only in debug builds.
        if (addressData == null || CollectionUtils.isEmpty(addressData.getProvinces())) {
            if (ExConfig.isDebug()) {
                ToastUtils.showLongToast(activity, "源数据为空")
            }
            return
        }
        super.show()
    }

    /**
     * Read at click and cancel time, so it can be set or replaced before or after the dialog is
     * shown.
     */
    private var listener: AddressPickListener? = null

    fun setListener(listener: AddressPickListener?) {
        this.listener = listener
    }

    // selecting a district needs no extra handling
    object EmptyItemSelectedListener : WheelItemListener<DistrictItemWrapper> {
        /**
         * One object is shared by every dialog instance, which is possible because it keeps no
         * state.
         */
        override fun onItemSelected(view: WheelView<DistrictItemWrapper>?, data: DistrictItemWrapper?, position: Int) {

        }
    }

    /**
     * onAddressSelected receives null when any wheel has no selection, and onCancelled runs on any
     * cancel, not on dismiss.
     */
    interface AddressPickListener {
        fun onAddressSelected(address: ParentAddressInfo?)

        fun onCancelled()
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
