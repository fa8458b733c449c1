package com.belvevia.formaintenance.module.common.adapter

import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.v4.base.repository.service.goods.setMaterialDiscount
import com.belvevia.formaintenance.v4.base.repository.service.goods.setWorkerDiscount

/**
 * The material discount chosen in the discount dialog: stored on the row's material, then shown.
 */
class CopDiscountSetResult(private val listener: CopDiscountClickListener) : CommonDialogHelper.OnDiscountSetResult {
    override fun onSetResult(isMoney: Boolean, result: String) {
        listener.item.setMaterialDiscount(isMoney, result)
        listener.adapter.refresh(listener.holder)
    }
}

/**
 * The labour discount chosen in the discount dialog.
 */
class HopDiscountSetResult(private val listener: HopDiscountClickListener) : CommonDialogHelper.OnDiscountSetResult {
    override fun onSetResult(isMoney: Boolean, result: String) {
        listener.item.setWorkerDiscount(isMoney, result)
        listener.adapter.refresh(listener.holder)
    }
}

/**
 * The custom cycle mileage chosen in the kilometre dialog.
 */
class KilometerResultListener(private val listener: KilometerClickListener) : CommonDialogHelper.OnWithResultClickListener {
    override fun onResult(result: String) {
        listener.item.dcm = result
        listener.adapter.refresh(listener.holder)
    }
}

/**
 * The custom cycle months chosen in the time dialog.
 */
class MaintainTimeResultListener(private val listener: MaintainTimeClickListener) : CommonDialogHelper.OnWithResultClickListener {
    override fun onResult(result: String) {
        listener.item.dci = result
        listener.adapter.refresh(listener.holder)
    }
}

/**
 * Confirms deleting the row's material from its project.
 */
class DeleteConfirmListener(private val listener: DeleteMaterialClickListener) : CommonDialogHelper.OnRightClickListener {
    override fun onRightClick() {
        val position = listener.holder.bindingAdapterPosition
        if (position >= 0) listener.adapter.removeAt(position)
    }
}
