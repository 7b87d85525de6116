package com.wg.vaxisVision.entity

/**
 * selectedId holds a team id as a String, while CompanyInfoBean.team_id is an Int.
 */
class ControlCompanyInfoBean(
    var companyInfo: CompanyInfoBean,//账号管理处的公司信息
    var selectedId:String//控制选择的team id
)
