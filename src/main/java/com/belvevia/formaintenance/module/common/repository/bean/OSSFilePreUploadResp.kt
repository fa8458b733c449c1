/*
 * Response whose data field holds a non-null FilePreUploadBean alongside the fields inherited from
 * BaseV1Resp.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

data class OSSFilePreUploadResp(
    val data: FilePreUploadBean
): BaseV1Resp()
