/*
 * Bottom sheet that lists text options, one row per entry, and reports the index of the tapped
 * row. A Builder fills the options and listener on a single instance, and create returns that
 * instance. show(manager, cancelable) sets cancelability, then shows the sheet with the class's
 * simple name as its tag. The rows are built in onCreateView from the options held at that time.
 */
package com.belvevia.formaintenance.v4.personal.employee

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.belvevia.formaintenance.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 底部选项弹窗: lists the options; a tap reports the option's index and closes the sheet.
 */
class BottomOptionsSelectorDialog : BottomSheetDialogFragment() {

    fun interface OnOptionSelectListener {
        fun onOptionSelect(index: Int)
    }

    /**
     * Empty until set through the Builder; with no options the sheet shows an empty vertical
     * layout.
     */
    private var options: List<String?> = emptyList()
    private var listener: OnOptionSelectListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // 16dp converted to pixels: with a density of 3.0 each row gets 48 px of padding on every
        // side.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            options.forEachIndexed { index, option ->
                addView(TextView(context).apply {
                    text = option
                    gravity = Gravity.CENTER
                    setPadding(padding, padding, padding, padding)
                    setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                    setOnClickListener {
                        // The listener hears the index before the sheet is dismissed; with no
                        // listener, a tap only closes the sheet.
                        listener?.onOptionSelect(index)
                        dismiss()
                    }
                })
            }
        }
    }

    fun show(manager: FragmentManager, cancelable: Boolean) {
        isCancelable = cancelable
        show(manager, javaClass.simpleName)
    }

    class Builder {
        /**
         * One dialog exists per Builder, so calling create twice returns the same instance.
         */
        private val dialog = BottomOptionsSelectorDialog()

        fun options(options: List<String?>): Builder {
            dialog.options = options
            return this
        }

        fun setOptionChangeListener(listener: OnOptionSelectListener): Builder {
            dialog.listener = listener
            return this
        }

        fun create(): BottomOptionsSelectorDialog = dialog
    }

    companion object {
        fun builder() = Builder()
    }
}
