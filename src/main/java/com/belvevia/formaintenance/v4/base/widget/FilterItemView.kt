/*
 * A tab view with a name label and an optional indicator image, filled either from XML attributes
 * at inflation or from setData in code. Its selected state is passed down to both child views so
 * their own state-based styling follows the tab.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belvevia.formaintenance.R

open class FilterItemView : RelativeLayout {

    constructor(context: Context?) : super(context) {
        init(context, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }


    fun init(context: Context?, attrs: AttributeSet?) {
        if (context != null) {
            // The layout is inflated into this view, so the label and the indicator can be found
            // by id in the methods below.
            LayoutInflater.from(context).inflate(R.layout.v4_view_filter_item, this)

            if (attrs != null) {
                // The attribute values are copied into the views before recycle, because a
                // TypedArray must not be read after it is released.
                val ta: TypedArray =
                    context.obtainStyledAttributes(attrs, R.styleable.FilterItemView)
                val itemName: String? = ta.getString(R.styleable.FilterItemView_fivName)
                val dw: Drawable? = ta.getDrawable(R.styleable.FilterItemView_fivNameIndicator)

                findViewById<TextView>(R.id.tvOrderByName).text = itemName
                findViewById<ImageView>(R.id.ivOrderByIndicator).setImageDrawable(dw)

                ta.recycle()
            }
        }
    }

    fun setData(orderByName: String, indicatorDrawable: Drawable?) {
        findViewById<TextView>(R.id.tvOrderByName).text = orderByName
        // A null drawable hides the indicator with GONE. A later call with a non-null drawable
        // makes it visible again.
        if (indicatorDrawable == null) {
            findViewById<ImageView>(R.id.ivOrderByIndicator).visibility = GONE
        } else {
            findViewById<ImageView>(R.id.ivOrderByIndicator).visibility =
                VISIBLE
            findViewById<ImageView>(R.id.ivOrderByIndicator)
                .setImageDrawable(indicatorDrawable)
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Forwarding the flag to both children lets their selectors react when the tab is
        // selected, for example from FilterItemGroup's selection loop.
        findViewById<TextView>(R.id.tvOrderByName).isSelected = selected
        findViewById<ImageView>(R.id.ivOrderByIndicator).isSelected = selected
    }
}
