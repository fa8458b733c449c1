/*
 * Binds quoted-price rows: the insurance item name, its price, and an EditText for the quote. The
 * EditText's tag holds the TextWatcher from the last bind. That watcher is removed before the new
 * value is set, so filling the field does not write into the previous bean. Then setEditListener
 * attaches a watcher for this bean, and each edit is saved to quotePrice with a ¥ prefix added
 * when the text has none.
 */
package com.belvevia.formaintenance.adapter

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.QuotedPriceBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class InsuranceOfferPriceAdapter(data: MutableList<QuotedPriceBean>) :
        BaseQuickAdapter<QuotedPriceBean, BaseViewHolder>(R.layout.item_insurance_offerprice, data) {

    override fun convert(holder: BaseViewHolder, quotedPriceBean: QuotedPriceBean) {
        val layoutNormal = holder.getView<RelativeLayout>(R.id.layoutNormal)
        val tvInsuranceName = holder.getView<TextView>(R.id.tvInsuranceName)
        val tvPrice = holder.getView<TextView>(R.id.tvPrice)
        val imgDown = holder.getView<ImageView>(R.id.imgDown)
        val edtQutoPrice = holder.getView<EditText>(R.id.edtQutoPrice)
        tvInsuranceName.text = quotedPriceBean.insuranceItem
        tvPrice.text = quotedPriceBean.price
        //赋值
        (edtQutoPrice.getTag() as TextWatcher?)?.let { edtQutoPrice.removeTextChangedListener(it) }
        // No watcher is attached at this point, so filling the field does not write back into any
        // bean.
        edtQutoPrice.setText(quotedPriceBean.getQuotePrice())
        // Attaches the watcher for this bean; calling it again on the same view replaces the
        // previous watcher instead of adding a second one.
        setEditListener(edtQutoPrice, quotedPriceBean)
    }

    /**
     * 旋转动画
     *
     * @param isUp true 顶部 false 底部
     * @param iv   ImageView
     */

    private fun rotateArrowAnimation(isUp: Boolean, iv: ImageView?) {

        // A null view makes the call do nothing.
        if (iv == null) {

            return

        }

        var rotate: RotateAnimation? = null

        // Both branches end at 0 degrees with the pivot at the view's center. Down turns from -180
        // with icon_insurance_down1, and up turns from 180 with icon_insurance_down0.
        if (!isUp) {

            iv.setImageResource(R.drawable.icon_insurance_down1)

            rotate = RotateAnimation(

                    -180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,

                    Animation.RELATIVE_TO_SELF, 0.5f)

        } else {

            iv.setImageResource(R.drawable.icon_insurance_down0)

            rotate = RotateAnimation(

                    180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,

                    Animation.RELATIVE_TO_SELF, 0.5f)

        }

        // The turn lasts 200 ms, and fillAfter keeps the last frame once it ends.
        rotate!!.duration = 200 //设置动画时长

        rotate.fillAfter = true //设置保持动画最后的状态

        iv.startAnimation(rotate) //启动动画

    }

    private fun specialUpdate(position: Int) {
        //延后刷新列表
        val r = Runnable { notifyDataSetChanged() }
        // Handler() uses the calling thread's Looper, so the whole list refreshes on a later turn
        // of that loop rather than during the current call.
        Handler().post(r)
    }

    private fun setEditListener(
            editText: EditText, quotedPriceBean: QuotedPriceBean
    ) {


        val watcher = editText.getTag() as TextWatcher?
        if (watcher != null) {
            editText.removeTextChangedListener(watcher)
        }
        val editChangeListener = object : TextWatcher {
            override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int,
                    after: Int
            ) {
            }

            override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int,
                    count: Int
            ) {
            }

            // The text is checked with contains, not startsWith. Example: "120" is saved as
            // "¥120", "¥120" stays as it is, and empty text is saved as "¥".
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                val price = if (text.contains("¥")) {
                    text
                } else {
                    "¥$text"
                }

                quotedPriceBean.quotePrice = price

            }
        }
        editText.addTextChangedListener(editChangeListener)
        // The tag keeps this watcher so the next bind of this view can find and remove it.
        editText.setTag(editChangeListener)


    }


}
