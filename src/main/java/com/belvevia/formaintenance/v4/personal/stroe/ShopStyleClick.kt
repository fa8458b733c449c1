/*
 * Click handler that opens the shop page outside business-info editing, with the fragment's
 * current business style and a ShopStyleSubmit callback.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.view.View

internal class ShopStyleClick(
    val owner: GoldStoreEditOldFragmentV4
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        owner.startWithRoot(ShopMineFragment().apply {
            isEditBusinessInfo = false
            businessStyle = owner.businessStyle
            onStyleImageSubmit = ShopStyleSubmit(this@ShopStyleClick)
        })
    }
}
