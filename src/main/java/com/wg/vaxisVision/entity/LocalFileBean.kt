package com.wg.vaxisVision.entity

/**
 * size and the shoot and placement fields may all be null.
 */
class LocalFileBean(
    var name: String,
    var path: String,
    var size: Long?,
    var uploadState: Int,
    var shootName: String?,
    var shootId: String?,
    var placementName: String?,
    var placementId: Int?
)
