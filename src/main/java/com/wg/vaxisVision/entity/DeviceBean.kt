/*
 * Parcelable device record of five fields, written and read back in the same order: id, name,
 * count, is_live, record_status.
 */
package com.wg.vaxisVision.entity

import android.os.Parcel
import android.os.Parcelable

class DeviceBean(
    var id: Int,
    var name: String,
    var count: Int,
    var is_live: Int,/*是否开启了live功能*/
    var record_status: Int
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(count)
        parcel.writeInt(is_live)
        parcel.writeInt(record_status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceBean> {
        override fun createFromParcel(parcel: Parcel): DeviceBean {
            return DeviceBean(parcel)
        }

        override fun newArray(size: Int): Array<DeviceBean?> {
            return arrayOfNulls(size)
        }
    }


}
