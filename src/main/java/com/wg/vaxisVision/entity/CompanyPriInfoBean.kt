package com.wg.vaxisVision.entity

/*表示用户进入主页保存的公司信息*/
class CompanyPriInfoBean(
    var company_domain:String?
)
