/*
 * Response wrapper that adds a nullable list of category entrances to BaseV4Resp.
 */
package com.belvevia.formaintenance.v4.base.repository.service.discountservice

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class DiscountServiceCateEntranceRes(
    val data: List<DiscountServiceCateEntrance>?,
) : BaseV4Resp()
