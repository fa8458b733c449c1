/*
 * Response wrapper whose non-null data field holds the insurance publish details.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class GetInsurancePublishDetailsResponse(var data: DataBean) : BaseV4Resp() {

}
