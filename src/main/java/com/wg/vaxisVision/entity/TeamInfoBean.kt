package com.wg.vaxisVision.entity

/**
 * 团队信息
 */
class TeamInfoBean(
    var id: Int?,
    var name: String?
)
