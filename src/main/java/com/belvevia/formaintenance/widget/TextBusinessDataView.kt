/*
 * A card that inflates a number-and-caption layout into itself. The caption comes once from the
 * businessDataDesc XML attribute at construction, and setText fills in the number afterwards.
 */
package com.belvevia.formaintenance.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.belvevia.formaintenance.R

/**
 * 业务数据带文本的统计
 */
class TextBusinessDataView : FrameLayout {

    private var dataDesc: String? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // The attribute is read before initUI runs, so dataDesc already holds the caption when the
        // layout is inflated. The TypedArray is recycled straight after the read.
        context.obtainStyledAttributes(attrs, R.styleable.TextBusinessDataView).apply {
            dataDesc = getString(R.styleable.TextBusinessDataView_businessDataDesc)
            recycle()
        }
        initUI()
    }

    private fun initUI() {
        LayoutInflater.from(context).inflate(
            R.layout.qd_view_business_data, this
        )
        // When the attribute is absent, the caption keeps whatever text the inflated layout gives
        // tvDataDesc.
        dataDesc?.let {
            findViewById<TextView>(R.id.tvDataDesc).text = it
        }
    }

    /**
     * A null count leaves the previous number on screen. For example, 12 is shown as "12".
     */
    fun setText(num: Int?) {
        num?.let {
            findViewById<NoPaddingTextView>(R.id.tvNum).text = it.toString()
        }
    }
}
