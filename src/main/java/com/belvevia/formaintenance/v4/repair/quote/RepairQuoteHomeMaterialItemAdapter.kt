/*
 * Binds a swipeable list of editable material rows for a repair quote. Each row writes its edits
 * straight back into its bound RepairOfferItemMaterialsDto and reports them through
 * onMaterialChange. The thePrice field chooses which row layout is created: ViewHolderBid adds
 * unit-price fields, and ViewHolderFixed has only the name, material count and work hours. Both
 * holders use the same bind order: colour the fields, set the click and touch handlers, detach the
 * watchers stored in the view tags, write the data into the fields, then attach and store new
 * watchers. Deletion is left to the owner through onDelete.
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
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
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
import com.jallalor.swipelayout.SwipeLayout
import java.math.BigDecimal

/**
 * Holders are inner classes, so they read the adapter's parent, thePrice callbacks and context
 * directly; each callback is set by the owner, and a null callback makes the matching event a
 * no-op.
 */
class RepairQuoteHomeMaterialItemAdapter constructor(context: Context) :
    BaseSwipeLayoutAdapter<RepairOfferItemMaterialsDto>(context) {

    /**
     * Outer container whose touch interception is switched off when a row's SwipeLayout is
     * touched; if it is never set, rows still work but the container may take the swipe gesture.
     */
    var parent: ViewParent? = null
    /**
     * Read only when a holder is created, so it must be set before the list first builds its rows;
     * holders already created keep the layout they were built with.
     */
    var thePrice: ThePrice = ThePrice.BID
    /**
     * Called with the edited DTO and its position after every keystroke in any field, and also
     * when the material name field is clicked, so it runs often and must be cheap.
     */
    var onMaterialChange: ((material: RepairOfferItemMaterialsDto, position: Int) -> Unit)? = null
    /**
     * Called by the trash view, and in the bid layout also by the delete label; this adapter
     * removes nothing itself, so the owner must update the data.
     */
    var onDelete: ((material: RepairOfferItemMaterialsDto, position: Int) -> Unit)? = null

    /**
     * viewType is ignored, so every row in one adapter uses the same holder class; parent is
     * non-null asserted inside each holder constructor.
     */
    override fun OnCreateViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder<*> {
        return if (thePrice == ThePrice.BID)
            ViewHolderBid(parent)
        else
            ViewHolderFixed(parent)
    }

    /**
     * Every position returns the same id, which relies on both row layouts containing a
     * SwipeLayout with id slItem.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.slItem
    }

    /**
     * Row layout for the fixed case: material name, material count and work hours, with no price
     * fields.
     */
    inner class ViewHolderFixed(parent: ViewGroup?) :
        BaseViewHolder<RepairOfferItemMaterialsDto>(parent!!, R.layout.qd_item_repair_fix_home_material) {

        /**
         * Called on every bind, including when a recycled view gets a different DTO, so it must
         * clear the previous row's watchers before it writes new text.
         */
        override fun setData(data: RepairOfferItemMaterialsDto?) {
            super.setData(data)
            // A null item leaves the recycled view showing whatever it held before, including its
            // old watchers.
            if (data == null) {
                return
            }
            // These fields are typed as TextView only to set text; the same ids are looked up as
            // EditText further down for colours, filters and watchers.
            val edtMaterialName: TextView = itemView.findViewById(R.id.edtMaterialName)
            val edtWorkCount: TextView = itemView.findViewById(R.id.edtWorkCount)
            val edtMaterialCount: TextView = itemView.findViewById(R.id.edtMaterialCount)

            // Initial colour mirrors the watcher rule: a positive count is shown in qd_text_22,
            // and zero or less in qd_text_99, so a recycled row is coloured correctly before any
            // typing.
            if (data.materialNum.safeDouble() > 0) {
                (itemView.findViewById<EditText>(R.id.edtMaterialCount)).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_text_22
                    )
                )

            } else {
                (itemView.findViewById<EditText>(R.id.edtMaterialCount)).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_text_99
                    )
                )
            }

            // Same positive-or-not colour rule, applied to the work hours field.
            if (data.hour.safeDouble() > 0) {
                (itemView.findViewById<EditText>(R.id.edtWorkCount)).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_text_22
                    )
                )
            } else {
                (itemView.findViewById<EditText>(R.id.edtWorkCount)).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_text_99
                    )
                )
            }

            // Stops the outer container from intercepting this gesture, so a horizontal swipe on
            // the row reaches the SwipeLayout instead of scrolling the list.
            val slItem: SwipeLayout = itemView.findViewById(R.id.slItem)
            slItem.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    this@RepairQuoteHomeMaterialItemAdapter.parent?.requestDisallowInterceptTouchEvent(
                        true
                    )
                    // Returning false leaves the event unconsumed, so the SwipeLayout still
                    // handles it normally.
                    return false
                }
            })
            // The listener captures this bind's data, so the callback always receives the DTO
            // currently shown in the row.
            val ivTrash = itemView.findViewById<RelativeLayout>(R.id.ivTrash)
            ivTrash.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onDelete?.invoke(data, getDataPosition())

                }
            })
            // Clicks on the name report getAdapterPosition, while the text watchers below report
            // getDataPosition.
            val edtMaterialName1 = itemView.findViewById<EditText>(R.id.edtMaterialName)
            edtMaterialName1.setThrottleOnClickListener {
                onMaterialChange?.invoke(data, this.getAdapterPosition())
            }

            // Watchers from a previous binding are kept in the view tags and detached here
            var materialNameTextWatcher =
                itemView.findViewById<EditText>(R.id.edtMaterialName)
                    .getTag(R.id.edtMaterialName) as? TextWatcher
            // A watcher is stored in each field's tag under the field's own id, which lets a later
            // bind of the same view find and remove it.
            var materialCountWatcher =
                itemView.findViewById<EditText>(R.id.edtMaterialCount)
                    .getTag(R.id.edtMaterialCount) as? TextWatcher
            var edtWorkCountWatcher =
                itemView.findViewById<EditText>(R.id.edtWorkCount)
                    .getTag(R.id.edtWorkCount) as? TextWatcher

            // The watchers are removed before the setText calls below; otherwise writing the new
            // row's text would fire the old watchers and copy it into the previous DTO, also
            // calling onMaterialChange.
            if (materialNameTextWatcher != null) {
                itemView.findViewById<EditText>(R.id.edtMaterialName)
                    .removeTextChangedListener(materialNameTextWatcher)
            }
            if (materialCountWatcher != null) {
                itemView.findViewById<EditText>(R.id.edtMaterialCount)
                    .removeTextChangedListener(materialCountWatcher)
            }
            if (edtWorkCountWatcher != null) {
                itemView.findViewById<EditText>(R.id.edtWorkCount)
                    .removeTextChangedListener(edtWorkCountWatcher)
            }

            // Safe to set the text now, because no watcher is attached, so binding changes neither
            // data nor callbacks.
            edtMaterialName.text = data.material
            // The count is shown through safeInt, so the text can differ from the stored
            // materialNum string until the user edits it.
            edtMaterialCount.text = data.materialNum.safeInt().toString()
            edtWorkCount.text = data.hour

            // Count field gets bounds 0 and 100 with 0 as the last argument; the hours field below
            // uses the same bounds with 2.
            itemView.findViewById<EditText>(R.id.edtMaterialCount).filterPrice(
                BigDecimal(0.0.toString()),
                BigDecimal(100.0.toString()),
                0
            )

            itemView.findViewById<EditText>(R.id.edtWorkCount).filterPrice(
                BigDecimal(0.0.toString()),
                BigDecimal(100.0.toString()),
                2
            )

            // Each watcher closes over this bind's data object, which is why it must be swapped on
            // every bind rather than reused.
            materialNameTextWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The DTO is updated in place before the callback, so the owner sees the new
                    // value on the object it receives.
                    data.material = s.toString()
                    onMaterialChange?.invoke(data, getDataPosition())
                }

                override fun afterTextChanged(s: Editable?) {
                }

            }
            // Writes the raw text into materialNum, then recolours with the same rule as bind:
            // positive means qd_text_22, otherwise qd_text_99.
            materialCountWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    data.materialNum = s.toString()
                    onMaterialChange?.invoke(data, getDataPosition())
                    if (data.materialNum.safeDouble() > 0) {
                        (itemView.findViewById<EditText>(R.id.edtMaterialCount)).setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.qd_text_22
                            )
                        )

                    } else {
                        (itemView.findViewById<EditText>(R.id.edtMaterialCount)).setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.qd_text_99
                            )
                        )
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            }

            // Same pattern for hours: store the raw text in hour, notify the owner, then recolour
            // by whether the value is positive.
            edtWorkCountWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    data.hour = s.toString()
                    onMaterialChange?.invoke(data, getDataPosition())
                    if (data.hour.safeDouble() > 0) {
                        (itemView.findViewById<EditText>(R.id.edtWorkCount)).setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.qd_text_22
                            )
                        )

                    } else {
                        (itemView.findViewById<EditText>(R.id.edtWorkCount)).setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.qd_text_99
                            )
                        )
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            }
            // Each watcher is stored in its tag as well as attached; without the tag, the next
            // bind could not remove it, and watchers would pile up on recycled views.
            itemView.findViewById<EditText>(R.id.edtMaterialName)
                .setTag(R.id.edtMaterialName, materialNameTextWatcher)
            itemView.findViewById<EditText>(R.id.edtMaterialName)
                .addTextChangedListener(materialNameTextWatcher)
            itemView.findViewById<EditText>(R.id.edtMaterialCount)
                .addTextChangedListener(materialCountWatcher)
            itemView.findViewById<EditText>(R.id.edtMaterialCount)
                .setTag(R.id.edtMaterialCount, materialCountWatcher)
            itemView.findViewById<EditText>(R.id.edtWorkCount)
                .setTag(R.id.edtWorkCount, edtWorkCountWatcher)
            itemView.findViewById<EditText>(R.id.edtWorkCount)
                .addTextChangedListener(edtWorkCountWatcher)

        }
    }

    /**
     * Row layout for the bid case: adds material and work unit prices, a numbered title and a
     * delete label on top of the fixed fields.
     */
    inner class ViewHolderBid(parent: ViewGroup?) :
        BaseViewHolder<RepairOfferItemMaterialsDto>(parent!!, R.layout.qd_item_repair_quote_home_material) {

        /**
         * Follows the same bind order as the fixed holder, with five watched fields instead of
         * three.
         */
        override fun setData(data: RepairOfferItemMaterialsDto?) {
            super.setData(data)
            if (data == null) {
                return
            }

            val tvMaterialIndex: TextView = itemView.findViewById(R.id.tvMaterialIndex)
            // Title is the label prefix plus the 1-based data position: position 0 shows as 材料1,
            // and position 2 as 材料3.
            tvMaterialIndex.text = "材料${getDataPosition() + 1}"
            // The delete label shows only when the list has more than one item; INVISIBLE keeps
            // its space, so the row layout does not shift. It is computed only at bind, so other
            // rows are not rebound by this code when the count changes.
            if (allData.size > 1) {
                itemView.findViewById<TextView>(R.id.tvMaterialDelete)
                    .setVisibility(View.VISIBLE)
            } else {
                itemView.findViewById<TextView>(R.id.tvMaterialDelete)
                    .setVisibility(View.INVISIBLE)
            }
            // Price key labels turn companyOrange once a price is entered and stay qd_text_22
            // while it is empty; the price watchers apply the same rule as the user types.
            if (!TextUtils.isEmpty(data.materialPrice)) {
                (itemView.findViewById<TextView>(R.id.edtMaterialUnitPriceKey)).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.companyOrange
                    )
                )

            } else {
                (itemView.findViewById<TextView>(R.id.edtMaterialUnitPriceKey)).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_text_22
                    )
                )
            }
            if (!TextUtils.isEmpty(data.hourPrice)) {
                (itemView.findViewById<TextView>(R.id.edtWorkUnitPriceKey)).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.companyOrange
                    )
                )

            } else {
                (itemView.findViewById<TextView>(R.id.edtWorkUnitPriceKey)).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_text_22
                    )
                )
            }

            // Count and hours colours at bind use the positive-value rule, the same as the fixed
            // holder.
            if (data.materialNum.safeDouble() > 0) {
                (itemView.findViewById<EditText>(R.id.edtMaterialCount)).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_text_22
                    )
                )

            } else {
                (itemView.findViewById<EditText>(R.id.edtMaterialCount)).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_text_99
                    )
                )
            }

            if (data.hour.safeDouble() > 0) {
                (itemView.findViewById<EditText>(R.id.edtWorkCount)).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_text_22
                    )
                )
            } else {
                (itemView.findViewById<EditText>(R.id.edtWorkCount)).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.qd_text_99
                    )
                )
            }

            // Clicking the name reports the current adapter position along with the captured DTO.
            itemView.findViewById<EditText>(R.id.edtMaterialName).setThrottleOnClickListener {
                onMaterialChange?.invoke(data, getAdapterPosition())
            }

            // Same interception block as the fixed holder, so the swipe is not taken by the
            // container set in parent.
            val slItem: SwipeLayout = itemView.findViewById(R.id.slItem)
            slItem.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    this@RepairQuoteHomeMaterialItemAdapter.parent?.requestDisallowInterceptTouchEvent(
                        true
                    )
                    return false
                }
            })
            // The trash view and the delete label below both raise onDelete with the same data and
            // position.
            val ivTrash = itemView.findViewById<RelativeLayout>(R.id.ivTrash)
            ivTrash.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onDelete?.invoke(data, getDataPosition())

                }
            })

            itemView.findViewById<TextView>(R.id.tvMaterialDelete).setOnClickListener {
                onDelete?.invoke(data, getDataPosition())
            }

            // Watchers from a previous binding are kept in the view tags and detached here
            var materialNameTextWatcher =
                itemView.findViewById<EditText>(R.id.edtMaterialName)
                    .getTag(R.id.edtMaterialName) as? TextWatcher
            // One stored watcher per editable field; each tag key is that field's own id, matching
            // the setTag calls at the end.
            var materialPriceWatcher =
                itemView.findViewById<EditText>(R.id.edtMaterialUnitPrice)
                    .getTag(R.id.edtMaterialUnitPrice) as? TextWatcher
            var materialCountWatcher =
                itemView.findViewById<EditText>(R.id.edtMaterialCount)
                    .getTag(R.id.edtMaterialCount) as? TextWatcher
            var workPriceWatcher =
                itemView.findViewById<EditText>(R.id.edtWorkUnitPrice)
                    .getTag(R.id.edtWorkUnitPrice) as? TextWatcher
            var edtWorkCountWatcher =
                itemView.findViewById<EditText>(R.id.edtWorkCount)
                    .getTag(R.id.edtWorkCount) as? TextWatcher

            // All five old watchers are detached before any setText, so loading this row cannot
            // write into the previous row's DTO.
            if (materialNameTextWatcher != null) {
                itemView.findViewById<EditText>(R.id.edtMaterialName)
                    .removeTextChangedListener(materialNameTextWatcher)
            }
            if (materialPriceWatcher != null) {
                itemView.findViewById<EditText>(R.id.edtMaterialUnitPrice)
                    .removeTextChangedListener(materialPriceWatcher)
            }
            if (materialCountWatcher != null) {
                itemView.findViewById<EditText>(R.id.edtMaterialCount)
                    .removeTextChangedListener(materialCountWatcher)
            }
            if (workPriceWatcher != null) {
                itemView.findViewById<EditText>(R.id.edtWorkUnitPrice)
                    .removeTextChangedListener(workPriceWatcher)
            }
            if (edtWorkCountWatcher != null) {
                itemView.findViewById<EditText>(R.id.edtWorkCount)
                    .removeTextChangedListener(edtWorkCountWatcher)
            }

            // Fields show the raw stored strings; unlike the fixed holder, the count is not passed
            // through safeInt here.
            itemView.findViewById<EditText>(R.id.edtMaterialName).setText(data.material)
            itemView.findViewById<EditText>(R.id.edtMaterialUnitPrice)
                .setText(data.materialPrice)
            itemView.findViewById<EditText>(R.id.edtMaterialCount).setText(data.materialNum)

            itemView.findViewById<EditText>(R.id.edtWorkUnitPrice).setText(data.hourPrice)
            itemView.findViewById<EditText>(R.id.edtWorkCount).setText(data.hour)

            // Material unit price gets bounds 0 to 100000 with 2 as the last argument; the work
            // unit price below uses 0 to 10000 with 2.
            itemView.findViewById<EditText>(R.id.edtMaterialUnitPrice).filterPrice(
                BigDecimal(0.0.toString()),
                BigDecimal(100000.0.toString()),
                2
            )
            // Count bounds are built with BigDecimal.valueOf, 0 and 100 with 0 as the last
            // argument, while the other fields use BigDecimal from a string.
            itemView.findViewById<EditText>(R.id.edtMaterialCount).filterPrice(
                BigDecimal.valueOf(0),
                BigDecimal.valueOf(100),
                0
            )

            itemView.findViewById<EditText>(R.id.edtWorkUnitPrice).filterPrice(
                BigDecimal(0.0.toString()),
                BigDecimal(10000.0.toString()),
                2
            )

            // Hours bounds and the last argument match the fixed holder's hours field: 0 to 100
            // with 2.
            itemView.findViewById<EditText>(R.id.edtWorkCount).filterPrice(
                BigDecimal(0.0.toString()),
                BigDecimal(100.0.toString()),
                2
            )

            // Name edits are stored in material and reported on every character, as in the fixed
            // holder.
            materialNameTextWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    data.material = s.toString()
                    onMaterialChange?.invoke(data, getDataPosition())
                }

                override fun afterTextChanged(s: Editable?) {
                }

            }
            // Stores the material price text, notifies the owner, then recolours the price key
            // label by whether the text is empty.
            materialPriceWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    data.materialPrice = s.toString()
                    onMaterialChange?.invoke(data, getDataPosition())
                    if (!TextUtils.isEmpty(data.materialPrice)) {
                        (itemView.findViewById<TextView>(R.id.edtMaterialUnitPriceKey)).setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.companyOrange
                            )
                        )

                    } else {
                        (itemView.findViewById<TextView>(R.id.edtMaterialUnitPriceKey)).setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.qd_text_22
                            )
                        )

                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            }
            // Here the count is coloured by whether the text is empty, not by its numeric value as
            // in the bind-time check above.
            materialCountWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    data.materialNum = s.toString()
                    onMaterialChange?.invoke(data, getDataPosition())
                    if (!TextUtils.isEmpty(data.materialNum)) {
                        (itemView.findViewById<EditText>(R.id.edtMaterialCount)).setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.qd_text_22
                            )
                        )

                    } else {
                        (itemView.findViewById<EditText>(R.id.edtMaterialCount)).setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.qd_text_99
                            )
                        )

                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            }
            // Work price mirrors the material price watcher, driving the colour of the work unit
            // price key label.
            workPriceWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    data.hourPrice = s.toString()
                    onMaterialChange?.invoke(data, getDataPosition())
                    if (!TextUtils.isEmpty(data.hourPrice)) {
                        (itemView.findViewById<TextView>(R.id.edtWorkUnitPriceKey)).setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.companyOrange
                            )
                        )

                    } else {
                        (itemView.findViewById<TextView>(R.id.edtWorkUnitPriceKey)).setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.qd_text_22
                            )
                        )

                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            }

            // Hours watcher keeps the positive-value colour rule used at bind and in the fixed
            // holder.
            edtWorkCountWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    data.hour = s.toString()
                    onMaterialChange?.invoke(data, getDataPosition())
                    if (data.hour.safeDouble() > 0) {
                        (itemView.findViewById<EditText>(R.id.edtWorkCount)).setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.qd_text_22
                            )
                        )
                    } else {
                        (itemView.findViewById<EditText>(R.id.edtWorkCount)).setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.qd_text_99
                            )
                        )

                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            }
            // Storing each watcher in its tag and attaching it completes the cycle; the next
            // setData on this view will find these and remove them first.
            itemView.findViewById<EditText>(R.id.edtMaterialName)
                .setTag(R.id.edtMaterialName, materialNameTextWatcher)
            itemView.findViewById<EditText>(R.id.edtMaterialName)
                .addTextChangedListener(materialNameTextWatcher)
            itemView.findViewById<EditText>(R.id.edtMaterialUnitPrice)
                .setTag(R.id.edtMaterialUnitPrice, materialPriceWatcher)
            itemView.findViewById<EditText>(R.id.edtMaterialUnitPrice)
                .addTextChangedListener(materialPriceWatcher)
            itemView.findViewById<EditText>(R.id.edtMaterialCount)
                .addTextChangedListener(materialCountWatcher)
            itemView.findViewById<EditText>(R.id.edtMaterialCount)
                .setTag(R.id.edtMaterialCount, materialCountWatcher)
            itemView.findViewById<EditText>(R.id.edtWorkUnitPrice)
                .setTag(R.id.edtWorkUnitPrice, workPriceWatcher)
            itemView.findViewById<EditText>(R.id.edtWorkUnitPrice)
                .addTextChangedListener(workPriceWatcher)
            itemView.findViewById<EditText>(R.id.edtWorkCount)
                .setTag(R.id.edtWorkCount, edtWorkCountWatcher)
            itemView.findViewById<EditText>(R.id.edtWorkCount)
                .addTextChangedListener(edtWorkCountWatcher)

        }
    }


}
