/*
 * Click handler that opens the feature editor, seeded with the current feature field text, and
 * gives it a FeatureResult built from this click object.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.view.View
import android.widget.EditText

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.value

internal class FeatureClick(
    val owner: GoldStoreEditOldFragmentV4
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        owner.startWithRoot(GoldStoreFeatureFragment().apply {
            feature = owner.view!!.findViewById<EditText>(R.id.edtFeature).value
            // FeatureResult reaches the owning fragment only through this object's owner.
            featureResult = FeatureResult(this@FeatureClick)
        })
    }
}
