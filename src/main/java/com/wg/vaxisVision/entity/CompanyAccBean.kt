/*
 * Plain holder for a company account's identity, token and company info.
 */
package com.wg.vaxisVision.entity

class CompanyAccBean(
    var company_info: CompanyPriInfoBean?,
    var uId: Int,
    var uName: String,
    var platform: String,
    var identity: Int?,
    var token: String
)
