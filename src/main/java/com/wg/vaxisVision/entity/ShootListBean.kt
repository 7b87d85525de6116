/*
 * Gson fills each list from the JSON keys "1" to "4"; a missing key leaves that list null.
 */
package com.wg.vaxisVision.entity

import com.google.gson.annotations.SerializedName

data class ShootListBean(
    @SerializedName("1")
    var owner:List<ShootBean>?,
    @SerializedName("2")
    var manager:List<ShootBean>?,
    @SerializedName("3")
    var shooter:List<ShootBean>?,
    @SerializedName("4")
    var checker:List<ShootBean>?
)
