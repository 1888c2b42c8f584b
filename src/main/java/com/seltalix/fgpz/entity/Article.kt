/*
 * A Parcelable article record whose seven nullable fields travel in declaration order. The Parcel
 * constructor reads them back in exactly the order writeToParcel writes them, so adding or moving
 * a field means changing both.
 */
package com.seltalix.fgpz.entity

import android.os.Parcel
import android.os.Parcelable

data class Article(var articleTypeId: Int? = null, var url: String? = null, var title: String? = null, var picUrl: String? = null,
                   var addTime: String? = null, var description: String? = null, var id: Int? = null) : Parcelable {
    constructor(source: Parcel) : this(
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Int? fields use writeValue and readValue because writeInt cannot carry null.
        // writeValue also writes a type tag, so each must stay paired with its readValue.
        dest.writeValue(articleTypeId)
        dest.writeString(url)
        dest.writeString(title)
        dest.writeString(picUrl)
        dest.writeString(addTime)
        dest.writeString(description)
        dest.writeValue(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Article> = object : Parcelable.Creator<Article> {
            override fun createFromParcel(source: Parcel): Article {
                return Article(source)
            }

            override fun newArray(size: Int): Array<Article?> {
                return arrayOfNulls(size)
            }
        }
    }

}
