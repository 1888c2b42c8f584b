/*
 * Carries one task record between Android components by flattening its six fields into a Parcel
 * and rebuilding it through CREATOR. The constructor reads the fields in exactly the order
 * writeToParcel writes them.
 */
package com.seltalix.fgpz.entity

import android.os.Parcel
import android.os.Parcelable

data class TaskRecord(var num: Int, var name: String?, var id: Int, var userId: Int, var addTime: String?, var taskId: Int?) : Parcelable {
    /**
     * The reads must mirror writeToParcel's order, since swapping any two would shift values into
     * the wrong fields.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(num)
        dest.writeString(name)
        dest.writeInt(id)
        dest.writeInt(userId)
        dest.writeString(addTime)
        // writeValue keeps a null taskId apart from zero, so it comes back as null rather than 0.
        dest.writeValue(taskId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskRecord> = object : Parcelable.Creator<TaskRecord> {
            override fun createFromParcel(source: Parcel): TaskRecord {
                return TaskRecord(source)
            }

            override fun newArray(size: Int): Array<TaskRecord?> {
                return arrayOfNulls(size)
            }
        }
    }

}
