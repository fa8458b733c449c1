/*
 * Shows an order reason screen in one of two modes chosen by reason. When it is null or empty, an
 * editable input and a submit button pass the typed text to onSubmit. Otherwise the stored reason
 * is shown read-only and the button is hidden. Callers set explain, title, reason and onSubmit
 * before the view is created, because onViewCreated reads them only once.
 */
package com.belvevia.formaintenance.module.main.order.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.view.MultiEditInputView
import com.jallalor.framework.mvp.showToast

class OrderReasonFragment : AppBaseFragment() {

    /**
     * Like title, reason and onSubmit, this is read only when the view is created, so values set
     * afterwards are not shown.
     */
    var explain: String? = null
    var title: String? = null
    var reason: String? = null
    /**
     * Receives only non-empty input text; if left null, clicking submit with text does nothing.
     */
    var onSubmit: ((String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.order_fragment_reason, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolBarConfig?.title = title

        requireView().findViewById<TextView>(R.id.tv_explain).text = explain

        // A null or empty reason selects edit mode; for example, reason = "" clears and enables
        // the input.
        if (reason.isNullOrEmpty()) {
            requireView().findViewById<MultiEditInputView>(R.id.et_reason).let {
                it.contentText = ""
                it.isEnabled = true
            }
            requireView().findViewById<Button>(R.id.btn_submit).let {
                it.visibility = View.VISIBLE
            }
            requireView().findViewById<Button>(R.id.btn_submit).apply {
                setOnClickListener {
                    // The input is looked up on every click, so the text present at click time is
                    // submitted.
                    requireView().findViewById<MultiEditInputView>(R.id.et_reason).let {
                        it.contentText.let { c ->
                            if (c.isNullOrEmpty()) {
                                // Empty input shows a toast instead of calling onSubmit.
                                showToast("请输入至少1个字符")
                            } else {
                                onSubmit?.invoke(c)
                            }
                        }

                    }
                }
            }

        } else {
            requireView().findViewById<MultiEditInputView>(R.id.et_reason).let {
                it.contentText = reason
                it.isEnabled = false
            }
            requireView().findViewById<Button>(R.id.btn_submit).let {
                it.visibility = View.GONE
            }
        }
    }


}
