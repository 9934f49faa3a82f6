/*
 * Holds one free-trial list entry: its type, title, description, button text and action code, plus
 * a list position, a selection flag and a private Bundle for extra string or Serializable values.
 * Equality, hashing and the text form use only type, title, desc, button and action, so two
 * entries that differ only in position, selection or extras count as equal.
 */
package com.ss.android.ex.business.index

import android.os.Bundle
import java.io.Serializable

/**
 * One entry of the free-trial list, with extra values kept in a Bundle.
 */
class FreeTrialItemData(var type: Int, title: String, desc: String, button: String, action: Int) {

    var title: String = title
    var desc: String = desc
    var button: String = button
    var action: Int


    enum class Type {
        TYPE_TRIAL_COURSE,
        TYPE_PUBLIC_COURSE,
        TYPE_LEVEL_TEST,
        TYPE_MAJOR_COURSE
    }

    var position: Int = 0
    var isSelected: Boolean = false

    init {
        // The action property is declared without an initializer, so it gets its value here from
        // the constructor argument.
        this.action = action
    }

    /**
     * The extras are not read by equals, hashCode or toString.
     */
    private val extras: Bundle = Bundle()
    fun putExtra(key: String?, value: String?) {
        extras.putString(key, value)
    }

    fun getExtraString(key: String?): String {
        return extras.getString(key)
    }

    fun putExtraSerializable(key: String?, value: Serializable?) {
        extras.putSerializable(key, value)
    }

    fun getExtraSerializable(name: String?): Serializable {
        return extras.getSerializable(name)
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FreeTrialItemData) return false

        if (type != other.type) return false
        if (title != other.title) return false
        if (desc != other.desc) return false
        if (button != other.button) return false
        if (action != other.action) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with a multiplier of 31; for example, type 1 and action 2 with
        // all three strings hashing to 0 give ((1*31*31*31)+2), which is 29793.
        var result = type
        result = 31 * result + title.hashCode()
        result = 31 * result + desc.hashCode()
        result = 31 * result + button.hashCode()
        result = 31 * result + action
        return result
    }

    override fun toString(): String {
        return "FreeTrialItemData(type=$type, title=$title, desc=$desc, button=$button, action=$action)"
    }

}
