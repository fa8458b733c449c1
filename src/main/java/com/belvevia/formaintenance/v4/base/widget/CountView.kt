/*
 * A quantity stepper whose value lives only in the etCount text field. add and sub step the value
 * by one through the count setter, which clamps it to min..max, rewrites the text and notifies
 * onCountChange only when the shown value changes. The min and max setters re-apply the input
 * filter on the field to the new range.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belvevia.formaintenance.R
import com.jallalor.arch.common.extension.filterDecimal
import com.jallalor.arch.common.extension.safeInt
import com.jallalor.arch.common.extension.setTextSelectionEnd
import com.jallalor.arch.common.extension.textTrim

class CountView : ConstraintLayout {

    var onCountChange: OnCountChangeListener? = null

    var max: Int = Int.MAX_VALUE
        set(value) {
            field = value
            // The safe call skips the filter while the layout is not yet inflated. For example, if
            // count is 8 and max is set to 5, the line below sets count to 0, which the setter
            // clamps up to min.
            findViewById<EditText>(R.id.etCount)?.filterDecimal(min.toDouble(), value.toDouble(), 0)

            if (count > max) {
                count = 0
            }
        }
    var min: Int = 1
        set(value) {
            field = value
            // Unlike max, changing min does not re-clamp the current count.
            findViewById<EditText>(R.id.etCount)?.filterDecimal(min.toDouble(), max.toDouble(), 0)
        }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    fun setOnCountChangeListener(onCountChange: OnCountChangeListener?) {
        this.onCountChange = onCountChange
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.v4_view_count, this)
        findViewById<ImageView>(R.id.ivAdd).setOnClickListener {
            add()
        }
        findViewById<ImageView>(R.id.ivSub).setOnClickListener {
            sub()
        }
        // This assignment goes through the setter, so the starting 1 is clamped to min and max
        // like any other value.
        count = 1

        val etCount = findViewById<EditText>(R.id.etCount)
        etCount.filterDecimal(min.toDouble(), max.toDouble(), 0)
    }

    var count: Int
        get() {
            val etCount = findViewById<EditText>(R.id.etCount)
            // There is no backing field, so the value is always re-read from the trimmed text.
            return etCount.textTrim().safeInt()
        }
        set(newCount) {
            println("####setCount:" + newCount)

            val oldCount = count

            // Worked example with min 1 and max 5: 7 becomes 5, 0 becomes 1, and 3 stays 3.
            var countValue: Int = 1
            if (newCount > max) {
                countValue = max
            } else {
                countValue = newCount
                if (countValue < min) {
                    countValue = min
                }
            }
            // Because the clamped value is compared with the shown one, calling sub at the minimum
            // changes nothing and fires no callback.
            if (oldCount != countValue) {
                val etCount = findViewById<EditText>(R.id.etCount)
                etCount.setTextSelectionEnd(countValue.toString())

                onCountChange?.onCountChange(countValue)
            }
        }

    fun add() {
        this.count = this.count + 1
    }

    fun sub() {
        this.count = this.count - 1
    }

    interface OnCountChangeListener {
        fun onCountChange(newCount: Int)
    }

}
