/*
 * Shoot record filled by Gson from JSON and able to be written to and rebuilt from an Android
 * Parcel.
 */
package com.wg.vaxisVision.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ShootBean(
    @SerializedName("is_audit")
    var isAudit:Int,
    @SerializedName("audit_tips")
    var tips:Int,
    @SerializedName("role_id")
    var roleId:Int,
    var shoot_number:String,
    var shoot_name:String,
    var created_at:Long,
    var file_size:Long,
    var file_count:Int,
    var list:List<DeviceBean>?
) :Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them; a null string comes back as
     * the text "null" because of toString.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.createTypedArrayList(DeviceBean)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(isAudit)
        parcel.writeInt(tips)
        parcel.writeInt(roleId)
        parcel.writeString(shoot_number)
        parcel.writeString(shoot_name)
        parcel.writeLong(created_at)
        parcel.writeLong(file_size)
        parcel.writeInt(file_count)
        // A null list is written as a marker that createTypedArrayList turns back into null;
        // DeviceBean's creator rebuilds each element.
        parcel.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android can find it when rebuilding a ShootBean; newArray
     * returns an array of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ShootBean> {
        override fun createFromParcel(parcel: Parcel): ShootBean {
            return ShootBean(parcel)
        }

        override fun newArray(size: Int): Array<ShootBean?> {
            return arrayOfNulls(size)
        }
    }
}
