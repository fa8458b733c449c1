package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.insurance.IInsuranceOrder

/**
 *Description:重新上传保单文件
 */
class ReUploadPolicyFile(
    order: IInsuranceOrder,
    textColor: Int? = R.color.qd_text_22,
    background: Int? = R.drawable.qd_circle_edt_gray
) : OrderAction(order, "重新上传", textColor, background, order::reUpLoadPolicyFile)
