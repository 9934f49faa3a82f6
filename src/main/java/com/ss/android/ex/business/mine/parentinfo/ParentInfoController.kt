/*
 * Builds the Epoxy model list from headerData and allRows. Assigning either property requests a
 * new build, so the activity only has to set the data.
 */
package com.ss.android.ex.business.mine.parentinfo

import com.airbnb.epoxy.AsyncEpoxyController

class ParentInfoController : AsyncEpoxyController() {

    var headerData: ParentInfoHeader = ParentInfoHeader("")
        set(value) {
            field = value
            requestModelBuild()
        }

    var allRows: List<ItemData> = emptyList()
        set(value) {
            field = value
            requestModelBuild()
        }

    override fun buildModels() {
        // Header takes id 1000, rows follow with consecutive ids
        var modelId = 1000
        HeaderModel_()
                .id(modelId++)
                .headerData(headerData)
                .addTo(this@ParentInfoController)
        // Ids depend on position: with three rows they get 1001, 1002 and 1003, so reordering the
        // rows changes each row's id.
        for (row in allRows) {
            RowModel_()
                    .id(modelId++)
                    .itemData(row)
                    .addTo(this@ParentInfoController)
        }
    }
}
