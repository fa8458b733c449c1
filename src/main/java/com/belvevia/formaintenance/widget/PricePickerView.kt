/*
 * Shows price labels in a four-column grid and turns a tap on a label into one of three callbacks.
 * setNewData refills the backing list with a fixed first label followed by the given items. A tap
 * comes back from the adapter's onPicker and updates the select flags on the list. The grid is
 * then refreshed, and onPickerAll, onPicker or onPickerReset fires depending on the tapped label
 * and whether it ends up selected.
 */
package com.belvevia.formaintenance.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.PriceLabelAdapter
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.PriceLabelType
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.resetState
import com.jallalor.arch.common.extension.getColor
import com.jallalor.arch.common.extension.getDimensionPixelSize
import com.jallalor.easyrecyclerview.decoration.DividerGridDecoration
import kotlinx.android.synthetic.main.qd_view_price_picker.view.*

class PricePickerView : LinearLayout {

    private lateinit var mContext: Context
    var onPicker: ((PriceLabelType) -> Unit)? = null
    var onPickerAll: ((String) -> Unit)? = null
    var onPickerReset: ((String) -> Unit)? = null

    // setNewData changes this list in place and then notifies the adapter that was built from it
    // in initView.
    private var datas: ArrayList<PriceLabelType> = ArrayList()
    private var adapter: PriceLabelAdapter? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // mContext is lateinit, so it must be set before initView, which inflates with it.
        mContext = context
        initView()
        setListener()
        initData()
    }

    private fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.qd_view_price_picker, this)
        adapter = PriceLabelAdapter(datas)
        val gridLayoutManager = GridLayoutManager(context, 4)
        val decoration = DividerGridDecoration(
            getColor(R.color.qd_bg_white),
            getDimensionPixelSize(R.dimen.x18),
            getDimensionPixelSize(R.dimen.y24)
        )
        decoration.setPaddingEdgeSide(false)
        decoration.setDrawLastItem(false)
        recycleView.addItemDecoration(decoration)
        recycleView.layoutManager = gridLayoutManager
        recycleView.adapter = adapter
    }

    private fun setListener() {
        // The tapped label's earlier flag is read before datas.resetState() runs. An unselected
        // label becomes selected, while a selected one keeps whatever flag resetState leaves. When
        // the label ends unselected, onPickerReset fires.
        adapter?.onPicker = { priceLabelType ->
            val select = priceLabelType.select
            datas.resetState()
            if (!select) {
                priceLabelType.select = true
            }
            adapter?.notifyDataSetChanged()
            if (priceLabelType.select) {
                // The fixed first label is recognised by its text, not its id; it was built with
                // id 0, so onPickerAll receives "0".
                if (priceLabelType.content == "价格不限") {
                    onPickerAll?.invoke("${priceLabelType.id}")
                } else {
                    onPicker?.invoke(priceLabelType)
                }
            } else {
                onPickerReset?.invoke("${priceLabelType.id}")
            }
        }
    }

    private fun initData() {}

    // Replaces existing items: the fixed first label, then dataList.
    fun setNewData(dataList: List<PriceLabelType>) {
        datas.clear()
        // Always placed at index 0 and unselected, ahead of the caller's labels.
        datas.add(PriceLabelType(0, "价格不限", 0, false))
        datas.addAll(dataList)
        adapter?.notifyDataSetChanged()
    }
}
