package com.belvevia.formaintenance.v4.base.repository.service.maintain

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 创建保养方案
 *
 * @property data String?
 */
data class MaintainSchemeCreateResp(
    var data: String?
) : BaseV4Resp()
