/*
 * Policy lookup response that carries an InsurancePolicy under both the insurancePolicy and data
 * fields.
 */
package com.belvevia.formaintenance.v4.base.repository.service.insurance.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

data class InsturancePolicyResp(
        var insurancePolicy: InsurancePolicy,
        var data: InsurancePolicy) : BaseV1Resp()
