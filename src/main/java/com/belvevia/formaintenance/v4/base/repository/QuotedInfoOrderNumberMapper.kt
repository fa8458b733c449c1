/*
 * Copies the order number given at construction onto quotedInfo of a successful quote response.
 * Failed responses pass through untouched, so quotedInfo is only accessed on success.
 */
package com.belvevia.formaintenance.v4.base.repository

import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceGetQuotedInfoResp
import io.reactivex.functions.Function

internal class QuotedInfoOrderNumberMapper(private val orderNumber: String) :
  Function<InsuranceGetQuotedInfoResp, InsuranceGetQuotedInfoResp> {
  override fun apply(resp: InsuranceGetQuotedInfoResp): InsuranceGetQuotedInfoResp {
    if (resp.isSuccess) {
      resp.quotedInfo.orderNumber = orderNumber
    }
    return resp
  }
}
