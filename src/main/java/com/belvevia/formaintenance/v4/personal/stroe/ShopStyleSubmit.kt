/*
 * Callback for submitted style images. It shows the text that countStyleImages produces in the
 * shop-style field and keeps the params on the owning fragment.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.StyleImageParams
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.countStyleImages

internal class ShopStyleSubmit(
    private val click: ShopStyleClick
) : Function1<StyleImageParams, Unit> {

    override fun invoke(it: StyleImageParams) {
        click.owner.view!!
            .findViewById<TextView>(R.id.edtShopStyleVal)
            .text = it.countStyleImages()
        // ShopStyleClick reads this value, so the next visit opens with this selection.
        click.owner.businessStyle = it
    }
}
