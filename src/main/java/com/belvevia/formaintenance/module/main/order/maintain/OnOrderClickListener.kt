/*
 * Callbacks that an order row raises for its action buttons, each receiving the MaintainOrder the
 * button belongs to.
 */
package com.belvevia.formaintenance.module.main.order.maintain

import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder

interface OnOrderClickListener {
    fun onRefuseClick(data: MaintainOrder)
    fun onAcceptedClick(data: MaintainOrder)
    fun onRefuseReasonClick(data: MaintainOrder)
    fun onDoneClick(data: MaintainOrder)
    fun onCancelClick(data: MaintainOrder)
    fun onDeleteClick(data: MaintainOrder)
    fun onCall(data: MaintainOrder)
    fun onCancelReasonClick(data: MaintainOrder)
}
