/*
 * Tag item that can be sent as a Parcelable or a Serializable, mapped from the JSON keys tag_name
 * and tag_id, with selected and highlight flags.
 */
package com.ss.android.ex.base.model.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ExTagBean(
    @SerializedName("tag_name")
    val text: String = "",

    @SerializedName("tag_id")
    val tagId: Long = 0,

    var selected: Boolean = false
): Parcelable, Serializable {
    var highlight: Boolean = false

    /**
     * Fields are read in the order writeToParcel writes them: text, id, selected, highlight. A
     * null string becomes "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readByte() != 0.toByte()) {
        highlight = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeLong(tagId)
        // Each boolean is written as one byte, 1 or 0, and any non-zero byte reads back as true.
        parcel.writeByte(if (selected) 1 else 0)
        parcel.writeByte(if (highlight) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Class_Camel_Case")
    companion object CREATOR : Parcelable.Creator<ExTagBean> {
        override fun createFromParcel(parcel: Parcel): ExTagBean {
            return ExTagBean(parcel)
        }

        override fun newArray(size: Int): Array<ExTagBean?> {
            return arrayOfNulls(size)
        }
    }
}
