/*
 * Extends BaseV1Resp with a non-null list of SprayPaintSchemeItem trees as payload.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

data class MetalGetAllDefaultItemsResp(
    val data: List<SprayPaintSchemeItem>
) : BaseV1Resp()
