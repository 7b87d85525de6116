/*
 * Parcelable record of a joined company and its team; writeToParcel and the Parcel constructor
 * must keep the same field order, or each value is read into the wrong field.
 */
package com.wg.vaxisVision.entity

import android.os.Parcel
import android.os.Parcelable

/*表示Joined Companies中存储的公司和team的信息*/
class CompanyInfoBean(
    //公司id
    var company_id: String?,
    //公司名
    var company_name: String?,
    //公司所有者id
    var user_id: Int?,
    //公司所有者名字
    var name: String?,
    //team的id
    var team_id: Int?,
    //关联的用户信息（只有这个公司的所有者才有这个字段）
    var user_info: TeamUserInfoBean?,
    //公司的状态
    var status: Int

) : Parcelable {
    /**
     * Nullable Ints travel via readValue, and user_info via readParcelable, which returns null
     * when null was written; status is a non-null Int read with readInt.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readParcelable(TeamUserInfoBean::class.java.classLoader),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(company_id)
        parcel.writeString(company_name)
        parcel.writeValue(user_id)
        parcel.writeString(name)
        parcel.writeValue(team_id)
        // Writes the nested bean's class name before its fields, so readParcelable needs
        // TeamUserInfoBean's class loader to rebuild it.
        parcel.writeParcelable(user_info, flags)
        parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompanyInfoBean> {
        override fun createFromParcel(parcel: Parcel): CompanyInfoBean {
            return CompanyInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<CompanyInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
