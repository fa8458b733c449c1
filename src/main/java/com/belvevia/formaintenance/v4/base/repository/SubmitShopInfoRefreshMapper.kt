/*
 * Used as a flatMap step after a shop-info submission. A failure turns into a ResultCodeException
 * error. A success is swapped for a new fetchBusinessInfo call, so downstream receives the
 * refreshed BusinessInfoResp instead of the submission response.
 */
package com.belvevia.formaintenance.v4.base.repository

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.SubmitBusinessInfoResp
import com.jallalor.arch.net.exception.ResultCodeException
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object SubmitShopInfoRefreshMapper : Function<SubmitBusinessInfoResp, Observable<BusinessInfoResp>> {
  override fun apply(resp: SubmitBusinessInfoResp): Observable<BusinessInfoResp> {
    return if (!resp.isSuccess) {
      Observable.error(ResultCodeException(resp))
    } else {
      repository.fetchBusinessInfo()
    }
  }
}
