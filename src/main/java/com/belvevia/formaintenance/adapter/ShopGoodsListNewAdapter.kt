/*
 * Binds material goods rows for a shop list. Each bind loads the row image through Glide, fills
 * name, bar code, material and labour-hour counts and prices, and strikes through both original
 * prices. It also labels the shelf button from the item's state. Row buttons hand the bound item
 * to caller-set callbacks, and deleteItem(String) drops rows by id and refreshes the whole list.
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
import com.belvevia.formaintenance.v4.base.repository.service.goods.totalWorkOriginalPrice
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener

class ShopGoodsListNewAdapter(data: MutableList<MaterialGoods>) : BaseQuickAdapter<MaterialGoods, BaseViewHolder>(R.layout.qd_item_shop_goods_cate_new,data) {

    var showSelect = false
    var actionCode = 0
    /**
     * Callback for the delete button; the deleteItem(String) method below shares the name, and the
     * click handler reaches this one through invoke.
     */
    var deleteItem:((MaterialGoods)->Unit)? = null
    var updateStateItem:((MaterialGoods)->Unit)? = null
    var onEditListener:((MaterialGoods)->Unit)? = null

    var onPickerClick:((MaterialGoods)->Unit)? = null
    var onCheckChangeListener:((MaterialGoods)->Unit)? = null

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: MaterialGoods) {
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

        val bnMaEdit= helper.getView<View>(R.id.bnMaEdit)
        val bnMaXiajia= helper.getView<View>(R.id.bnMaXiajia)
        val bnMaDelete= helper.getView<View>(R.id.bnMaDelete)

        // A non-null image shows def_icon_small while loading and qd_ic_no_pic on failure; a null
        // image loads qd_ic_no_pic directly with the same options.
        if(item.image!=null){
            val apply = Glide.with(context).load(item.image).apply(
                RequestOptions()
                    .placeholder(R.drawable.def_icon_small)
                    .error(R.drawable.qd_ic_no_pic)
            ).into(ivIcon)
            if(apply==null){
                Glide.with(context).load(R.drawable.qd_ic_no_pic).apply(
                    RequestOptions()
                        .placeholder(R.drawable.def_icon_small)
                        .error(R.drawable.qd_ic_no_pic)
                ).into(ivIcon)
            }
        }else{
            Glide.with(context).load(R.drawable.qd_ic_no_pic).apply(
                RequestOptions()
                    .placeholder(R.drawable.def_icon_small)
                    .error(R.drawable.qd_ic_no_pic)
            ).into(ivIcon)
        }
        tvName.text = item.name
        tvNum.text = "材料编号： ${item.barCode}"
        tvCount.text = "材料单价x${item.materialNum}"
        tvPrice.text = "¥"+item.materialPrice
        tvPriceOri.text = "¥"+item.materialOriginalPrice

        tvTimeCount.text = "工时单价x${item.hourNum}"
        tvTimePriceOri.text = "¥"+item.totalWorkOriginalPrice()
        tvTimePrice.text = "¥"+item.hourPrice

        // Strike-through is added to the view's other paint flags.
        tvPriceOri.paintFlags = tvPriceOri.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // OR-ing sets the bit idempotently, so a recycled row keeps a single strike-through
        // however many times it is bound.
        tvTimePriceOri.paintFlags = tvTimePriceOri.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // Comparing the string form means only a state whose text is exactly "1" gets 下架 (take off
        // shelf); every other value shows 上架 (put on shelf).
        if(item.state.toString() == "1") {
            helper.setText(R.id.bnMaXiajia,"下架")
        }else{
            helper.setText(R.id.bnMaXiajia,"上架")
        }
        // Listeners are replaced on each bind and capture the current item, so a recycled row
        // reports the item it now shows; an unset callback makes the click do nothing.
        bnMaEdit.setThrottleOnClickListener { onEditListener?.invoke(item) }
        bnMaXiajia.setThrottleOnClickListener { updateStateItem?.invoke(item) }
        bnMaDelete.setThrottleOnClickListener { deleteItem?.invoke(item) }
    }


     /**
      * Rotations are absolute: false turns the view to -180 degrees and true back to 0, each over
      * 300 ms, so repeating the same flag leaves it where it is.
      */
     fun changeItemOpenType(iv: ImageView, open: Boolean) {
        if(!open) {
            iv.animate().setDuration(300).rotation(-180f).start()
        }else {
            iv.animate().setDuration(300).rotation(0F).start()
        }
    }

    fun deleteItem(id: String) {
        // Removing through the iterator lets elements be dropped during the scan; every item whose
        // id text equals id goes, so duplicates all go, and no match leaves data unchanged.
        val iterable = data.iterator()
        while (iterable.hasNext()){
            val materialGoods = iterable.next()
            if(materialGoods.id.toString()==id){
                iterable.remove()
            }
        }
        notifyDataSetChanged()
    }
}
