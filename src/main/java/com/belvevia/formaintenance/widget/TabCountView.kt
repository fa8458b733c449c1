/*
 * Reads the tabName and countColor XML attributes once during construction, inflates the layout
 * and applies them to tvTabName and tvIntegral.
 */
package com.belvevia.formaintenance.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import kotlinx.android.synthetic.main.qd_view_tab_count.view.*

class TabCountView : FrameLayout {

    private var tabName: String? = null
    var countColor: Int? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabCountView)
        tabName = typedArray.getString(R.styleable.TabCountView_tabName)
        // Falls back to qd_green, so countColor is not null by the time initUI runs.
        countColor =
            typedArray.getColor(R.styleable.TabCountView_countColor, ContextCompat.getColor(context, R.color.qd_green))
        // The TypedArray is recycled only after both values are copied into fields.
        typedArray.recycle()
        initUI()
    }

    private fun initUI() {
        LayoutInflater.from(context).inflate(R.layout.qd_view_tab_count, this)
        if (null != countColor) {
            // The color is applied once here; assigning countColor after construction does not
            // recolor tvIntegral.
            tvIntegral.setTextColor(countColor!!)
        }
        tvTabName.text = tabName
    }
}
