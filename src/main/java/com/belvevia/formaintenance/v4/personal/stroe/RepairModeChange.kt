/*
 * Callback from the service-mode screen that shows the chosen mode text in the repair-mode field
 * and stores the visit cost, possibly null, on the owning fragment.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.widget.EditText

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost

internal class RepairModeChange(
    private val click: RepairModeClick
) : Function2<String, VisitCost?, Unit> {

    override fun invoke(serviceMode: String, cost: VisitCost?) {
        click.owner.view!!
            .findViewById<EditText>(R.id.edtRepairModeVal)
            .setText(serviceMode)
        click.owner.visitCost = cost
    }
}
