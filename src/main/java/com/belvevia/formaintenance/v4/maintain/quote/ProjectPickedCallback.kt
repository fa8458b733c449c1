/*
 * Handed to the project list as its pick callback. When a project is chosen, it shows the
 * project's din in the fragment's name field. It copies din, the parsed type, the type description
 * and add into quoteItem, then fires onQuoteItemChanged.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import android.widget.EditText
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeProject
import com.jallalor.arch.common.extension.safeInt

class ProjectPickedCallback(private val fragment: MaintainQuoteItemFragment) : (MaintainSchemeProject) -> Unit {
    override fun invoke(project: MaintainSchemeProject) {
        // requireView throws if the fragment's view no longer exists when the pick arrives.
        fragment.requireView().findViewById<EditText>(R.id.etProjectName).setText(project.din)
        fragment.quoteItem?.item = project.din
        fragment.quoteItem?.type = project.maintainSchemeCateBeanMit?.safeInt()
        fragment.quoteItem?.typeDesc = project.maintainSchemeCateBeanMin
        fragment.quoteItem?.add = project.add
        fragment.onQuoteItemChanged?.invoke(fragment.quoteItem)
    }
}
