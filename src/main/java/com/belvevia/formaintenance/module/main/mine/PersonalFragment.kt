/*
 * Fragment that shows a personal web page in a refreshable web view, with the user's guid placed
 * into a URL template. The toolbar is hidden, and each time the fragment becomes visible the
 * status bar is set again. Back presses go to the web view first and reach the base fragment only
 * when the web view does not handle them.
 */
package com.belvevia.formaintenance.module.main.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.widget.JbtRefreshWebView

class PersonalFragment : AppBaseFragment() {

    companion object {
        var URL_PERSONAL: String = "http://203.0.113.10:9020/personal.html?guid=%s"
            private set
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so layout params declared on the layout's root element are
        // not applied.
        return inflater.inflate(R.layout.personal_web, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolBarConfig?.show=false

        // The template has a single %s, so the guid is inserted as given; a null guid becomes the
        // text "null".
        val url = String.format(URL_PERSONAL,AppProperty.guid)

        requireView().findViewById<JbtRefreshWebView>(R.id.refreshWebView).loadUrl(url)
    }

    override fun onBackPressed(): Boolean {
        // Returning true stops the back press here; otherwise the base fragment's handling
        // decides.
        if (requireView().findViewById<JbtRefreshWebView>(R.id.refreshWebView).onBackPressed()){
            return true
        }

        return super.onBackPressed()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            setWhiteStateBar(false)
        }
    }
}
