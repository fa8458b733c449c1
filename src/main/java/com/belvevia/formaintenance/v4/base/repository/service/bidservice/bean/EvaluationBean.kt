package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * 维修商家评价
 */
data class EvaluationBean(
        var userInfo: UserInfo,
        var businessInfo: BusinessInfo,
        var technicianInfo: MutableList<TechnicianInfo>?,
)
