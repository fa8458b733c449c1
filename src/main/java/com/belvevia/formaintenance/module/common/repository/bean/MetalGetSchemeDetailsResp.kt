/*
 * Extends BaseV1Resp with a nullable SchemeDetailData payload for scheme details.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

data class MetalGetSchemeDetailsResp (
    var data: SchemeDetailData?
    ):BaseV1Resp()
