/*
 * Lays out one header row and then price rows in a single RecyclerView. Position 0 is the company
 * header, positions 1 to data.size map to data, and the positions after that map to
 * dataDeductibles. Each price row writes typed text straight into its item's price and then calls
 * the total-price callback, so the host reads prices back from the items. setCompanyBean only
 * stores the company, so the header changes on the next bind.
 */
package com.belvevia.formaintenance.adapter

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceInfoDto.CarInsuranceItem
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.PublishServiceItem
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.ItemsBean

/**
 * 车险报价: 第一行为保险公司 (点击选择), 其后每个投保项目一行填写保费, 再后为勾选了不计免赔的商业险
 * 各一行不计免赔保费 (dataDeductibles). 任一保费变化都通知 onTotalPriceChangeListener.
 */
class InsuranceOfferPriceAdapter2(
    private val activity: Activity?,
    private var companyBean: PublishServiceItem?,
    private val data: List<CarInsuranceItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnOfferPriceClickListener {
        fun onHeaderClick()
        fun onTotalPriceChangeListener()
    }

    private var listener: OnOfferPriceClickListener? = null

    /** One "不计免赔" row for each commercial item insured with excluding = 1; prices typed here. */
    val dataDeductibles: MutableList<CarInsuranceItem> = data
        .filter { it.type == ItemsBean.TYPE_COMMERCIAL && it.excluding == 1 }
        .map { it.copy(price = "", type = ItemsBean.TYPE_COMMERCIAL_ADDITIONAL) }
        .toMutableList()

    fun setOnOfferPriceClickListener(listener: OnOfferPriceClickListener?) {
        this.listener = listener
    }

    fun setCompanyBean(companyBean: PublishServiceItem?) {
        this.companyBean = companyBean
    }

    /**
     * Fires the same callback that typing does, for totals that change outside the rows.
     */
    fun onTotalPriceChange() {
        listener?.onTotalPriceChangeListener()
    }

    /**
     * For example, three items, two of them commercial with excluding = 1, give 1 + 3 + 2 = 6
     * rows.
     */
    override fun getItemCount(): Int = 1 + data.size + dataDeductibles.size

    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Falls back to the parent's context when no activity was given.
        val inflater = LayoutInflater.from(activity ?: parent.context)
        val layout = if (viewType == TYPE_HEADER) R.layout.item_insurance_offerprice_header else R.layout.item_insurance_offerprice2
        return object : RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (position == 0) {
            view.findViewById<TextView>(R.id.tvInsuranceCompany).text = companyBean?.name ?: "请选择保险公司"
            view.setOnClickListener { listener?.onHeaderClick() }
            return
        }
        // With three data items, position 4 gives index 3, which is past data, so the row takes
        // dataDeductibles[0].
        val item = if (position - 1 < data.size) data[position - 1] else dataDeductibles[position - 1 - data.size]
        view.findViewById<TextView>(R.id.tvInsuranceName).text =
            if (item.type == ItemsBean.TYPE_COMMERCIAL_ADDITIONAL) "不计免赔-" + item.insuranceItem else item.insuranceItem
        view.findViewById<TextView>(R.id.tvProperty).text = item.property
        val edtPrice = view.findViewById<EditText>(R.id.edtPrice)
        // A recycled row keeps its watcher in the tag: drop it before showing another item's price.
        (edtPrice.tag as? TextWatcher)?.let { edtPrice.removeTextChangedListener(it) }
        // The price is set before the new watcher is added, so showing the stored price neither
        // writes it back nor fires the total callback.
        edtPrice.setText(item.price)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                item.price = s.toString()
                listener?.onTotalPriceChangeListener()
            }
        }
        edtPrice.addTextChangedListener(watcher)
        edtPrice.tag = watcher
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }
}
