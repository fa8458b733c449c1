/*
 * Publishes business-info responses to repository.businessInfo(). A successful response is posted
 * after a businessId is filled in. An invalid-business response posts null, and any other failure
 * posts nothing.
 */
package com.belvevia.formaintenance.v4.base.repository

import com.belvevia.formaintenance.util.logtrack.LogTrackUtils
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import io.reactivex.functions.Consumer

internal object FetchBusinessInfoConsumer : Consumer<BusinessInfoResp> {

  override fun accept(resp: BusinessInfoResp) {
    if (resp.isSuccess) {
      LogTrackUtils.addPoint("fetchBusinessInfo success")
      // This runs only when styleList is non-null and non-empty. With two styles, the businessId
      // is taken from index 0, overwriting any existing value, even with null.
      if (resp.businessInfo?.styleList != null && resp.businessInfo?.styleList?.isNotEmpty()!!) {
        resp.businessInfo?.businessId =
          resp.businessInfo?.styleList?.get(0)?.businessId
      }
      repository.businessInfo().postValue(resp.businessInfo)
    } else if (resp.isBusinessInvalid) {
      LogTrackUtils.addPoint("fetchBusinessInfo error")
      repository.businessInfo().postValue(null)
    }
  }
}
