/*
 * Hosts a WebView inside a pull-to-refresh layout, with a progress bar and a container that shows
 * a loading, error or normal state, and decides how page navigation is handled. Each constructor
 * inflates the same layout, shows the loading state, then wires three listeners. The chrome client
 * drives the progress bar and ends a refresh at 100%. The web client switches the state container
 * and decides which URLs the WebView loads itself, and the refresh listener reloads the page. The
 * loadError flag is shared between the error and page-finished callbacks, and the smoothProgress
 * extension animates the bar while keeping its animator in the bar's tag.
 */
package com.belvevia.formaintenance.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.TargetApi
import android.content.Context
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.defaultSetting
import com.belvevia.formaintenance.v4.base.widget.ClassicsRefreshLayout
import com.jallalor.utils.gson.GsonUtils
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

// H5界面 加载webUrl
class JbtRefreshWebView : LinearLayout {

    /**
     * The inner WebView from the inflated layout; loadUrl and pull-to-refresh both act on it.
     */
    val webView : WebView
    /**
     * State container driven by the web client: loading view at construction, error view on a load
     * error, normal view when a page finishes without one.
     */
    var layoutSmart : SmartLayout
    /**
     * Pull-to-refresh wrapper; a pull reloads the page, and the refresh is finished once page
     * progress reaches 100.
     */
    val refreshLayout  : ClassicsRefreshLayout

    /**
     * Its range is set to 0..100 below, so WebView progress values map straight onto it.
     */
    val progressBar: ProgressBar
    var onUrlLoading:((requestUrl:String)->Unit)? = null


    /**
     * Set by onReceivedError, then read and cleared by onPageFinished, so an error during a load
     * keeps the error view instead of it being replaced when that same load finishes; the next
     * load starts clean.
     */
    internal var loadError = false

    /**
     * Programmatic constructor; the other two repeat this setup step for step, so any change to
     * the wiring has to be made in all three.
     */
    constructor(context: Context) : super(context) {
        // Inflates into this LinearLayout itself, so the findViewById calls below find its
        // children; the ids must exist in that layout.
        LayoutInflater.from(context).inflate(R.layout.view_refresh_webview, this)
        webView = findViewById(R.id.webView)
        layoutSmart = findViewById(R.id.layoutSmart)
        refreshLayout = findViewById(R.id.layoutRefresh)

        progressBar = findViewById(R.id.progressBar)
        progressBar.progress = 0
        progressBar.max = 100
        // The loading view stays until the first page finishes or fails.
        layoutSmart.showLoadingView()

        webView.defaultSetting()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100 the refresh spinner is finished after a 200 ms delay and marked
                // successful; this also runs for loads that were not started by a pull.
                if (newProgress == 100) {
                    refreshLayout.finishRefresh(200, true)
                }
                // Every progress step, including 100, is animated; smoothProgress hides the bar
                // once it is full.
                progressBar.smoothProgress(newProgress)
            }

            // Console messages are serialized to JSON and logged; returning true marks them as
            // handled.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Logger.json(GsonUtils.toJson(consoleMessage))
                return true
            }
        }
        webView.webViewClient = object : WebViewClient() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // The flag is set first, so the later onPageFinished for this load keeps the error
                // view.
                loadError = true
                layoutSmart.showErrorView()
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Any certificate error cancels the request, so pages with certificate errors
                // never load in this view.
                handler?.cancel()
            }

            // Returning true means the URL was handled here and the WebView must not navigate on
            // its own, while false lets the WebView load it. The checks run in order: custom
            // scheme, payment path, https, then everything else.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                requestURL: String
            ): Boolean {
                val uri = Uri.parse(requestURL)
                if ("jbt" == uri.scheme && "personal.webview" == uri.authority) {
                    onUrlLoading?.invoke(requestURL)
                    return true
                }

                // URLs containing this payment path are reloaded with an explicit Referer header.
                // This check must stay ahead of the https one, which would otherwise load them
                // without the header.
                if (requestURL.contains("wx.tenpay.com/cgi-bin")) {
                    val map = HashMap<String, String>()
                    map.set("Referer", "https://pay-referer.example")
                    // view is taken as non-null here and in the https branch.
                    view!!.loadUrl(requestURL, map)
                    return true
                }
                // Plain https URLs are loaded by this WebView directly, and returning true stops a
                // second navigation for the same request.
                return if (requestURL.startsWith("https")) {
                    view!!.loadUrl(requestURL)
                    true
                } else {
                    onUrlLoading?.invoke(requestURL)
                    super.shouldOverrideUrlLoading(view, requestURL)
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // This also runs after a failed load, and the flag keeps the error view in that
                // case.
                if (!loadError) {
                    layoutSmart.showNormal()
                }
                // Reset in every case, so the next load is judged only by its own errors.
                loadError = false
            }
        }

        // A pull reloads the current page; the refresh ends from onProgressChanged at 100, not
        // here.
        refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                webView.reload()
            }
        })
        // Only pull-down refresh is used, and loading more at the bottom is turned off.
        refreshLayout.setEnableLoadMore(false)

        // View.setOnScrollChangeListener needs API 23; below that, pull-to-refresh stays enabled
        // at any scroll position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(
                    v: View,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int

                ) {
                    // Pull-to-refresh is allowed only while the page is at its very top, so
                    // pulling down mid-page scrolls the page instead. Example: scrollY 0 enables
                    // it, and scrollY 240 disables it.
                    refreshLayout.setEnableRefresh(scrollY == 0)
                }
            })
        }
    }

    /**
     * Constructor used when the view is inflated from XML; its setup matches the single-argument
     * one.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_refresh_webview, this)
        webView = findViewById(R.id.webView)
        layoutSmart = findViewById(R.id.layoutSmart)
        refreshLayout = findViewById(R.id.layoutRefresh)

        progressBar = findViewById(R.id.progressBar)
        progressBar.progress = 0
        progressBar.max = 100
        layoutSmart.showLoadingView()

        webView.defaultSetting()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress == 100) {
                    refreshLayout.finishRefresh(200, true)
                }
                progressBar.smoothProgress(newProgress)
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Logger.json(GsonUtils.toJson(consoleMessage))
                return true
            }
        }
        webView.webViewClient = object : WebViewClient() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                loadError = true
                layoutSmart.showErrorView()
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                requestURL: String
            ): Boolean {
                val uri = Uri.parse(requestURL)
                if ("jbt" == uri.scheme && "personal.webview" == uri.authority) {
                    onUrlLoading?.invoke(requestURL)
                    return true
                }

                if (requestURL.contains("wx.tenpay.com/cgi-bin")) {
                    val map = HashMap<String, String>()
                    map.set("Referer", "https://pay-referer.example")
                    view!!.loadUrl(requestURL, map)
                    return true
                }
                return if (requestURL.startsWith("https")) {
                    view!!.loadUrl(requestURL)
                    true
                } else {
                    onUrlLoading?.invoke(requestURL)
                    super.shouldOverrideUrlLoading(view, requestURL)
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (!loadError) {
                    layoutSmart.showNormal()
                }
                loadError = false
            }
        }

        refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                webView.reload()
            }
        })
        refreshLayout.setEnableLoadMore(false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(
                    v: View,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int

                ) {
                    refreshLayout.setEnableRefresh(scrollY == 0)
                }
            })
        }
    }

    /**
     * Constructor that also takes a default style attribute, with the same setup again.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_refresh_webview, this)
        webView = findViewById(R.id.webView)
        layoutSmart = findViewById(R.id.layoutSmart)
        refreshLayout = findViewById(R.id.layoutRefresh)

        progressBar = findViewById(R.id.progressBar)
        progressBar.progress = 0
        progressBar.max = 100
        layoutSmart.showLoadingView()

        webView.defaultSetting()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress == 100) {
                    refreshLayout.finishRefresh(200, true)
                }
                progressBar.smoothProgress(newProgress)
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Logger.json(GsonUtils.toJson(consoleMessage))
                return true
            }
        }
        webView.webViewClient = object : WebViewClient() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                loadError = true
                layoutSmart.showErrorView()
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                requestURL: String
            ): Boolean {
                val uri = Uri.parse(requestURL)
                if ("jbt" == uri.scheme && "personal.webview" == uri.authority) {
                    onUrlLoading?.invoke(requestURL)
                    return true
                }

                if (requestURL.contains("wx.tenpay.com/cgi-bin")) {
                    val map = HashMap<String, String>()
                    map.set("Referer", "https://pay-referer.example")
                    view!!.loadUrl(requestURL, map)
                    return true
                }
                return if (requestURL.startsWith("https")) {
                    view!!.loadUrl(requestURL)
                    true
                } else {
                    onUrlLoading?.invoke(requestURL)
                    super.shouldOverrideUrlLoading(view, requestURL)
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (!loadError) {
                    layoutSmart.showNormal()
                }
                loadError = false
            }
        }

        refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                webView.reload()
            }
        })
        refreshLayout.setEnableLoadMore(false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(
                    v: View,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int

                ) {
                    refreshLayout.setEnableRefresh(scrollY == 0)
                }
            })
        }
    }

    /**
     * Starts a load in the inner WebView; the progress, state and refresh callbacks set up in the
     * constructor then follow that load.
     */
    fun loadUrl(url:String){
        webView.loadUrl(url)
    }

    fun onBackPressed():Boolean{
        return false
    }
}

/**
 * Animates the bar from its current progress to newProgress over 500 ms instead of jumping. The
 * first call creates the animator, attaches a listener and stores the animator in the bar's tag,
 * and later calls reuse it, so the tag must not hold anything else on this bar.
 */
fun ProgressBar.smoothProgress(newProgress: Int) {
    val animator = this.tag as? ObjectAnimator
    if (animator != null) {
        animator.cancel()
        // The animator is cancelled, then restarted from the current value, so a new step during a
        // running animation continues from where the bar is now. Example: a bar at 40 on its way
        // to 60 gets newProgress 80 and animates from 40 to 80.
        animator.setIntValues(this.progress, newProgress)
        animator.start()
    } else {
        val animatorTemp =
            ObjectAnimator.ofInt(this, "Progress", this.progress, newProgress)
        animatorTemp.duration = 500

        animatorTemp.start()
        animatorTemp.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // When an animation ends with the bar full, the bar is reset to 0 and hidden,
                // ready for the next load. Example: with max 100, an animation from 70 that ends
                // at 100 leaves progress 0 and GONE, while one that ends at 85 leaves the bar
                // shown.
                if (this@smoothProgress.max == this@smoothProgress.progress) {
                    this@smoothProgress.progress = 0
                    this@smoothProgress.visibility = View.GONE
                }
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                // Each animation start shows the bar again if it was hidden after reaching 100.
                this@smoothProgress.visibility = View.VISIBLE
            }
        })
        this.tag = animatorTemp
    }
}
