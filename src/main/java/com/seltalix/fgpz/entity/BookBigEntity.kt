/*
 * A Parcelable volume entry with eight nullable fields, laid out in the parcel in declaration
 * order. The Parcel constructor must read them in the order writeToParcel writes them. The two
 * Int? fields, id and partId, use writeValue and readValue so that null survives.
 */
package com.seltalix.fgpz.entity

import android.os.Parcel
import android.os.Parcelable

data class BookBigEntity(var id: Int? = null, var name: String? = null, var author: String? = null, var size: String? = null,
                         var bu: String? = null, var ce: String? = null, var partId: Int? = null, var url: String? = null) : Parcelable {
    constructor(source: Parcel) : this(
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString()) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id)
        dest.writeString(name)
        dest.writeString(author)
        dest.writeString(size)
        dest.writeString(bu)
        dest.writeString(ce)
        // partId sits between the strings ce and url, so its readValue must stay at the same
        // position in the Parcel constructor.
        dest.writeValue(partId)
        dest.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookBigEntity> = object : Parcelable.Creator<BookBigEntity> {
            override fun createFromParcel(source: Parcel): BookBigEntity {
                return BookBigEntity(source)
            }

            override fun newArray(size: Int): Array<BookBigEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

}
