/*
 * Holds the mutable state of one crystal entry, with every field given a default: code starts as
 * an empty string, status as 2, and flags false.
 */
package com.ss.android.ex.business.mine.motivation.crystal.item

class CrystalState {
    var code: String? = ""
    var title: String? = null
    var description: String? = null
    var status: Int = 2
    var level: Int = 0
    var label: String? = null
    var selected: Boolean = false
    var enabled: Boolean = false
    var expired: Boolean = false
    var kind: Int = 0
    var expireTime: Long = 0
    var createTime: Long = 0
    var startTime: Long = 0
    var endTime: Long = 0

    companion object
}
