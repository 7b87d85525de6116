/*
 * Holds one account's company info, user id and name, device source, identity and token.
 */
package com.wg.vaxisVision.entity

class TeamSingleAccBean constructor(
    var company_info: CompanyPriInfoBean?,
    var uId: Int,
    var uName: String,
    var platform: Int, //设备来源
    var identity: Int?, //身份
    var token: String) {

}
