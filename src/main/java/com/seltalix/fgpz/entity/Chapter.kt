/*
 * A Parcelable chapter, kept in Book's three chapter lists and parcelled through their
 * writeTypedList calls. Its four nullable fields are read back in the order writeToParcel writes
 * them, and the Int? ones go through writeValue and readValue so null survives.
 */
package com.seltalix.fgpz.entity

import android.os.Parcel
import android.os.Parcelable

data class Chapter(var id: Int? = null, var chapterName: String? = null, var url: String? = null, var ctype: Int? = null) : Parcelable {
    constructor(source: Parcel) : this(
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id)
        dest.writeString(chapterName)
        dest.writeString(url)
        // ctype comes last both here and in the Parcel constructor; keep the two in step.
        dest.writeValue(ctype)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Chapter> = object : Parcelable.Creator<Chapter> {
            override fun createFromParcel(source: Parcel): Chapter {
                return Chapter(source)
            }

            override fun newArray(size: Int): Array<Chapter?> {
                return arrayOfNulls(size)
            }
        }
    }

}
