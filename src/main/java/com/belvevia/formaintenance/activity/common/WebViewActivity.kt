/*
 * Activity that shows a web page in a WebView with JavaScript enabled, a wide viewport and zoom
 * disabled. launch puts the url, a title and an action code into the intent and starts the
 * activity for a result with REQUEST_CODE. onGetBunlde reads the url, initView sets up the WebView
 * and initData loads the page. The back key first steps back through the WebView's history and
 * leaves the activity only when there is nothing to go back to.
 */
package com.belvevia.formaintenance.activity.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.wash.WashBaseActivity
import com.belvevia.formaintenance.base.BasePresenter

class WebViewActivity : WashBaseActivity<BasePresenter<*>>() {
    private var tittle:String?=null
    private var url:String?=null
    private var actionCode = ACTION_CODE_BID


    override fun onCreatePresenter(): BasePresenter<*>? {
        return null
    }

    override fun onGetBunlde(savedInstanceState: Bundle?) {
        // Only the "url" extra is read here; without it, initData loads nothing and the view stays
        // blank.
        url = intent.getStringExtra("url")
    }


    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.v4_main_fragment_shop)
        findViewById<WebView>(R.id.webViewShop).apply {
            settings.apply {
                this.useWideViewPort = true
                this.javaScriptEnabled = true
                this.builtInZoomControls = false
                this.setSupportZoom(false)
                this.displayZoomControls = false
            }
        }
        findViewById<WebView>(R.id.webViewShop).apply {
            // Setting a WebViewClient keeps clicked links loading inside this WebView instead of
            // handing them to another app.
            webViewClient = WebViewClient()
        }
    }

    override fun initData() {
        url?.apply { findViewById<WebView>(R.id.webViewShop).loadUrl(this) }
    }

    override fun setListener() {
    }

    override fun onBackPressed() {
        // Back navigates within page history first; the activity closes only at the first page.
        if (findViewById<WebView>(R.id.webViewShop).canGoBack()){
            findViewById<WebView>(R.id.webViewShop).goBack()
        }else{
            super.onBackPressed()
        }
    }
    companion object {
        private val TITTLE = "tittle"
        private val ACTION_CODE = "actionCode"
        /**
         * Callers compare this value in onActivityResult to recognise a return from this page.
         */
        val REQUEST_CODE = 1001
        val ACTION_CODE_BID = 1001
        fun launch(
            activity: Activity?,
            actionCode: Int,
            title:String,
            url:String
        ) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra(TITTLE, title)
            intent.putExtra("url", url)
            intent.putExtra(ACTION_CODE, actionCode)
            // With a null activity nothing is started.
            activity?.startActivityForResult(intent,
                REQUEST_CODE
            )
        }
    }
}
