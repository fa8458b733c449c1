/*
 * Holds a policy's four document URLs, which are the same four that uploadPolicy sends, plus a
 * numeric policyState and a wrongInfo text.
 */
package com.belvevia.formaintenance.v4.base.repository.service.insurance.bean

data class InsurancePolicy(
        var commercialMonadUrl: String,
        var commercialInvoiceUrl: String,
        var trafficMonadUrl: String,
        var trafficInvoiceUrl: String,
        var policyState: Int,
        var wrongInfo: String) {
}
