/*
 * ImBaseV4Resp subclass whose PreciseItemDto data may be null.
 */
package com.jallalor.mds.im.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.ImBaseV4Resp

data class GetRepairPreciseItemResponse(var data: PreciseItemDto?): ImBaseV4Resp()
