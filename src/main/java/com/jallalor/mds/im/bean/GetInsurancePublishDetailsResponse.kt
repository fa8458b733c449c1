/*
 * ImBaseV4Resp subclass carrying a non-null DataBean as its data.
 */
package com.jallalor.mds.im.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.ImBaseV4Resp

data class GetInsurancePublishDetailsResponse(var data: DataBean): ImBaseV4Resp()
