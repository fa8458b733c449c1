package com.belvevia.formaintenance.v4.base.repository.service.maintain.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 获取选择保养方案的详细信息
 */
data class GetMaintainSchemeDetailResponse(
    val data: MaintainSchemeBean
) : BaseV4Resp()
