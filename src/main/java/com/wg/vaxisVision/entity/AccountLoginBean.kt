/*
 * Login result for an account, passed between Android components as a Parcelable. writeToParcel
 * writes the seven fields in order, the Parcel constructor reads them back in that same order, and
 * CREATOR lets the framework rebuild the object.
 */
package com.wg.vaxisVision.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class AccountLoginBean(
    var uId: Int?,
    var uName: String?,
    var uImg: String?,
    var platform: String?,
    var token: String?,
    var is_password: String?,
    @SerializedName("is_new_app_user")
    var isNewAppUser: Int?
) : Parcelable {

    /**
     * uId goes through readValue, so a written null returns as null; isNewAppUser is read as a
     * plain int, so a null written as 0 comes back as 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(uId)
        parcel.writeString(uName)
        parcel.writeString(uImg)
        parcel.writeString(platform)
        parcel.writeString(token)
        parcel.writeString(is_password)
        // always write the int so the reading constructor stays aligned
        parcel.writeInt(isNewAppUser ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountLoginBean> {
        override fun createFromParcel(parcel: Parcel): AccountLoginBean {
            return AccountLoginBean(parcel)
        }

        override fun newArray(size: Int): Array<AccountLoginBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Leaves out isNewAppUser.
     */
    override fun toString(): String {
        return "AccountLoginBean(uId=$uId, uName=$uName, uImg=$uImg, platform=$platform, token=$token, is_password=$is_password)"
    }

}
