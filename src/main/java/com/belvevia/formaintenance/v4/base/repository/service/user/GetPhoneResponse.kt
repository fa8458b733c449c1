/*
 * Response model wrapping a non-null UserPhoneBean as its mutable data.
 */
package com.belvevia.formaintenance.v4.base.repository.service.user

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetPhoneResponse(
    var data: UserPhoneBean,
) : BaseV4Resp()
