/*
 * Binds shop product search results into the same item layout as the goods list, but read-only:
 * the edit bar is hidden and no click handlers are attached. Each bind loads the product image,
 * shows name and bar code, fixes both counts at x1 and puts the same price in the current and
 * struck-through original fields for material and labour hours.
 */
package com.belvevia.formaintenance.adapter

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialGoods
import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProduct
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ShopMaterialSearchListNewAdapter(data: MutableList<ShopProduct>) : BaseQuickAdapter<ShopProduct, BaseViewHolder>(R.layout.qd_item_shop_goods_cate_new,data) {

    var showSelect = false
    var actionCode = 0
    var deleteItem:((MaterialGoods)->Unit)? = null
    var updateStateItem:((MaterialGoods)->Unit)? = null
    var onEditListener:((MaterialGoods)->Unit)? = null

    var onPickerClick:((MaterialGoods)->Unit)? = null
    var onCheckChangeListener:((MaterialGoods)->Unit)? = null

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: ShopProduct) {
        val tvName= helper.getView<TextView>(R.id.tvMaterialName)
        val tvNum= helper.getView<TextView>(R.id.tvMaterialNum)
        val tvCount= helper.getView<TextView>(R.id.tvMaterialCount)
        val tvPrice= helper.getView<TextView>(R.id.tvMaterialPrice)
        val tvPriceOri= helper.getView<TextView>(R.id.tvMaterialPriceOri)//未优惠价格

        val tvTimeCount= helper.getView<TextView>(R.id.tvMaterialTimeCount)
        val tvTimePrice= helper.getView<TextView>(R.id.tvMaterialTimePrice)
        val tvTimePriceOri= helper.getView<TextView>(R.id.tvMaterialTimePriceOri)

        val ivIcon= helper.getView<ImageView>(R.id.ivMaterialIcon)
        val rlEdit= helper.getView<RelativeLayout>(R.id.rlMaterialEdit)

        // Hiding the edit bar on every bind keeps the edit, shelf and delete buttons out of search
        // rows, including recycled ones.
        rlEdit.visibility = View.GONE

        // Unlike the goods list, both placeholder and error use def_icon_small, so a failed or
        // missing image looks the same as one still loading.
        if(item.image!=null){
            val apply = Glide.with(context).load(item.image).apply(
                RequestOptions()
                    .placeholder(R.drawable.def_icon_small)
                    .error(R.drawable.def_icon_small)
            ).into(ivIcon)
            if(apply==null){
                Glide.with(context).load(R.drawable.def_icon_small).apply(
                    RequestOptions()
                        .placeholder(R.drawable.def_icon_small)
                        .error(R.drawable.def_icon_small)
                ).into(ivIcon)
            }
        }else{
            Glide.with(context).load(R.drawable.def_icon_small).apply(
                RequestOptions()
                    .placeholder(R.drawable.def_icon_small)
                    .error(R.drawable.def_icon_small)
            ).into(ivIcon)
        }
        tvName.text = item.name
        tvNum.text = "材料编号： ${item.barCode}"
        // Counts are fixed at x1 rather than read from the item.
        tvCount.text = "单价x1"
        tvPrice.text = "¥"+item.price
        // The original price shows item.price again, so the struck-through value always equals the
        // current one; the same holds for hourPrice below.
        tvPriceOri.text = "¥"+item.price

        tvTimeCount.text = "单价x1"
        tvTimePriceOri.text = "¥"+item.hourPrice
        tvTimePrice.text = "¥"+item.hourPrice

        tvPriceOri.paintFlags = tvPriceOri.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        tvTimePriceOri.paintFlags = tvTimePriceOri.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

     /**
      * Same absolute rotation as the goods list adapter: false turns the view to -180 degrees,
      * true back to 0, each over 300 ms.
      */
     fun changeItemOpenType(iv: ImageView, open: Boolean) {
        if(!open) {
            iv.animate().setDuration(300).rotation(-180f).start()
        }else {
            iv.animate().setDuration(300).rotation(0F).start()
        }
    }
}
