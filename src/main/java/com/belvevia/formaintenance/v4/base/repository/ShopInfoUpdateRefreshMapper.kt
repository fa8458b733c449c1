/*
 * Used as a flatMap step. A failed shop-info update becomes a ResultCodeException error, which
 * ends the stream. A successful one is replaced by a fresh fetchBusinessInfo call, so subscribers
 * receive the reloaded BusinessInfoResp instead of the update response.
 */
package com.belvevia.formaintenance.v4.base.repository

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.ShopInfoUpdateResp
import com.jallalor.arch.net.exception.ResultCodeException
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object ShopInfoUpdateRefreshMapper : Function<ShopInfoUpdateResp, Observable<BusinessInfoResp>> {
  override fun apply(resp: ShopInfoUpdateResp): Observable<BusinessInfoResp> {
    return if (!resp.isSuccess) {
      Observable.error(ResultCodeException(resp))
    } else {
      repository.fetchBusinessInfo()
    }
  }
}
