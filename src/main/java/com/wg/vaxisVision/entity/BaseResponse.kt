package com.wg.vaxisVision.entity

/**
 * The envelope of every server answer: code 1000 means success, msg tells why otherwise, and data
 * holds the payload of the call.
 */
class BaseResponse<T>(
    var code: Int,
    var msg: String?,
    var data: T
) {
    override fun toString(): String {
        return "BaseResponse(code=$code, msg=$msg, data=$data)"
    }
}
