/*
 * Response model holding a nullable, mutable list of PriceLabelType entries.
 */
package com.belvevia.formaintenance.v4.base.repository.service.vehicle

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetLableTypeListRes(
    var labels: List<PriceLabelType>?
) : BaseV4Resp()
