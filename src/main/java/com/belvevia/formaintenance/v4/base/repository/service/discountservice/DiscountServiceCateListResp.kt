/*
 * Response wrapper that adds a nullable list of DiscountServiceCate to BaseV4Resp.
 */
package com.belvevia.formaintenance.v4.base.repository.service.discountservice

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class DiscountServiceCateListResp(var data: List<DiscountServiceCate>?) : BaseV4Resp()
