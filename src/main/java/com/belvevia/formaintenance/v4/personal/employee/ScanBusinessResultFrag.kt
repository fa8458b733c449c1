/*
 * Shows the raw scan text that ScanBusinessActivity could not parse, under a fixed title, with a
 * back icon that pops the page.
 */
package com.belvevia.formaintenance.v4.personal.employee

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4

class ScanBusinessResultFrag : ReplaceFragmentV4() {
    /**
     * The caller sets this before the fragment is started. It is read only in onLazyInitView, and
     * a null value leaves the result line empty.
     */
    var result: String? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.act_rqcoder_result, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requireView().findViewById<ImageView>(R.id.ivMaintainBack).apply {
            this.setOnClickListener {
                pop()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_title).apply {
            this.text = "扫描结果"
        }
        requireView().findViewById<TextView>(R.id.tvRQResult).apply {
            this.text = result
        }
    }
}
