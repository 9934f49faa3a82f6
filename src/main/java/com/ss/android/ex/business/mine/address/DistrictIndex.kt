/*
 * Builds lookup tables from a province list in which each province nests its cities and each city
 * nests its districts, so a picker can fetch each level by its parent's id. The constructor fills
 * all three tables once and wraps every item in a DistrictItemWrapper. After that the getters only
 * read the tables. Each getter first asks PatchProxy and returns its result instead when the call
 * is reported as supported.
 */
package com.ss.android.ex.business.mine.address

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.motivation.DistrictItem
import com.ss.android.ex.toolkit.utils.CollectionUtils

class DistrictIndex(data: List<DistrictItem>) {
    /**
     * Provinces keep their input order. Cities and districts are keyed by their parent's id, so a
     * repeated id keeps the list from the last item with that id.
     */
    private val provinces: MutableList<DistrictItemWrapper> = mutableListOf()
    private val provinceCities: MutableMap<String, List<DistrictItemWrapper>> = mutableMapOf()
    private val cityDistricts: MutableMap<String, List<DistrictItemWrapper>> = mutableMapOf()
    fun getProvinces(): List<DistrictItemWrapper> {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18151)
        if (result.isSupported) return result.result as List<DistrictItemWrapper>
        return provinces
    }

    fun getCities(provice: DistrictItemWrapper): List<DistrictItemWrapper> {
        val result = PatchProxy.proxy(arrayOf<Any?>(provice), this, changeQuickRedirect, false, 18152)
        if (result.isSupported) return result.result as List<DistrictItemWrapper>
        // The wrapper's data must be non-null or the !! throws. An unknown id yields a new empty
        // list rather than null.
        return if (provinceCities.containsKey(provice.data!!.id)) provinceCities[provice.data.id]!! else mutableListOf()
    }

    fun getDistricts(city: DistrictItemWrapper): List<DistrictItemWrapper> {
        val result = PatchProxy.proxy(arrayOf<Any?>(city), this, changeQuickRedirect, false, 18153)
        if (result.isSupported) return result.result as List<DistrictItemWrapper>
        return if (cityDistricts.containsKey(city.data!!.id)) cityDistricts[city.data.id]!! else mutableListOf()
    }

    fun getDefaultIndex(): Int {
        // Always 0, so the first entry of each level is the default selection.
        return 0
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private fun toWrappers(list: List<DistrictItem>): List<DistrictItemWrapper> {
            val result = PatchProxy.proxy(arrayOf<Any?>(list), this, changeQuickRedirect, false, 18154)
            if (result.isSupported) return result.result as List<DistrictItemWrapper>
            // Empty input gives a new empty list, so the tables never store null for a parent with
            // no children.
            if (CollectionUtils.isEmpty(list)) return mutableListOf()
            val results: MutableList<DistrictItemWrapper> = mutableListOf()
            for (r in list) {
                results.add(DistrictItemWrapper(r))
            }
            return results
        }
    }

    /**
     * This runs after the property initializers above because it is declared after them; placing
     * it before them would touch the maps before they exist.
     */
    init {
        for (province in data) {
            provinces.add(DistrictItemWrapper(province))
            provinceCities[province.id] = toWrappers(province.children)
            for (city in province.children) {
                cityDistricts[city.id] = toWrappers(city.children)
            }
        }
    }
}
