/*
 * Response holding the price cards for each car-wash method. The list can be null.
 */
package com.belvevia.formaintenance.model

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

/**
 * 洗车服务价格 (ims.bid.carwash.echoWash) 的返回: 各洗车方式的价格
 */
class WashServiceAddBeanResp : BaseV1Resp() {
    var washCards: List<WashServiceAddBean>? = null
}
