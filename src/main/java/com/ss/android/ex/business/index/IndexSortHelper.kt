/*
 * Orders index items by a fixed priority for each item type, using one of two type-to-priority
 * tables chosen by a flag. sortItems sorts the caller's list in place. Both tables are rebuilt as
 * new maps every time they are read.
 */
package com.ss.android.ex.business.index

import java.util.Collections
import java.util.Comparator
import java.util.HashMap

/**
 * 首页内容排序
 */
object IndexSortHelper {

    /**
     * Known types map to 200 and above, so every known type sorts after any unknown one.
     */
    private val primaryPriorityMap: Map<Int?, Int?>
        get() {
            val priorityMap: MutableMap<Int?, Int?> = HashMap<Int?, Int?>()
            priorityMap[4] = 200
            priorityMap[16] = 201
            priorityMap[18] = 202
            priorityMap[103] = 203
            priorityMap[100] = 204
            priorityMap[101] = 205
            priorityMap[102] = 206
            priorityMap[8] = 207
            priorityMap[9] = 208
            priorityMap[17] = 209
            priorityMap[12] = 210
            priorityMap[5] = 211
            priorityMap[13] = 212
            priorityMap[6] = 213
            priorityMap[2000] = 214
            return priorityMap
        }

    private val secondaryPriorityMap: Map<Int?, Int?>
        get() {
            val priorityMap: MutableMap<Int?, Int?> = HashMap<Int?, Int?>()
            priorityMap[4] = 200
            priorityMap[14] = 201
            priorityMap[5] = 202
            priorityMap[6] = 203
            priorityMap[7] = 204
            priorityMap[13] = 205
            priorityMap[8] = 206
            priorityMap[2000] = 207
            return priorityMap
        }

    /**
     * 根据一定的排序规则给items排序
     */
    @JvmStatic
    fun sortItems(items: MutableList<IndexItem?>?, isTolerantReadingTest: Boolean) {
        val priorityMap: Map<Int?, Int?>?
        priorityMap = if (isTolerantReadingTest) {
            primaryPriorityMap
        } else {
            secondaryPriorityMap
        }
        Collections.sort<IndexItem?>(items, object : Comparator<IndexItem?> {
            override fun compare(item1: IndexItem?, item2: IndexItem?): Int {
                // Null items and types missing from the table get -1, which moves them to the
                // front. For example, with the secondary table the types [6, 4, 99] sort to [99,
                // 4, 6]. Collections.sort is stable, so items with equal priority keep their input
                // order.
                val priority1 = (if (item1 != null && priorityMap!!.containsKey(item1.type)) priorityMap[item1.type] else -1)!!
                val priority2 = (if (item2 != null && priorityMap!!.containsKey(item2.type)) priorityMap[item2.type] else -1)!!
                return priority1 - priority2
            }
        })
    }
}
