/*
 * Extends BaseV1Resp with a nullable list of MetalScheme entries as payload.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

data class MetalGetSchemeListResp (
    var data: List<MetalScheme>?
        ):BaseV1Resp()
