/*
 * Bidding-list response that adds a data list of InsuranceServiceBean records to BaseV1Resp.
 */
package com.belvevia.formaintenance.v4.base.repository.service.insurance.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

class InsuranceGetBiddingListResp(
        val data: List<InsuranceServiceBean>) : BaseV1Resp()
