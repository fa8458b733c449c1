/*
 * Fills the create-or-edit fragment's form from a loaded scheme when invoked as a function. It
 * switches the SmartLayout back to its normal state, writes the vehicle names and the scheme name,
 * replaces the adapter's items with the scheme's items and hides the notice bar. It reads
 * vehicleNames, adapter and requireView() from the fragment, so it must run on the main thread
 * after the fragment's onViewCreated has set adapter.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.setTextSelectionEnd
import com.belvevia.formaintenance.module.common.repository.bean.SchemeDetailData
import com.belvevia.formaintenance.module.common.repository.bean.toSprayPartList
import com.belvevia.formaintenance.widget.SmartLayout

internal class SchemeDisplayAction(
    private val fragment: SprayPaintCreateOrEditFragment,
    private val schemeDetailData: SchemeDetailData
) : () -> Unit {
    override fun invoke() {
        fragment.requireView().findViewById<SmartLayout>(R.id.layoutSmart).showNormal()
        // When vehicleNames is null, both branches set the same null text, so only a non-null
        // string reaches the length check.
        if (fragment.vehicleNames != null) {
            // Long vehicle lists are cut to their first 100 characters
            if (fragment.vehicleNames!!.length > 100) {
                // Example: a 130-character string keeps characters 0 to 99, while one of exactly
                // 100 characters takes the else branch unchanged.
                fragment.requireView().findViewById<TextView>(R.id.tvVehicle).text =
                    fragment.vehicleNames!!.substring(0, 100)
            } else {
                fragment.requireView().findViewById<TextView>(R.id.tvVehicle).text =
                    fragment.vehicleNames
            }
        } else {
            fragment.requireView().findViewById<TextView>(R.id.tvVehicle).text =
                fragment.vehicleNames
        }
        fragment.requireView().findViewById<EditText>(R.id.etSchemeName)
            .setTextSelectionEnd(schemeDetailData.schemeName)
        // Clearing first means the list holds only this scheme's items, not the defaults or
        // anything shown before.
        fragment.adapter.clear()
        fragment.adapter.addAll(schemeDetailData.schemeItemList?.toSprayPartList())
        fragment.requireView().findViewById<RelativeLayout>(R.id.layoutNotice).visibility =
            View.GONE
    }
}
