/*
 * Shows goods grouped by category. Each category row has a header that expands or collapses either
 * a nested goods list built with GoodsMaterialAdapter or an empty-text view when the category has
 * no goods. The expanded state is kept in each category's isElect field, so it survives view
 * recycling. actionCode, showSelect and the five goods callbacks are copied into each nested
 * adapter at bind time, so changes to them reach a row only once it is rebound.
 */
package com.belvevia.formaintenance.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialCate
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialGoods
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.swipelayout.SwipeLayout

class ShopGoodsListAdapter(materialCate: MutableList<MaterialCate>)
    : BaseQuickAdapter<MaterialCate, BaseViewHolder>(R.layout.qd_item_shop_goods_cate, materialCate) {

    var actionCode: Int = 0

    var showSelect: Boolean = false

    var updateStateItem: ((item: MaterialGoods, view: SwipeLayout) -> Unit)? = null

    var onEditListener: ((item: MaterialGoods, slv: SwipeLayout) -> Unit)? = null

    var deleteItem: ((item: MaterialGoods, slv: SwipeLayout) -> Unit)? = null

    var onPickerClick: ((item: MaterialGoods) -> Unit)? = null

    var onCheckChangeListener: ((item: MaterialGoods) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: MaterialCate) {
        val layoutMaterialCate: RelativeLayout = helper.getView(R.id.layoutMaterialCate)
        val tvMaterialCate: TextView = helper.getView(R.id.tvMaterialCate)
        val ivArrow: ImageView = helper.getView(R.id.ivArrow)
        val layoutSmart: LinearLayout = helper.getView(R.id.layoutSmart)
        val recycleView: RecyclerView = helper.getView(R.id.recycleView)
        val tvEmpty: TextView = helper.getView(R.id.tvEmpty)
        tvMaterialCate.text = item.categoryName
        if (item.materialsList.isNullOrEmpty()) {
            tvEmpty.visibility = View.VISIBLE
            recycleView.visibility = View.GONE
        } else {
            tvEmpty.visibility = View.GONE
            recycleView.visibility = View.VISIBLE
            // A new nested adapter is created on each bind. The non-null assertion holds because
            // the null and empty cases took the other branch.
            val goodsMaterialAdapter = GoodsMaterialAdapter(item.materialsList!!)
            goodsMaterialAdapter.actionCode = actionCode
            goodsMaterialAdapter.setSelect(showSelect)
            GuiHelper.builder().initRecycleView(context, recycleView, goodsMaterialAdapter)
            goodsMaterialAdapter.onEditListener = onEditListener
            goodsMaterialAdapter.onPickerClick = onPickerClick
            goodsMaterialAdapter.onCheckChangeListener = onCheckChangeListener
            goodsMaterialAdapter.updateStateItem = updateStateItem
            goodsMaterialAdapter.deleteItem = deleteItem
        }
        // Stops an arrow rotation still running from an earlier bind of this view, which would
        // otherwise overwrite the rotation set below.
        ivArrow.animate().cancel()
        // Only an isElect of 1 counts as expanded. Null, 0 or any other value shows the row
        // collapsed with the arrow at 0 degrees.
        if (item.isElect == null || item.isElect != 1) {
            layoutSmart.visibility = View.GONE
            ivArrow.rotation = 0f
        } else {
            layoutSmart.visibility = View.VISIBLE
            ivArrow.rotation = -180f
        }
        layoutMaterialCate.setOnClickListener {
            if (layoutSmart.visibility == View.VISIBLE) {
                changeItemOpenType(ivArrow, true)
                layoutSmart.visibility = View.GONE
                item.isElect = 0
            } else {
                changeItemOpenType(ivArrow, false)
                layoutSmart.visibility = View.VISIBLE
                item.isElect = 1
            }
        }
    }

    /**
     * In every category, removes each goods entry whose id as a string equals id, so duplicates
     * are all removed, then redraws the whole list. An unknown id changes nothing but still
     * triggers the full refresh.
     */
    fun deleteItem(id: String) {
        data.forEach {
            val iterator = it.materialsList?.iterator()
            iterator?.forEach { item ->
                if (item.id.toString() == id) {
                    iterator.remove()
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * open is the state before the tap: true turns the arrow back to 0 degrees and false turns it
     * to -180, each over 300 ms.
     */
    fun changeItemOpenType(iv: ImageView, open: Boolean) {
        if (!open) {
            iv.animate().setDuration(300).rotation(-180f).start()
        } else {
            iv.animate().setDuration(300).rotation(0f).start()
        }
    }
}
