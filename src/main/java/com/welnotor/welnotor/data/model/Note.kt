/*
 * Holds a numbered text entry, parcelled as the index int and then the text. Reading needs that
 * order, and the !! makes a null text fail with an exception instead of producing a Note.
 */
package com.welnotor.welnotor.data.model

import android.os.Parcel
import android.os.Parcelable

data class Note(
    val index: Int,
    val text: String,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        index = parcel.readInt(),
        text = parcel.readString()!!,
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(index)
        dest.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Note> {
        override fun createFromParcel(parcel: Parcel): Note {
            return Note(parcel)
        }

        override fun newArray(size: Int): Array<Note?> {
            return arrayOfNulls(size)
        }
    }
}
