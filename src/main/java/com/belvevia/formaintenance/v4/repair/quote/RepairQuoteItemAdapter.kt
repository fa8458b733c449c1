/*
 * Binds the editable material rows of a repair quote into a swipeable list, with one of two row
 * layouts chosen by thePrice when holders are created. Each bind first detaches the TextWatchers
 * left on the recycled views and fills the fields from the RepairOfferItemMaterialsDto. It then
 * sets input limits and colours and attaches fresh watchers. Each watcher writes an edit back into
 * that same DTO and then calls onMaterialChange with it and the row position. Deletion is only
 * reported through onDelete, and the adapter never removes a row itself. Watchers are kept in view
 * tags keyed by each field's own id, which is how a later bind finds and detaches them.
 */
package com.belvevia.formaintenance.v4.repair.quote

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.adapter.BaseSwipeLayoutAdapter
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemMaterialsDto
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.arch.common.extension.safeDouble
import com.jallalor.arch.common.extension.safeInt
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.v4_repair_recycler_quote_item.view.*

import java.math.BigDecimal

/**
 * Rows are RepairOfferItemMaterialsDto objects edited in place, so callers read the edited values
 * back from the same DTO instances held by the adapter.
 */
class RepairQuoteItemAdapter(context: Context) : BaseSwipeLayoutAdapter<RepairOfferItemMaterialsDto>(context) {
    /**
     * Selects the bid layout or the fixed-price layout for new rows.
     */
    var thePrice: ThePrice = ThePrice.BID
    /**
     * Called with the row's DTO and its position when a delete control is tapped. In the bid
     * layout both the trash icon and the text delete control call it; in the fixed layout only the
     * trash icon does.
     */
    var onDelete: ((RepairOfferItemMaterialsDto, Int) -> Unit)? = null
    /**
     * Called after every text change in any watched field, so once per keystroke. The DTO passed
     * in already holds the new text.
     */
    var onMaterialChange: ((RepairOfferItemMaterialsDto, Int) -> Unit)? = null
    var parent: ViewParent? = null
    var onMaterialGoodsPicker: ((RepairOfferItemMaterialsDto) -> Unit)? = null

    /**
     * viewType is ignored and thePrice is read only when a holder is created. Changing thePrice
     * later affects only holders built afterwards; existing holders keep the layout they were
     * created with.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return if (thePrice == ThePrice.BID) {
            ViewHolderBid(parent)
        } else {
            ViewHolderFixed(parent)
        }
    }

    /**
     * Bid layout with five editable fields bound to material, materialPrice, materialNum,
     * hourPrice and hour of the DTO.
     */
    inner class ViewHolderBid(parent: ViewGroup?) : BaseViewHolder<RepairOfferItemMaterialsDto>(parent!!, R.layout.v4_repair_recycler_quote_item) {
        override fun setData(data: RepairOfferItemMaterialsDto?) {
            super.setData(data)
            if (data != null) {
                // Drop watchers from a previous bind so the setText calls below don't fire them
                val materialNameWatcher = itemView.etMaterialName.getTag(R.id.etMaterialName)
                val materialPriceWatcher = itemView.etMaterialPrice.getTag(R.id.etMaterialPrice)
                val workPriceWatcher = itemView.etWorkPrice.getTag(R.id.etWorkPrice)
                val workTimeWatcher = itemView.etWorkTimeNum.getTag(R.id.etWorkTimeNum)
                val cvMaterialWatcher = itemView.cvMaterial.getTag(R.id.cvMaterial)
                // Without this removal, a recycled view would keep the watcher that closes over
                // the previously bound DTO. The setText calls below would then write this row's
                // values into that older object and report it through onMaterialChange.
                if (materialNameWatcher is TextWatcher) {
                    itemView.etMaterialName.removeTextChangedListener(materialNameWatcher)

                }
                if (materialPriceWatcher is TextWatcher) {
                    itemView.etMaterialPrice.removeTextChangedListener(materialPriceWatcher)
                }
                if (workPriceWatcher is TextWatcher) {
                    itemView.etWorkPrice.removeTextChangedListener(workPriceWatcher)
                }
                if (workTimeWatcher is TextWatcher) {
                    itemView.etWorkTimeNum.removeTextChangedListener(workTimeWatcher)
                }
                if (cvMaterialWatcher is TextWatcher) {
                    itemView.cvMaterial.removeTextChangedListener(cvMaterialWatcher)
                }
                // The text is set while no watcher of this adapter is attached. Binding therefore
                // neither rewrites the DTO nor fires onMaterialChange.
                itemView.etMaterialName.setText(data?.material)
                itemView.etMaterialPrice.setText(data?.materialPrice)
                itemView.cvMaterial.setText(data?.materialNum)
                itemView.etWorkPrice.setText(data?.hourPrice)
                itemView.etWorkTimeNum.setText(data?.hour)
                // The label index is 1-based, so the row at dataPosition 0 shows 材料1 and the row
                // at 2 shows 材料3.
                itemView.tvMaterialIndex.text = "材料${dataPosition + 1}"

                // The decimal bounds are built from strings such as "0.0" and "100000.0", so each
                // BigDecimal is exact. The material price gets 0 to 100000 with 2 as the last
                // argument, and the count gets 0 to 100 with 0.
                itemView.etMaterialPrice.filterPrice(BigDecimal(0.0.toString()), BigDecimal(100000.0.toString()), 2)
                itemView.cvMaterial.filterPrice(BigDecimal.valueOf(0), BigDecimal.valueOf(100), 0)
                // The work price gets 0 to 10000 with 2, and the work hours get 0 to 100 with 0,
                // matching the count field.
                itemView.etWorkPrice.filterPrice(BigDecimal(0.0.toString()), BigDecimal(10000.0.toString()), 2)
                itemView.etWorkTimeNum.filterPrice(BigDecimal.valueOf(0), BigDecimal.valueOf(100), 0)
                // The currency label turns companyOrange once a price is present and uses
                // qd_text_22 when the text is empty. The price watchers below repeat this check on
                // every edit, so the colour keeps following the text.
                if (!TextUtils.isEmpty(data.materialPrice)) {
                    itemView.labelMaterialPriceRmb.setTextColor(ContextCompat.getColor(context, R.color.companyOrange))
                } else {
                    itemView.labelMaterialPriceRmb.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                }
                if (!TextUtils.isEmpty(data.hourPrice)) {
                    itemView.labelWorkPriceRmb.setTextColor(ContextCompat.getColor(context, R.color.companyOrange))
                } else {
                    itemView.labelWorkPriceRmb.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                }

                // Counts and hours are drawn in grey qd_text_99 unless safeDouble gives more than
                // 0. For example "0" stays grey while "2" turns qd_text_22.
                if (data.materialNum.safeDouble() > 0.0) {
                    itemView.cvMaterial.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                } else {
                    itemView.cvMaterial.setTextColor(ContextCompat.getColor(context, R.color.qd_text_99))
                }
                if (data.hour.safeDouble() > 0.0) {
                    itemView.etWorkTimeNum.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                } else {
                    itemView.etWorkTimeNum.setTextColor(ContextCompat.getColor(context, R.color.qd_text_99))
                }

                // On DOWN the parent is asked not to intercept, so the swipe gesture stays with
                // this row; on UP interception is allowed again. Returning false leaves the event
                // itself to the swipe layout.
                itemView.slItem.setOnTouchListener(View.OnTouchListener { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> parent?.requestDisallowInterceptTouchEvent(true)
                        MotionEvent.ACTION_UP -> parent?.requestDisallowInterceptTouchEvent(false)
                    }
                    false
                })
                // dataPosition is read inside the lambda when it runs, not at bind time, so the
                // callback reports the holder's position at the moment of the tap. data, by
                // contrast, is the DTO captured by this bind.
                itemView.ivTrash.setOnClickListener(View.OnClickListener {
                    onDelete?.invoke(data, dataPosition)
                })


                itemView.tvMaterialDelete.setOnClickListener(View.OnClickListener {
                    onDelete?.invoke(data, dataPosition)
                })
                itemView.ivArrowMaterialName.setThrottleOnClickListener {
                }
                // Each watcher closes over this bind's data, which is why it must be detached on
                // the next bind. It stores the new text in the DTO before notifying, so
                // onMaterialChange always sees the updated field.
                val newListenerEtMaterialName = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        data?.material = s.toString()
                        onMaterialChange?.invoke(data, dataPosition)
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }
                }
                val newListenerEtMaterialPrice = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        data?.materialPrice = s.toString()
                        onMaterialChange?.invoke(data, dataPosition)

                        // Recomputed on each edit. For example, deleting the last digit switches
                        // the label back to qd_text_22.
                        if (!TextUtils.isEmpty(data.materialPrice)) {
                            itemView.labelMaterialPriceRmb.setTextColor(ContextCompat.getColor(context, R.color.companyOrange))
                        } else {
                            itemView.labelMaterialPriceRmb.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }

                }
                val newListenerEtWorkPrice = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        data?.hourPrice = s.toString()
                        onMaterialChange?.invoke(data, dataPosition)
                        if (!TextUtils.isEmpty(data.hourPrice)) {
                            itemView.labelWorkPriceRmb.setTextColor(ContextCompat.getColor(context, R.color.companyOrange))
                        } else {
                            itemView.labelWorkPriceRmb.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }

                }
                val newListenerEtWorkTimeNum = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    // The hour text is stored as typed, and only the colour uses safeDouble, so an
                    // entry such as "0" is kept in the DTO but shown grey.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        data?.hour = s.toString()
                        onMaterialChange?.invoke(data, dataPosition)

                        if (data.hour.safeDouble() > 0.0) {
                            itemView.etWorkTimeNum.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                        } else {
                            itemView.etWorkTimeNum.setTextColor(ContextCompat.getColor(context, R.color.qd_text_99))
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }

                }
                val newListenerCvMaterial = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    // The count is stored as the raw text; any parsing happens only through
                    // safeDouble for the colour choice.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        data?.materialNum = s.toString()
                        onMaterialChange?.invoke(data, dataPosition)
                        if (data.materialNum.safeDouble() > 0.0) {
                            itemView.cvMaterial.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                        } else {
                            itemView.cvMaterial.setTextColor(ContextCompat.getColor(context, R.color.qd_text_99))
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }

                }

                // Each watcher is tagged under the same id key that the removal step above reads,
                // so the next bind finds it. The order of tagging and adding does not matter,
                // because the tag is only read at the next bind.
                itemView.etMaterialName.setTag(R.id.etMaterialName, newListenerEtMaterialName)
                itemView.etMaterialName.addTextChangedListener(newListenerEtMaterialName)
                itemView.etMaterialPrice.setTag(R.id.etMaterialPrice, newListenerEtMaterialPrice)
                itemView.etMaterialPrice.addTextChangedListener(newListenerEtMaterialPrice)
                itemView.etWorkPrice.setTag(R.id.etWorkPrice, newListenerEtWorkPrice)
                itemView.etWorkPrice.addTextChangedListener(newListenerEtWorkPrice)
                itemView.etWorkTimeNum.setTag(R.id.etWorkTimeNum, newListenerEtWorkTimeNum)
                itemView.etWorkTimeNum.addTextChangedListener(newListenerEtWorkTimeNum)
                itemView.cvMaterial.addTextChangedListener(newListenerCvMaterial)
                itemView.cvMaterial.setTag(R.id.cvMaterial, newListenerCvMaterial)
            }
        }

    }

    /**
     * Fixed-price layout with three editable fields bound to material, materialNum and hour. There
     * are no price fields here, so only those three watchers are tagged and swapped on each bind.
     */
    inner class ViewHolderFixed(parent: ViewGroup?) : BaseViewHolder<RepairOfferItemMaterialsDto>(parent!!, R.layout.v4_repair_recycler_grab_item) {

        override fun setData(data: RepairOfferItemMaterialsDto?) {
            super.setData(data)
            if (data != null) {
                val etMaterialName = itemView.etMaterialName
                val etWorkTimeNum = itemView.etWorkTimeNum
                val cvMaterial = itemView.cvMaterial
                val swipLayout = itemView.slItem
                val trashView = itemView.ivTrash
                // Drop watchers from a previous bind so the setText calls below don't fire them
                val materialNameWatcher = etMaterialName.getTag(R.id.etMaterialName)
                val workTimeWatcher = etWorkTimeNum.getTag(R.id.etWorkTimeNum)
                val cvMaterialWatcher = cvMaterial.getTag(R.id.cvMaterial)
                if (materialNameWatcher is TextWatcher) {
                    etMaterialName.removeTextChangedListener(materialNameWatcher)
                }
                if (workTimeWatcher is TextWatcher) {
                    etWorkTimeNum.removeTextChangedListener(workTimeWatcher)
                }
                if (cvMaterialWatcher is TextWatcher) {
                    cvMaterial.removeTextChangedListener(cvMaterialWatcher)
                }
                etMaterialName.setText(data?.material)
                // The count is displayed in the integer form returned by safeInt, which can differ
                // from the stored string. The DTO keeps its original materialNum, because no
                // watcher is attached while this text is set.
                cvMaterial.setText(data?.materialNum.safeInt().toString())
                etWorkTimeNum.setText(data?.hour)

                cvMaterial.filterPrice(BigDecimal(0.0.toString()), BigDecimal(100.0.toString()), 0)
                // The hours field here gets 2 as the last filterPrice argument, where the bid
                // layout passes 0 for the same field. The count gets 0 to 100 with 0 in both
                // layouts.
                etWorkTimeNum.filterPrice(BigDecimal(0.0.toString()), BigDecimal(100.0.toString()), 2)
                // The same grey-or-normal rule as the bid holder applies: a value above 0 from
                // safeDouble selects qd_text_22, and anything else selects qd_text_99.
                if (data.materialNum.safeDouble() > 0.0) {
                    itemView.cvMaterial.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                } else {
                    itemView.cvMaterial.setTextColor(ContextCompat.getColor(context, R.color.qd_text_99))
                }
                if (data.hour.safeDouble() > 0.0) {
                    itemView.etWorkTimeNum.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                } else {
                    itemView.etWorkTimeNum.setTextColor(ContextCompat.getColor(context, R.color.qd_text_99))
                }
                itemView.ivArrowMaterialName.setThrottleOnClickListener {
                }
                // Disallow-intercept is requested on every touch event, not only on DOWN as in the
                // bid holder. Returning false still lets the swipe layout handle the event.
                swipLayout.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        parent?.requestDisallowInterceptTouchEvent(true)
                        return false
                    }
                })
                // Only the trash icon reports deletion in this layout. dataPosition is read when
                // the click happens.
                trashView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onDelete?.invoke(data, dataPosition)
                    }
                })
                // These watchers also close over this bind's data and update the DTO before
                // calling onMaterialChange, like those in the bid holder.
                val newListenerEtMaterialName = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        data?.material = s.toString()
                        onMaterialChange?.invoke(data, dataPosition)
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }
                }
                val newListenerEtWorkTimeNum = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        data?.hour = s.toString()
                        onMaterialChange?.invoke(data, dataPosition)
                        if (data.hour.safeDouble() > 0.0) {
                            itemView.etWorkTimeNum.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                        } else {
                            itemView.etWorkTimeNum.setTextColor(ContextCompat.getColor(context, R.color.qd_text_99))
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }

                }
                val newListenerCvMaterial = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        data?.materialNum = s.toString()
                        onMaterialChange?.invoke(data, dataPosition)
                        if (data.materialNum.safeDouble() > 0.0) {
                            itemView.cvMaterial.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                        } else {
                            itemView.cvMaterial.setTextColor(ContextCompat.getColor(context, R.color.qd_text_99))
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }

                }
                // The watchers use the same tag keys as the removal step at the top of this
                // method, so the next bind of this holder detaches exactly these watchers.
                etMaterialName.addTextChangedListener(newListenerEtMaterialName)
                etMaterialName.setTag(R.id.etMaterialName, newListenerEtMaterialName)
                etWorkTimeNum.addTextChangedListener(newListenerEtWorkTimeNum)
                etWorkTimeNum.setTag(R.id.etWorkTimeNum, newListenerEtWorkTimeNum)
                cvMaterial.addTextChangedListener(newListenerCvMaterial)
                cvMaterial.setTag(R.id.cvMaterial, newListenerCvMaterial)
            }
        }

    }

    /**
     * The same id is returned for every position. Both row layouts use slItem for their swipe
     * layout, so it fits either holder type.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.slItem
    }


}
