package com.wg.vaxisVision.entity

import com.google.gson.annotations.SerializedName

/**
 * 团队TOKEN及团队信息
 */
class TeamTokenBean constructor(
    @SerializedName("X-TEAM-TOKEN")
    var teamToken: String?,
    @SerializedName("team_info")
    var teamInfo: TeamInfoBean?) {
}
