/*
 * Turns an insurance offer and its item into bidding request parameters by serializing each one
 * with the shared gson instance, so both fields hold JSON text rather than objects.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto
import com.jallalor.arch.common.extension.gson

/**
 * 竞价的参数实体
 */
data class BiddingOfferParams (
    var offerInfoJson: String, //报价信息
    var itemsJson: String //报价项目
){
    companion object{
        fun buildInsuranceParams(offerInfo:InsuranceOfferInfo, items: CarInsuranceInfoDto.CarInsuranceItem):BiddingOfferParams{
            val offerInfoJson = gson.toJson(offerInfo)
            val itemsJson = gson.toJson(items)
            return BiddingOfferParams(
                offerInfoJson,
                itemsJson
            )
        }
    }
}
