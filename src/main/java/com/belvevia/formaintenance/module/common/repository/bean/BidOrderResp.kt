/*
 * Bid service response that carries a single BidOrder as its data.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class BidOrderResp(
        var data: BidOrder
) : BaseBidServiceResp()
