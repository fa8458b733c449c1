/*
 * Response holding a non-null insurance policy; data class equality compares only that policy.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class InsturancePolicyResp(
    var insurancePolicy: InsurancePolicy
) : BaseImsNewServiceResp()
