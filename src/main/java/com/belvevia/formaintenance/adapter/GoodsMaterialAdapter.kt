/*
 * Binds each MaterialGoods row: number, name, material and work-hour counts with unit prices, the
 * two computed totals shown struck through, and a label chosen from the shelf state. The
 * showSelect flag picks between two modes. Select mode shows a checkbox, and an already-chosen
 * item is locked in that mode. Plain mode hides the checkbox and marks already-chosen items with a
 * text view. Every user action goes out through a nullable callback, and the edit, shelf-state and
 * delete callbacks also get the row's SwipeLayout.
 */
package com.belvevia.formaintenance.adapter

import android.graphics.Paint
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialGoods
import com.belvevia.formaintenance.v4.base.repository.service.goods.totalMaterialOriginalPrice
import com.belvevia.formaintenance.v4.base.repository.service.goods.totalWorkOriginalPrice
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.framework.showToast
import com.jallalor.swipelayout.SwipeLayout

class GoodsMaterialAdapter(data: MutableList<MaterialGoods>) :
    BaseQuickAdapter<MaterialGoods, BaseViewHolder>(R.layout.qd_item_shop_goods_material, data) {


    private var showSelect: Boolean = false
    /**
     * Only stores the flag; rows already on screen keep their old mode until they are bound again.
     */
    fun setSelect(showSelect: Boolean) {
        this.showSelect = showSelect
    }

    //为2时点击条目切换选中状态
    var actionCode = 0

    /**
     * Called after a checkbox toggle has already written the new value into goods.isSelect.
     */
    var onCheckChangeListener: ((goods: MaterialGoods) -> Unit)? = null

    /**
     * Runs on a row click in plain mode and for selectable items in select mode; an already-chosen
     * item in select mode shows a toast instead.
     */
    var onPickerClick: ((MaterialGoods) -> Unit)? = null

    var onEditListener: ((MaterialGoods, SwipeLayout) -> Unit)? = null
    var updateStateItem: ((MaterialGoods, SwipeLayout) -> Unit)? = null
    var deleteItem: ((MaterialGoods, SwipeLayout) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: MaterialGoods) {
        helper
            .setText(R.id.tvMaterialNo, item.number.toString())
            .setText(R.id.tvMaterialName, item.name)
            .setText(R.id.tvMaterialCount, "x" + item.materialNum)
            .setText(R.id.tvMaterialPriceOriginal, "¥" + item.totalMaterialOriginalPrice())
            .setText(R.id.tvMaterialPrice, "¥" + item.materialOriginalPrice)
            .setText(R.id.tvWorkCount, "x" + item.hourNum)
            .setText(R.id.tvWorkPriceOriginal, "¥" + item.totalWorkOriginalPrice())
            .setText(R.id.tvWorkPrice, "¥" + item.hourPrice)

        //添加删除线

        helper.getView<TextView>(R.id.tvMaterialPriceOriginal).apply {
            // OR adds strike-through without clearing the text view's other paint flags; both
            // total views get it on every bind.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }


        helper.getView<TextView>(R.id.tvWorkPriceOriginal).apply {
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }

        //上架下架
        if (item.state.toString() == "1") {
            // The string form is compared, so state 1 gets this label and every other value, null
            // included, gets the other label.
            helper.setText(R.id.tvUpOrDown, "下架")
        } else {
            helper.setText(R.id.tvUpOrDown, "上架")
        }


        val cbSelect = helper.getView<CheckBox>(R.id.cbSelect)


        if (showSelect) {  //选择模式 时候显示
            if (item.selectActionHasThis) {
                // An already-chosen item gets a disabled checkbox with its own icon, and its row
                // click only shows a toast.
                cbSelect.isEnabled = false
                cbSelect.visibility = View.VISIBLE
                cbSelect.setButtonDrawable(
                    ContextCompat.getDrawable(context, R.drawable.qd_icon_already_select)
                )
                helper.getView<View>(R.id.layoutItems).setThrottleOnClickListener {
                    showToast("该材料已选择，不能重复选择该材料")
                }

            } else {
                cbSelect.isEnabled = true
                cbSelect.visibility = View.VISIBLE
                // The listener is detached before isChecked is restored, so a recycled checkbox
                // does not fire a listener left by its previous bind.
                cbSelect.setOnCheckedChangeListener(null)
                cbSelect.isChecked = item.isSelect
                // The new listener writes the user's choice into this item and then notifies the
                // caller.
                cbSelect.setOnCheckedChangeListener { _, b ->
                    item.isSelect = b
                    onCheckChangeListener?.invoke(item)
                }
                cbSelect.isSelected = item.isSelect
                cbSelect.setButtonDrawable(
                    ContextCompat.getDrawable(context, R.drawable.select_check_box)
                )
                helper.getView<View>(R.id.layoutItems).setThrottleOnClickListener {
                    //actionCode为2时切换选中状态
                    if (actionCode == 2) {
                        // Setting isChecked also fires the checkbox listener, so
                        // onCheckChangeListener runs before onPickerClick. Example: an unselected
                        // item with actionCode 2 becomes isSelect true and checked, then both
                        // callbacks run.
                        item.isSelect = !item.isSelect
                        cbSelect.isChecked = item.isSelect
                    }
                    onPickerClick?.invoke(item)
                }

            }


        } else {
            // In plain mode the checkbox is hidden, but with actionCode 2 a row click still
            // toggles it along with isSelect.
            cbSelect.visibility = View.GONE
            if (item.selectActionHasThis) {
                helper.getView<TextView>(R.id.tvSelectActionHasThis).visibility = View.VISIBLE
            } else {
                helper.getView<TextView>(R.id.tvSelectActionHasThis).visibility = View.GONE
            }
            helper.getView<View>(R.id.layoutItems).setThrottleOnClickListener {
                if (actionCode == 2) {
                    item.isSelect = !item.isSelect
                    cbSelect.isChecked = item.isSelect

                }

                onPickerClick?.invoke(item)
            }
        }

        //编辑
        helper.getView<View>(R.id.tvEdit).setThrottleOnClickListener {

            // The SwipeLayout is looked up from this holder at click time, so it is the row
            // currently showing item.
            onEditListener?.invoke(item, helper.getView<SwipeLayout>(R.id.slItem))

        }
        //上架下架
        helper.getView<View>(R.id.tvUpOrDown).setThrottleOnClickListener {

            updateStateItem?.invoke(item, helper.getView<SwipeLayout>(R.id.slItem))
        }
        //删除
        helper.getView<View>(R.id.tvDelete).setThrottleOnClickListener {

            deleteItem?.invoke(item, helper.getView<SwipeLayout>(R.id.slItem))

        }


    }

}
