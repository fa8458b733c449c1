/*
 * Edits a piece of text in a single field. If text is already set it is preloaded into the field,
 * and every edit is copied back into text. The right toolbar action passes the current text to
 * onChange before popping. Back pops without calling onChange, so the edits are dropped.
 */
package com.belvevia.formaintenance.v4.discountservice

import android.os.Bundle
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.jallalor.arch.common.extension.setTextChangedListener
import kotlinx.android.synthetic.main.qd_frag_rich_edit.*

class RichEditFragment : ReplaceFragmentV4() {

    var text: String? = null
    var image: String? = null

    // When null, the confirm action only closes the screen.
    var onChange: ((String?) -> Unit)? = null
    override fun initRootView(): Any = R.layout.qd_frag_rich_edit

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        toolBar.setNavigationBack { pop() }
        toolBar.setOnRightClick {
            onChange?.invoke(text)
            pop()
        }
        text?.let {
            edtContent.setText(it)
        }
        edtContent.setTextChangedListener {
            text = it.toString()
        }
    }
}
