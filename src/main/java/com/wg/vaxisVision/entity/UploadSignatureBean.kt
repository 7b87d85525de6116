/*
 * Holds thirteen mutable upload values; as a data class, equality, hashing, copy and toString
 * cover all of them.
 */
package com.wg.vaxisVision.entity

data class UploadSignatureBean constructor(
    var AccessKeyId: String,
    var AccessKeySecret: String,
    var Expiration: String,
    var SecurityToken: String,
    var regionId: String,
    var bucket: String,
    var host: String,
    var endpoint: String,
    var policy: String,
    var signature: String,
    var expire: Long,
    var callback: String,
    var objectKey: String)
