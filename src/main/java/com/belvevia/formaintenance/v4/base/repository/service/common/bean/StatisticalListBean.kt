package com.belvevia.formaintenance.v4.base.repository.service.common.bean

data class StatisticalListBean(
    // 日期
    var date: String,
    // 抢单数量
    var bidding: String,
    // 胜出数量
    var optional: String
)
