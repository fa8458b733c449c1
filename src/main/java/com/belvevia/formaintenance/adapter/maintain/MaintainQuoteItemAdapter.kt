/*
 * Binds each MaintainOfferItemMaterialsDto to a swipeable row with fields for material name,
 * material price, quantity, hourly price and hours, and writes typed values straight back into
 * that same DTO. Each field's TextWatcher is stored as a view tag keyed by the field's id, so a
 * recycled holder can find and remove the previous row's watchers before new text is set. Edits,
 * deletions and taps on the material name are passed to the host through the nullable callback
 * properties. The host should assign those callbacks and parent before rows are bound, because a
 * callback that is still null is skipped silently.
 */
package com.belvevia.formaintenance.adapter.maintain

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.ViewParent

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.adapter.BaseSwipeLayoutAdapter
import com.belvevia.formaintenance.module.common.kt.cannotEdit
import com.belvevia.formaintenance.module.common.kt.drawableRight
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemMaterialsDto
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.arch.common.extension.safeDouble
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder

import kotlinx.android.synthetic.main.v4_repair_recycler_quote_item.view.*

import java.math.BigDecimal

class MaintainQuoteItemAdapter(context: Context) :
    BaseSwipeLayoutAdapter<MaintainOfferItemMaterialsDto>(context) {

    /**
     * Scrolling ancestor that is asked to stop intercepting touches when a row's swipe layout is
     * touched; if it is null, no request is made.
     */
    var parent: ViewParent? = null
    /**
     * Called with the position first and then the DTO, which is the opposite order to
     * onMaterialChange and onDelete.
     */
    var onMaterialPickerAction: ((Int, MaintainOfferItemMaterialsDto) -> Unit)? = null
    /**
     * Fired from every field watcher after the new value has been written into the DTO, so the
     * handler can read the updated object.
     */
    var onMaterialChange: ((MaintainOfferItemMaterialsDto, Int) -> Unit)? = null
    /**
     * Fired by both the trash icon and the delete text view, with the same DTO and position.
     */
    var onDelete: ((MaintainOfferItemMaterialsDto, Int) -> Unit)? = null

    /**
     * Every view type gets the same holder, which inflates the quote item layout into the given
     * parent.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        // ViewHolderFixed unwraps parent with !!, so a null parent throws here.
        return ViewHolderFixed(parent)
    }

    /**
     * Returns the same id for every position, so each row's swipe layout is the slItem view in its
     * inflated layout.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.slItem
    }


    /**
     * Holder for one material row; setData rebinds all fields and listeners each time the holder
     * is reused.
     */
    inner class ViewHolderFixed(parent: ViewGroup?) : BaseViewHolder<MaintainOfferItemMaterialsDto>(parent!!, R.layout.v4_repair_recycler_quote_item) {

        /**
         * A null data leaves the view unchanged; otherwise the steps are: detach old watchers,
         * fill the fields, set filters and colours, wire clicks, then attach fresh watchers.
         */
        override fun setData(data: MaintainOfferItemMaterialsDto?) {
            super.setData(data)
            data?.let {

                //移除旧监听
                val materialNameWatcher =
                    itemView.etMaterialName.getTag(R.id.etMaterialName) as? TextWatcher
                // Each tag is read with a safe cast, so a view that has not yet been tagged yields
                // null and nothing is removed.
                val materialPriceWatcher =
                    itemView.etMaterialPrice.getTag(R.id.etMaterialPrice) as? TextWatcher
                val workPriceWatcher =
                    itemView.etWorkPrice.getTag(R.id.etWorkPrice) as? TextWatcher
                val workTimeWatcher =
                    itemView.etWorkTimeNum.getTag(R.id.etWorkTimeNum) as? TextWatcher
                val materialNumWatcher =
                    itemView.cvMaterial.getTag(R.id.cvMaterial) as? TextWatcher
                // Removal must come before the setText calls below; otherwise the old watchers
                // would fire and write this row's values into the previously bound DTO.
                materialNameWatcher?.run { itemView.etMaterialName.removeTextChangedListener(this) }
                materialPriceWatcher?.run { itemView.etMaterialPrice.removeTextChangedListener(this) }
                workPriceWatcher?.run { itemView.etWorkPrice.removeTextChangedListener(this) }
                workTimeWatcher?.run { itemView.etWorkTimeNum.removeTextChangedListener(this) }
                materialNumWatcher?.run { itemView.cvMaterial.removeTextChangedListener(this) }

                itemView.etMaterialName.drawableRight(R.drawable.qd_icon_next)
                itemView.etMaterialName.setText(it.material)
                itemView.etMaterialPrice.setText(it.materialPrice)
                // A null quantity is shown as "0".
                itemView.cvMaterial.setText((it.materialNum ?: 0).toString())
                itemView.etWorkPrice.setText(it.hourPrice)
                itemView.etWorkTimeNum.setText(it.hour)

                itemView.etMaterialName.cannotEdit()
                itemView.etMaterialPrice.cannotEdit()
                itemView.etWorkPrice.cannotEdit()
                // Bounds are built from strings like "0.0" so that the BigDecimal values are exact
                // rather than binary double approximations; prices pass 2 as the last argument and
                // counts pass 0.
                itemView.etMaterialPrice.filterPrice(BigDecimal(0.0.toString()), BigDecimal(100000.0.toString()), 2)
                itemView.cvMaterial.filterPrice(BigDecimal.valueOf(0.toLong()), BigDecimal.valueOf(100.toLong()), 0)
                itemView.etWorkPrice.filterPrice(BigDecimal(0.0.toString()), BigDecimal(10000.0.toString()), 2)
                itemView.etWorkTimeNum.filterPrice(BigDecimal.valueOf(0.toLong()), BigDecimal.valueOf(100.toLong()), 0)
                // The initial colour follows the bound value, for example "12.5" gives orange and
                // "0" gives qd_text_22; the price watchers repeat this rule on every edit.
                if (it.materialPrice.safeDouble() > 0) {
                    itemView.labelMaterialPriceRmb.setTextColor(ContextCompat.getColor(context, R.color.companyOrange))
                    itemView.etMaterialPrice.setTextColor(ContextCompat.getColor(context, R.color.companyOrange))
                } else {
                    itemView.labelMaterialPriceRmb.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                    itemView.etMaterialPrice.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                }

                if (it.hourPrice.safeDouble() > 0) {
                    itemView.labelWorkPriceRmb.setTextColor(ContextCompat.getColor(context, R.color.companyOrange))
                    itemView.etWorkPrice.setTextColor(ContextCompat.getColor(context, R.color.companyOrange))
                } else {
                    itemView.labelWorkPriceRmb.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                    itemView.etWorkPrice.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                }

                // Quantity and hours use a different pair of colours from the prices: qd_text_22
                // when the value is positive and the dimmer qd_text_99 otherwise.
                if ((it.materialNum ?: 0) > 0) {
                    itemView.cvMaterial.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                    itemView.cvMaterial.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                } else {
                    itemView.cvMaterial.setTextColor(ContextCompat.getColor(context, R.color.qd_text_99))
                }

                if (it.hour.safeDouble() > 0) {
                    itemView.etWorkTimeNum.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                } else {
                    itemView.etWorkTimeNum.setTextColor(ContextCompat.getColor(context, R.color.qd_text_99))
                }

                // dataPosition is read when the click happens, not when the row is bound.
                itemView.etMaterialName.setOnClickListener {
                    onMaterialPickerAction?.invoke(dataPosition, data)
                }
                // keep the enclosing scroll container from stealing the swipe gesture
                itemView.slItem.setOnTouchListener { _, _ ->
                    parent?.requestDisallowInterceptTouchEvent(true)
                    // Returning false leaves the event unconsumed, so the swipe layout still
                    // handles the gesture after the request above.
                    false
                }
                itemView.ivTrash.setOnClickListener {
                    onDelete?.invoke(data, dataPosition)
                }

                //更新值
                val nameWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // The raw text is stored as is, so clearing the field stores an empty
                        // string.
                        data.material = s.toString()
                        onMaterialChange?.invoke(data, dataPosition)
                    }

                    override fun afterTextChanged(
                            s: Editable?
                    ) {
                    }
                }

                val priceWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        data.materialPrice = s.toString()
                        onMaterialChange?.invoke(data, dataPosition)
                        // Recolours while typing, for example going from "0" to "3" switches the
                        // label and the field to orange.
                        if (data.materialPrice.safeDouble() > 0) {
                            itemView.labelMaterialPriceRmb.setTextColor(ContextCompat.getColor(context, R.color.companyOrange))
                            itemView.etMaterialPrice.setTextColor(ContextCompat.getColor(context, R.color.companyOrange))
                        } else {
                            itemView.labelMaterialPriceRmb.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                            itemView.etMaterialPrice.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                        }
                    }

                    override fun afterTextChanged(
                            s: Editable?
                    ) {
                    }
                }

                val workPriceWatcherNew = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        data.hourPrice = s.toString()
                        onMaterialChange?.invoke(data, dataPosition)
                        // Uses the same rule as the material price: orange above zero, qd_text_22
                        // otherwise.
                        if (data.hourPrice.safeDouble() > 0) {
                            itemView.labelWorkPriceRmb.setTextColor(ContextCompat.getColor(context, R.color.companyOrange))
                            itemView.etWorkPrice.setTextColor(ContextCompat.getColor(context, R.color.companyOrange))
                        } else {
                            itemView.labelWorkPriceRmb.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                            itemView.etWorkPrice.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                        }

                    }

                    override fun afterTextChanged(
                            s: Editable?
                    ) {
                    }
                }
                val workTimeWatcherNew = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        data.hour = s.toString()
                        onMaterialChange?.invoke(data, dataPosition)
                        // The hours count turns qd_text_22 once it is positive and qd_text_99 at
                        // zero.
                        if (data.hour.safeDouble() > 0) itemView.etWorkTimeNum.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22)) else itemView.etWorkTimeNum.setTextColor(ContextCompat.getColor(context, R.color.qd_text_99))
                    }

                    override fun afterTextChanged(
                            s: Editable?
                    ) {
                    }
                }

                val materialNumWatcherNew = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Empty text is ignored, so clearing a quantity of 5 leaves materialNum at
                        // 5 and no change callback fires.
                        if (!TextUtils.isEmpty(s)) {
                            data.materialNum = s.toString().toInt()
                            onMaterialChange?.invoke(data, dataPosition)
                            if ((data.materialNum ?: 0) > 0) {
                                itemView.cvMaterial.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                            } else {
                                itemView.cvMaterial.setTextColor(ContextCompat.getColor(context, R.color.qd_text_99))
                            }
                        }
                    }

                    override fun afterTextChanged(
                            s: Editable?
                    ) {
                    }
                }

                // Each watcher is tagged and then added; the tag is what lets the next setData
                // remove it.
                itemView.etMaterialName.setTag(R.id.etMaterialName, nameWatcher)
                itemView.etMaterialName.addTextChangedListener(nameWatcher)

                itemView.etMaterialPrice.setTag(R.id.etMaterialPrice, priceWatcher)
                itemView.etMaterialPrice.addTextChangedListener(priceWatcher)

                itemView.etWorkPrice.setTag(R.id.etWorkPrice, workPriceWatcherNew)
                itemView.etWorkPrice.addTextChangedListener(workPriceWatcherNew)

                itemView.etWorkTimeNum.setTag(R.id.etWorkTimeNum, workTimeWatcherNew)
                itemView.etWorkTimeNum.addTextChangedListener(workTimeWatcherNew)

                // The tag key must stay R.id.cvMaterial to match the lookup at the start of
                // setData.
                itemView.cvMaterial.addTextChangedListener(materialNumWatcherNew)
                itemView.cvMaterial.setTag(R.id.cvMaterial, materialNumWatcherNew)

                // This is a second delete trigger alongside ivTrash, with identical arguments.
                itemView.tvMaterialDelete.setOnClickListener {
                    onDelete?.invoke(data, dataPosition)
                }
            }
        }
    }
}
