/*
 * Response model adding one boolean status to whatever BaseV4Resp carries.
 */
package com.belvevia.formaintenance.v4.base.repository.service.user

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetCheckCodeResponse(
    val status: Boolean
): BaseV4Resp()
