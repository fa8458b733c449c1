package com.belvevia.formaintenance.module.common.repository.bean

/**
 * 保单信息
 */
data class InsurancePolicy(
    var commercialMonadUrl: String,
    var commercialInvoiceUrl: String,
    var trafficMonadUrl: String,
    var trafficInvoiceUrl: String
)
