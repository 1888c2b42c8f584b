/*
 * A Parcelable topic whose id is a non-null Long defaulting to 0 and written with writeLong,
 * followed by two nullable strings. The Parcel constructor reads the three values back in the same
 * order.
 */
package com.seltalix.fgpz.entity

import android.os.Parcel
import android.os.Parcelable

data class TopicEntity(var id: Long = 0, var name: String? = null, var describ: String? = null) : Parcelable {
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString(),
            source.readString()) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(describ)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicEntity> = object : Parcelable.Creator<TopicEntity> {
            override fun createFromParcel(source: Parcel): TopicEntity {
                return TopicEntity(source)
            }

            override fun newArray(size: Int): Array<TopicEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

}
