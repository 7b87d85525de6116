/*
 * Carries a user's id, avatar and real name as a Parcelable, writing and reading the three fields
 * in one fixed order so instances can pass between Android components.
 */
package com.wg.vaxisVision.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 获取到的用户数据
 */
class TeamUserInfoBean constructor(var user_id: Int?, var avatar: String, var real_name: String) : Parcelable {
    override fun describeContents() = 0

    /**
     * Android looks up CREATOR to rebuild instances; newArray returns an array of the requested
     * size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<TeamUserInfoBean> {
        override fun createFromParcel(parcel: Parcel): TeamUserInfoBean {
            return TeamUserInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<TeamUserInfoBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads must match writeToParcel's order: the id comes through readValue so a null id
     * survives, then the avatar, then the real name.
     */
    constructor(parcel: Parcel) :this (
        parcel.readValue(Int::class.java.classLoader) as? Int?,
        parcel.readString().toString(),
        parcel.readString().toString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(this.user_id)
        parcel.writeString(this.avatar)
        parcel.writeString(this.real_name)
    }
}
