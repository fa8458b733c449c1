/*
 * Binds an editable SprayPart3 row whose two price fields write typed text back into the bound
 * item's originalPrice and discountPrice. Each field keeps its current TextWatcher as a view tag
 * keyed by its own id. setData removes that watcher, calls setText, and then attaches a fresh one.
 * This order stops setText from writing into the item and stops a recycled row from updating the
 * item it showed before.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.SprayPart3
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import java.math.BigDecimal

class ViewHolder3(parent: ViewGroup) :
        BaseViewHolder<Any>(parent
                , R.layout.spraypaint_recycler_scheme_part3) {
    init {
        // Price filters are installed once per holder here rather than on every bind, because the
        // same fields are reused across items.
        itemView.findViewById<EditText>(R.id.etPart3Org).filterPrice(BigDecimal("0.01"), BigDecimal("10000.0"), 2)
        itemView.findViewById<EditText>(R.id.etPart3Real).filterPrice(BigDecimal("0.01"), BigDecimal("10000.0"), 2)
    }

    override fun setData(data: Any?) {
        super.setData(data)
        if (data == null || data !is SprayPart3) return
        itemView.findViewById<TextView>(R.id.tvPart3Name).text = data.title

        //移除监听
        val listenerOrg = itemView.findViewById<EditText>(R.id.etPart3Org).getTag(R.id.etPart3Org)
        // On a holder's first bind the tag is empty, so nothing is removed.
        if (listenerOrg is TextWatcher) {
            itemView.findViewById<EditText>(R.id.etPart3Org).removeTextChangedListener(listenerOrg)
        }
        val listenerReal = itemView.findViewById<EditText>(R.id.etPart3Real).getTag(R.id.etPart3Real)
        if (listenerReal is TextWatcher) {
            itemView.findViewById<EditText>(R.id.etPart3Real).removeTextChangedListener(listenerReal)
        }

        // No watcher is attached at this point, so loading the stored prices does not write them
        // back into the item.
        itemView.findViewById<EditText>(R.id.etPart3Org).setText(data.originalPrice)
        itemView.findViewById<EditText>(R.id.etPart3Real).setText(data.discountPrice)

        //设置监听
        val newListenerOrg = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Stores the trimmed text, so clearing the field leaves an empty string rather
                // than null.
                data.originalPrice = s?.toString()?.trim()
            }
        }
        // The tag lets the next setData on this holder find this watcher and detach it before
        // rebinding.
        itemView.findViewById<EditText>(R.id.etPart3Org).setTag(R.id.etPart3Org, newListenerOrg)
        itemView.findViewById<EditText>(R.id.etPart3Org).addTextChangedListener(newListenerOrg)

        val newListenerReal = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                data.discountPrice = s?.toString()?.trim()
            }
        }
        itemView.findViewById<EditText>(R.id.etPart3Real).setTag(R.id.etPart3Real, newListenerReal)
        itemView.findViewById<EditText>(R.id.etPart3Real).addTextChangedListener(newListenerReal)
    }
}
