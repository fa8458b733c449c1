/*
 * Response whose data carries a nullable list of MaintainSchemeBean schemes on top of BaseV4Resp.
 */
package com.belvevia.formaintenance.v4.base.repository.service.maintain.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetScMaintainSchemeListResponse(
    val data: List<MaintainSchemeBean>?
) : BaseV4Resp()
