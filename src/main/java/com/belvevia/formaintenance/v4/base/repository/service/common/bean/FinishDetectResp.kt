/*
 * Response whose payload is a nullable BiddingData from the bid service bean package.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingData

data class FinishDetectResp(var data: BiddingData?) : BaseV4Resp()
