/*
 * Sort item that switches between a descending and an ascending OrderBy value and shows a matching
 * arrow icon. setData supplies the pair and the starting value. setSelected(true) reapplies the
 * current direction, a click on a selected item flips it, and deselecting shows the neutral icon
 * while keeping orderBy.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.OrderBy

class OrderByItemView : FilterItemView {

    /**
     * When false, the icon is never changed but orderBy still switches.
     */
    var showIcon = true
    var orderByDesc: OrderBy? = null
    var orderByAsc: OrderBy? = null
    var orderBy: OrderBy? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setData(orderBy: OrderBy, orderByDesc: OrderBy, orderByAsc: OrderBy) {
        this.orderByDesc = orderByDesc
        this.orderByAsc = orderByAsc
        this.orderBy = orderBy
    }

    fun desc() {
        orderBy = orderByDesc
        if (showIcon) {
            findViewById<ImageView>(R.id.ivOrderByIndicator).setImageResource(R.mipmap.v4_ic_orderby_desc)
        }
    }

    fun asc() {
        orderBy = orderByAsc
        if (showIcon) {
            findViewById<ImageView>(R.id.ivOrderByIndicator).setImageResource(R.mipmap.v4_ic_orderby_asc)
        }
    }

    /**
     * An unselected item is left alone. From desc it goes to asc; from asc or any other value it
     * goes to desc.
     */
    fun onItemClick() {
        if (isSelected) {
            if (orderBy == orderByDesc) {
                asc()
            } else {
                desc()
            }
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (!selected) {
            if (showIcon) {
                findViewById<ImageView>(R.id.ivOrderByIndicator).setImageResource(R.mipmap.v4_ic_orderby)
            }
        } else {
            // If orderBy matches neither value, as when setData was given a third value, this
            // falls to asc() and overwrites orderBy with orderByAsc.
            if (orderBy == orderByDesc) {
                desc()
            } else {
                asc()
            }
        }
    }
}
