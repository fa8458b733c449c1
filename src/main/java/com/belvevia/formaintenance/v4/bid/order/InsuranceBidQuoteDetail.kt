/*
 * A fixed-label order action with default text color and background resources; triggering it runs
 * the order's upLoadPolicyFile.
 */
package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.insurance.IInsuranceOrder

class InsuranceBidQuoteDetail(order: IInsuranceOrder, textColor: Int? = R.color.qd_text_22, background: Int? = R.drawable.qd_circle_edt_gray) :
    OrderAction(order, "车险报价信息", textColor, background, order::upLoadPolicyFile)
