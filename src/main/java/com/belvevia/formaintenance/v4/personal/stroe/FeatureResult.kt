/*
 * Callback that receives the edited feature text, writes it into the owning fragment's feature
 * field and marks the fragment as edited.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.widget.EditText

import com.belvevia.formaintenance.R

internal class FeatureResult(
    private val click: FeatureClick
) : Function1<String, Unit> {

    override fun invoke(txt: String) {
        click.owner.view!!
            .findViewById<EditText>(R.id.edtFeature)
            .setText(txt)

        click.owner.hasEdit = true
    }
}
