/*
 * Response to an image upload, carrying a nullable url string.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

class UploadImageResp(
    val url: String?,
) : BaseV1Resp()
