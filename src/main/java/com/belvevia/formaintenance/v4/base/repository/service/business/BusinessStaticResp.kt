/*
 * Response wrapper whose data payload, the business statistics, may be null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.business

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class BusinessStaticResp(
    var data: BusinessStaticBean?
) : BaseV4Resp()
