package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.insurance.IInsuranceOrder

/**
 * 上传保单
 */
class UploadPolicyFile(
    order: IInsuranceOrder,
    textColor: Int? = R.color.qd_text_22,
    background: Int? = R.drawable.qd_circle_edt_gray
) : OrderAction(order, "上传保单", textColor, background, order::upLoadPolicyFile)
