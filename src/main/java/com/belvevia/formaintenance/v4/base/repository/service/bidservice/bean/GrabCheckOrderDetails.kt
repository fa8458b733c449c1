package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.module.common.repository.bean.BusinessOrderDto
import com.belvevia.formaintenance.module.common.repository.bean.MetalOrder
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountOrder
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder

/**
 * 获取待抢订单接收邀请详情返回数据
 */
data class GrabCheckOrderDetails(

    var serviceModule: String?,
    var biddingOrder: GrabOrderDetailDto?,
    var insuranceOrder: CarInsuranceGrabDetailDto?,
    @Deprecated("")
    var oldMetalOrder: MetalOrder?,
    @Deprecated("")
    var oldMaintainOrder: MaintainOrder?,
    @Deprecated("")
    var oldCarWashOrder: BusinessOrderDto?,
    var checkCode: String?,
    // 保养订单
    var maintainOrder: MaintainOrderDto,
    // 洗护订单
    var carWashOrder: CarWashOrderDto,
    // 钣喷订单
    var metalOrder: SpraypaintOrderDto,
    // 优惠券
    var discountOrder: DiscountOrder

    )
