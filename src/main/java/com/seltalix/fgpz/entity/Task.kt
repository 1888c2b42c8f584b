/*
 * A Parcelable task with nullable id, goal, sort and user fields and two plain counters, todayNum
 * and totalNum. The Parcel constructor reads the eight values in the order writeToParcel writes
 * them. The Int? fields use writeValue and readValue so null survives, while the counters use
 * writeInt and readInt and default to 0.
 */
package com.seltalix.fgpz.entity

import android.os.Parcel
import android.os.Parcelable

data class Task(var taskId: Int? = null, var name: String? = null, var goalDay: Int? = null, var sort: Int? = null,
                var remark: String? = null, var todayNum: Int = 0, var totalNum: Int = 0, var userId: Int? = null) : Parcelable {
    constructor(source: Parcel) : this(
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readValue(Int::class.java.classLoader) as Int?) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(taskId)
        dest.writeString(name)
        dest.writeValue(goalDay)
        dest.writeValue(sort)
        dest.writeString(remark)
        // These two are non-null Int, so writeInt fits here. Their readInt calls in the
        // constructor must stay at the same sixth and seventh positions.
        dest.writeInt(todayNum)
        dest.writeInt(totalNum)
        dest.writeValue(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Task> = object : Parcelable.Creator<Task> {
            override fun createFromParcel(source: Parcel): Task {
                return Task(source)
            }

            override fun newArray(size: Int): Array<Task?> {
                return arrayOfNulls(size)
            }
        }
    }

}
