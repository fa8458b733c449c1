/*
 * Wraps a nullable ShopChangInfo payload in the shared BaseV4Resp response fields.
 */
package com.belvevia.formaintenance.v4.base.repository.service.employee

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetShopChangResponse(
    val data: ShopChangInfo?,
) : BaseV4Resp()
