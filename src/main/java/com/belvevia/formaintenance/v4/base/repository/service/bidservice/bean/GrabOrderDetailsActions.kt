/*
 * Picks the action list for a grab-order detail from its serviceModule. The ServiceModule checks
 * run in a fixed order and the first match returns. Each branch wraps that module's own sub-order
 * field in a module-specific Dto and asks it for actions(), so the sub-orders of other modules are
 * never read.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.discountservice.order.DiscountOrderGrabOrderDetailDto
import com.belvevia.formaintenance.v4.insurance.InsuranceOrderGrabOrderDetailDto
import com.belvevia.formaintenance.v4.maintain.MaintainOrderGrabOrderDetailDto
import com.belvevia.formaintenance.v4.repair.RepairOrderGrabOrderDetailDto
import com.belvevia.formaintenance.v4.spraypaint.SpraypaintOrderGrabOrderDetailDto
import com.belvevia.formaintenance.v4.wash.WashOrderGrabOrderDetailDto

// 操作状态
fun OrderGrabDetailInfoDto.orderActions(): List<IOrderAction> {
    // An unknown module gets an empty, mutable action list.
    if (ServiceModule.isRepair(this.serviceModule)) {
        // Repair reads biddingOrder, spray paint reads metalOrder and wash reads carWashOrder;
        // each branch must stay paired with its field, or a Dto receives another module's order.
        return RepairOrderGrabOrderDetailDto(this.biddingOrder).actions()
    }

    if (ServiceModule.isInsurance(this.serviceModule)) {
        return InsuranceOrderGrabOrderDetailDto(this.insuranceOrder).actions()
    }


    if (ServiceModule.isMaintain(this.serviceModule)) {
        return MaintainOrderGrabOrderDetailDto(this.maintainOrder).actions()
    }

    if (ServiceModule.isWash(this.serviceModule)) {
        return WashOrderGrabOrderDetailDto(this.carWashOrder).actions()
    }

    if (ServiceModule.isSprayPaint(this.serviceModule)) {
        return SpraypaintOrderGrabOrderDetailDto(this.metalOrder).actions()
    }

    if (ServiceModule.isDiscount(this.serviceModule)) {
        return DiscountOrderGrabOrderDetailDto(this.discountOrder).actions()
    }

    return arrayListOf()
}
