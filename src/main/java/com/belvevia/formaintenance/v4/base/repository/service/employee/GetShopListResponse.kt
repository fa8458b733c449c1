/*
 * Carries a nullable list of BusiniessInfo entries with the BaseV4Resp response fields.
 */
package com.belvevia.formaintenance.v4.base.repository.service.employee

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetShopListResponse(
    val data: List<BusiniessInfo>?,
) : BaseV4Resp()
