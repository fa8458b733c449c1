/*
 * Shows an account web page in the shared web view screen, with the address built from the stored
 * guid and the native toolbar hidden.
 */
package com.belvevia.formaintenance.v4.personal

import android.os.Bundle
import android.view.View

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.v4.web.WebViewFragment
import com.jallalor.arch.ui.widget.CenterToolBar

class AssetsFragment : WebViewFragment() {
    init {
        // The guid is read once, when the fragment is constructed.
        url = "https://personal.shop.example/account?guid=${AppProperty.guid}"
        title = "资金账户"
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CenterToolBar>(R.id.toolBar)
            .apply {
                visibility =View.GONE
            }
    }

}
