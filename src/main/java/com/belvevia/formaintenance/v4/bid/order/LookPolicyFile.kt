/*
 * A fixed-label order action with default color and background resources; triggering it calls the
 * order's lookPolicyFile.
 */
package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.insurance.IInsuranceOrder

class LookPolicyFile(order: IInsuranceOrder, textColor: Int? = R.color.qd_text_22, background: Int? = R.drawable.qd_circle_edt_gray) :
    OrderAction(order, "查看保单", textColor, background, order::lookPolicyFile)
