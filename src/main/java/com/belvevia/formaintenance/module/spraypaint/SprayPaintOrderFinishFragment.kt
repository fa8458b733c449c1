/*
 * Reuses the spray-paint order list screen, hiding its toolbar and its tab layout once the parent
 * fragment has built the view.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.flyco.tablayout.CommonTabLayout

class SprayPaintOrderFinishFragment : SprayPaintOrderFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // This must run after super returns, since the tab layout only exists once the view is
        // built.
        initView(view)
        return view
    }

    fun initView(view: View?) {
        // If toolBarConfig is null, the toolbar setting stays unchanged.
        toolBarConfig?.show = false
        view?.let {
            it.findViewById<CommonTabLayout>(R.id.tabLayout).visibility = View.GONE
        }
    }


}
