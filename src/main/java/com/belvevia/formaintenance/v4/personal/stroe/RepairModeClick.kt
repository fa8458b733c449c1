/*
 * Click handler that opens the service-mode picker. It preselects the comma-separated modes in the
 * repair-mode field and the fragment's stored visit cost, and answers through RepairModeChange.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.view.View
import android.widget.EditText

import com.belvevia.formaintenance.R
import com.jallalor.arch.common.extension.textTrim

internal class RepairModeClick(
    val owner: GoldStoreEditOldFragmentV4
) : Function1<View, Unit> {

    /**
     * For example, "a,,b," yields a, an empty entry and b, and an empty field yields an empty
     * array.
     */
    override fun invoke(it: View) {
        // Only trailing empty entries are dropped
        val data = owner.view!!
            .findViewById<EditText>(R.id.edtRepairModeVal).textTrim()
            .split(Regex(",")).dropLastWhile { it.isEmpty() }.toTypedArray()
        owner.startWithRoot(ServiceModeFragment().apply {
            selectedData = data
            visitCost = owner.visitCost
            onServiceModeChange = RepairModeChange(this@RepairModeClick)
        })
    }
}
