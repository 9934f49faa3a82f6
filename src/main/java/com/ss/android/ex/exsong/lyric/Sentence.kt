/*
 * Holds one timed lyric line and can travel in a Parcel. Equality and hashing cover the text and
 * both times. LyricView relies on this to tell whether the current line changed.
 */
package com.ss.android.ex.exsong.lyric

import android.os.Parcel
import android.os.Parcelable

/**
 * 歌词句子
 */
data class Sentence (val content: String,
                     val fromTime: Long,
                     var toTime: Long) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them; a null string becomes empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readLong())

    val duration: Long
        get() = toTime - fromTime


    /**
     * Both ends are inclusive, so a shared boundary time matches two adjacent sentences.
     */
    fun isInTime(durationInMills: Long): Boolean =
            fromTime <= durationInMills && toTime >= durationInMills

    /**
     * All three fields are compared; this matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? Sentence)?.let {
            content == it.content && fromTime == it.fromTime && toTime == it.toTime
        } ?: false
    }

    override fun hashCode(): Int {
        var result = content.hashCode()
        result = 31 * result + fromTime.hashCode()
        result = 31 * result + toTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "content : $content, fromTime : $fromTime, toTime : $toTime"
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {

        // Writes nothing when there is no destination.
        dest ?: return

        dest.writeString(content)
        dest.writeLong(fromTime)
        dest.writeLong(toTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Sentence> {
        override fun createFromParcel(parcel: Parcel): Sentence {
            return Sentence(parcel)
        }

        override fun newArray(size: Int): Array<Sentence?> {
            return arrayOfNulls(size)
        }
    }


}
