/*
 * ImBaseV4Resp subclass carrying a non-null RepairInfoDto as its data.
 */
package com.jallalor.mds.im.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.ImBaseV4Resp

data class GetRepairPublishDetailsResponse(var data: RepairInfoDto) : ImBaseV4Resp()
