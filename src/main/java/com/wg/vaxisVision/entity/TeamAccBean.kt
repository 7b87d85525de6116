/*
 * Account data with a token, optional company and team info, and a nullable identity.
 */
package com.wg.vaxisVision.entity

class TeamAccBean(
    var company_info: CompanyPriInfoBean?,
    var uId:Int,
    var uName:String,
    var platform:Int,
    var identity:Int?,
    var token:String,
    var team_auth:TeamTokenBean?
)
