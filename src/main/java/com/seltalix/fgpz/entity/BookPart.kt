/*
 * A Parcelable pair of a nullable id and a name. id goes through writeValue and readValue so null
 * survives, and the Parcel constructor reads the two values in the order writeToParcel writes
 * them.
 */
package com.seltalix.fgpz.entity

import android.os.Parcel
import android.os.Parcelable

data class BookPart(var id: Int? = null, var name: String? = null) : Parcelable {
    constructor(source: Parcel) : this(
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString()) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id)
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookPart> = object : Parcelable.Creator<BookPart> {
            override fun createFromParcel(source: Parcel): BookPart {
                return BookPart(source)
            }

            override fun newArray(size: Int): Array<BookPart?> {
                return arrayOfNulls(size)
            }
        }
    }

}
