/*
 * Recomputes a material's labour charge as the work-hours field is edited. On each change it
 * stores the new hours in hct and resets the discount display to "0". It then multiplies the
 * item's work unit price by the hours and writes the scaled result to hop, to hap and to the
 * real-price view. Any exception is caught and printed.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.belvevia.formaintenance.v4.base.repository.service.goods.getWorkUnitPrice

/**
 * 工时输入监听
 */
class WorkNumTextWatcher(
    private val item: MaintainSchemeProjectMaterial,
    private val edtWorkDiscountMoney: TextView,
    private val edtWorkTimeNum: EditText,
    private val edtWorkRealPrice: TextView
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        try {
            //工时数
            item.hct = s.toString()
            edtWorkDiscountMoney.text = "0"
            //工费=工时单价 X 工时数
            val hop =
                NumberUtils.multiply(item.getWorkUnitPrice()!!.toDouble(), edtWorkTimeNum.text.toString().toDouble())
            item.hop = NumberUtils.sacleNumber(hop.toString())
            //工费（减去折扣）
            item.hap = item.hop
            edtWorkRealPrice.text = NumberUtils.sacleNumber(item.hap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
