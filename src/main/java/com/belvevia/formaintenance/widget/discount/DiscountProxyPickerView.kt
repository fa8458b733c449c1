/*
 * Shows a two-level picker of discount service projects and sub-projects, plus three vehicle-type
 * toggles, and reports the combined choice through onPicker. initView loads the project list and a
 * comma-separated vehicle string, then restores whatever is flagged select. After that, the
 * listeners registered by setListener keep three things in step with user taps: the select flags
 * on the DiscountServiceCate items, the two selection fields and vehicleType. Every tap handler
 * invokes onPicker with the current project, sub-project and vehicle string.
 */
package com.belvevia.formaintenance.widget.discount

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.otherwise
import com.belvevia.formaintenance.module.common.kt.withData
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCate
import com.jallalor.arch.common.extension.safeInt
import kotlinx.android.synthetic.main.qd_view_discount_proxy_picker.view.*

class DiscountProxyPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Runs before the property initializers declared below it, so it only inflates the layout and
    // registers lambdas; any value written to those fields here would be overwritten.
    init {
        LayoutInflater.from(context).inflate(R.layout.qd_view_discount_proxy_picker, this)
        setListener()
    }

    private val projects = mutableListOf<DiscountServiceCate>()
    private var discountServiceProjectBean: DiscountServiceCate? = null
    private var discountServiceSubProjectBean: DiscountServiceCate? = null
    private val subProjects = mutableListOf<DiscountServiceCate>()
    private var vehicleType: String? = null

    // Clears all earlier selection and hides the sub-project row first, then restores state from
    // the items' select flags.
    fun initView(list: List<DiscountServiceCate>, vehicleType: String?) {
        projects.clear()
        projects += list
        discountProjectPickerView.update(projects)
        discountServiceProjectBean = null
        discountServiceSubProjectBean = null
        subProjects.clear()
        viewProjectTittle.visibility = View.GONE
        discountSubProjectPickerView.visibility = View.GONE
        discountSubProjectPickerView.update(subProjects)
        // If more than one project is flagged select, each later one overwrites the earlier, so
        // the last flagged project wins; its sub-project is the first flagged child, or null.
        projects.forEach {
            if (it.select) {
                discountServiceProjectBean = it
                discountServiceSubProjectBean = it.twoItem?.firstOrNull { item -> item.select }
                subProjects.clear()
                subProjects += (it.twoItem ?: mutableListOf())
                // The sub-project title and picker are shown only when the selected project has
                // children.
                subProjects.isEmpty().withData {
                    viewProjectTittle.visibility = View.GONE
                    discountSubProjectPickerView.visibility = View.GONE
                    Unit
                }.otherwise {
                    viewProjectTittle.visibility = View.VISIBLE
                    discountSubProjectPickerView.visibility = View.VISIBLE
                }
                discountSubProjectPickerView.update(subProjects)
            }
        }
        this.vehicleType = vehicleType
        // Sets the toggles without invoking onPicker; only user taps notify the listener.
        updateVehicleType(vehicleType)
    }

    fun setListener() {
        // Keeps exactly one project flagged select. The sub-project is not reset but taken from
        // flags already on the new project's children, so it stays null until one of them is
        // tapped.
        discountProjectPickerView.onPicker = {
            projects.forEach { item ->
                item.select = false
            }
            it.select = true
            discountServiceProjectBean = it
            discountServiceSubProjectBean = discountServiceProjectBean?.twoItem?.firstOrNull { item -> item.select }
            subProjects.clear()
            it.twoItem?.apply {
                subProjects.addAll(this)
            }

            subProjects.isEmpty().withData {
                viewProjectTittle.visibility = View.GONE
                discountSubProjectPickerView.visibility = View.GONE
                Unit
            }.otherwise {
                viewProjectTittle.visibility = View.VISIBLE
                discountSubProjectPickerView.visibility = View.VISIBLE
            }

            discountProjectPickerView.notifyDataSetChanged()
            discountSubProjectPickerView.update(subProjects)
            onPicker?.invoke(discountServiceProjectBean, discountServiceSubProjectBean, vehicleType)
        }

        // Applies the same single-selection rule to children and leaves the parent project
        // unchanged.
        discountSubProjectPickerView.onPicker = {
            subProjects.forEach { item ->
                item.select = false
            }
            it.select = true
            discountServiceSubProjectBean = it
            onPicker?.invoke(discountServiceProjectBean, discountServiceSubProjectBean, vehicleType)
            discountSubProjectPickerView.notifyDataSetChanged()
        }

        // The three vehicle toggles allow several selections at once; each tap rebuilds
        // vehicleType from all three before notifying.
        discountCarVehicleFive.onPicker = {
            onVehiclePickerChange()
            onPicker?.invoke(discountServiceProjectBean, discountServiceSubProjectBean, vehicleType)
        }

        discountCarVehicleSUV.onPicker = {
            onVehiclePickerChange()
            onPicker?.invoke(discountServiceProjectBean, discountServiceSubProjectBean, vehicleType)
        }

        discountCarVehicleMPV.onPicker = {
            onVehiclePickerChange()
            onPicker?.invoke(discountServiceProjectBean, discountServiceSubProjectBean, vehicleType)
        }
    }

    // Reads the toggles' select flags in the fixed order Five, SUV, MPV. With Five and MPV
    // selected, the result is their two codes joined by a comma, whatever the tap order. With none
    // selected, the joined result is empty rather than null.
    private fun onVehiclePickerChange() {
        vehicleType = mutableListOf<String>().apply {
            if (discountCarVehicleFive.select) {
                add(discountCarVehicleFive.vehicleType.toString())
            }
            if (discountCarVehicleSUV.select) {
                add(discountCarVehicleSUV.vehicleType.toString())
            }
            if (discountCarVehicleMPV.select) {
                add(discountCarVehicleMPV.vehicleType.toString())
            }
        }.joinToString(",")
    }

    // vehicleType is a comma-separated list of codes: 1 = five-seater, 2 = SUV, 3 = MPV
    private fun updateVehicleType(vehicleType: String?) {
        // All three are cleared first, so codes missing from the string end up unselected, and a
        // null string leaves every toggle cleared.
        discountCarVehicleFive.setSelectState(vehicleSelect = false)
        discountCarVehicleSUV.setSelectState(vehicleSelect = false)
        discountCarVehicleMPV.setSelectState(vehicleSelect = false)
        vehicleType?.split(",")?.forEach {
            // For "1,3", Five and MPV are selected; codes outside 1 to 3 match no branch and are
            // ignored.
            when (it.safeInt()) {
                1 -> discountCarVehicleFive.setSelectState(vehicleSelect = true)
                2 -> discountCarVehicleSUV.setSelectState(vehicleSelect = true)
                3 -> discountCarVehicleMPV.setSelectState(vehicleSelect = true)
            }
        }
    }

    // Receives the selected project, sub-project and vehicle string; either selection may be null.
    var onPicker: ((DiscountServiceCate?, DiscountServiceCate?, String?) -> Unit)? = null

}
