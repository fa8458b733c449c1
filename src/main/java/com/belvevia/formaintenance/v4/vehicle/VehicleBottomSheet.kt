/*
 * Drives a vehicle list inside a Material bottom sheet. init binds the RecyclerView and sheet view
 * and starts the sheet hidden, updateData and clearVehicles change the rows, and
 * showBottomOrHideSheet toggles between expanded and hidden. init must run first, because the
 * other methods act on the behavior and adapter it creates.
 */
package com.belvevia.formaintenance.v4.vehicle

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.VehicleBean
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jallalor.arch.common.extension.setThrottleOnClickListener

class VehicleBottomSheet {
    private var behavior: BottomSheetBehavior<*>? = null
    private var adapter: VehicleBottomSheetAdapter? = null
    private var rvChoose: RecyclerView? = null
    /**
     * Called with true for every sheet state except hidden, including collapsed, dragging and
     * settling.
     */
    var onBottomSheetStateChange: ((Boolean) -> Unit)? = null

    fun init(rvChoose: RecyclerView, viewBottomSheet: View) {
        this.rvChoose = rvChoose
        behavior = BottomSheetBehavior.from(viewBottomSheet)
        adapter = VehicleBottomSheetAdapter()
        GuiHelper.builder().initRecycleView(rvChoose.context, rvChoose, adapter!!)
        // An empty click listener makes the sheet consume taps, so they do not fall through to
        // views behind it.
        viewBottomSheet.setThrottleOnClickListener { }
        setListener()
        behavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun setListener() {
        behavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                onBottomSheetStateChange?.invoke(newState != BottomSheetBehavior.STATE_HIDDEN)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        adapter?.onCheckChange = {

        }
    }

    /**
     * Rows follow the HashMap's iteration order, which is unspecified; an empty map only installs
     * the empty layout.
     */
    fun updateData(selectMap: HashMap<String, VehicleBean>) {
        var selectList = mutableListOf<VehicleBean>()
        for ((key, value) in selectMap) {
            selectList.add(value)
        }

        if (selectList.size > 0) {
            adapter?.setNewInstance(selectList)
            adapter?.notifyDataSetChanged()
        } else {
            adapter?.setEmptyView(R.layout.qd_layout_empty)
        }
    }

    fun clearVehicles(){
        adapter?.data?.clear()
        adapter?.notifyDataSetChanged()
        adapter?.setEmptyView(R.layout.qd_layout_empty)
    }


    fun showBottomOrHideSheet() {
        // Any state other than expanded, such as collapsed, expands the sheet; only an already
        // expanded sheet is hidden.
        if (behavior!!.state != BottomSheetBehavior.STATE_EXPANDED) {
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            behavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }
}
