/*
 * Binds one SprayPart3 row of the scheme detail list. It shows the title, the original price
 * struck through, and the received amount as HTML so that only the amount is colored. The base
 * holder inflates the layout, and setData fills it on each bind; a null item leaves the views
 * unchanged.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.annotation.SuppressLint
import android.graphics.Paint
import android.text.Html
import android.view.ViewGroup
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.SprayPart3
import com.belvevia.formaintenance.util.NumberUtils
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder

class ViewHolderDetail3(parent: ViewGroup) : BaseViewHolder<SprayPart3>(parent, R.layout.spraypaint_recycler_scheme_detail_part3) {
    @SuppressLint("SetTextI18n", "StringFormatInvalid")
    override fun setData(data: SprayPart3?) {
        super.setData(data)
        data?.run {
            // Amount received is the discount price, which holds the real price entered for the part,
            // and NumberUtils.sacleNumber then formats it for display.
            val sum = discountDesc
            itemView.findViewById<TextView>(R.id.tvPart3Name).text = title
            itemView.findViewById<TextView>(R.id.tvPart3Org).text = "原价：¥${originalPrice}"
            // OR-ing the flag keeps the view's existing paint flags, so binding the same recycled
            // row twice leaves the strike-through unchanged.
            itemView.findViewById<TextView>(R.id.tvPart3Org).apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
            val strReal = "实收：<font color = \"#ED6D00\">¥${NumberUtils.sacleNumber(sum)}</font>"
            // Html.fromHtml parses the font tag into a colored span, so the label keeps the
            // default color.
            itemView.findViewById<TextView>(R.id.tvPart3Real).text = Html.fromHtml(strReal)
        }

    }
}
