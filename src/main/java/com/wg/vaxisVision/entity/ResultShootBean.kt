/*
 * Gson maps the shoot_number JSON field onto shootId.
 */
package com.wg.vaxisVision.entity

import com.google.gson.annotations.SerializedName

data class ResultShootBean(
    @SerializedName("shoot_number")
    var shootId:String
)
