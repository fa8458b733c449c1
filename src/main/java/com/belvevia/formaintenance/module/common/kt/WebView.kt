/*
 * Extension that prepares a WebView for in-app web pages. It enables zoom, a wide viewport,
 * JavaScript, DOM storage, caching and a fixed user agent, and it hides scrollbars and uses a
 * hardware layer. It then installs a client that opens any link that is not http(s) through the
 * system instead of loading it in the page.
 */
package com.belvevia.formaintenance.module.common.kt

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

fun WebView.defaultSetting() {
    settings.apply {
        setSupportZoom(true)

        layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        //缩放操作
        builtInZoomControls = false
        //隐藏原生的缩放控件
        displayZoomControls = false

        useWideViewPort = true
        //启用支持javascript
        this.javaScriptEnabled = true

        saveFormData = true

        // The value is a percentage, so pages start at 20 percent scale until overview mode fits
        // them to the screen.
        this@defaultSetting.setInitialScale(20)

        // 自适应屏幕
        loadWithOverviewMode = true

        this.allowFileAccess = false

        // 不禁止图片加载
        blockNetworkImage = false

        setGeolocationEnabled(true)
        settings.domStorageEnabled = true
        cacheMode = WebSettings.LOAD_DEFAULT

        @Suppress("DEPRECATION")
        setAppCacheEnabled(true)
        // This replaces the whole default user agent, so pages see only this string.
        userAgentString = "VieApp_Android,H5_V1"
        //允许js弹出窗口
        javaScriptCanOpenWindowsAutomatically = true
    }

    //启动硬件加速
    setLayerType(View.LAYER_TYPE_HARDWARE, null)
    setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
    setVerticalScrollBarEnabled(false)
    setHorizontalScrollBarEnabled(false)
    // mixedContentMode exists only from API 21, so the guard keeps older devices from calling it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        settings.mixedContentMode =
            WebSettings.MIXED_CONTENT_ALWAYS_ALLOW //必须安卓5.0以上使用这个
    }
    //此webview必须处于焦点
    requestFocus()
    webViewClient = object : WebViewClient() {
        // Returning false lets the WebView load the URL itself, so a null URL and plain http(s)
        // links stay in the page.
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            if (url == null) {
                return false
            }
            // 非http(s)链接交给系统打开
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // With the component and selector cleared, the intent is resolved only by its
                    // action, data and browsable category.
                    intent.component = null
                    intent.selector = null
                    // NEW_TASK lets the launch work even when the view's context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    this@defaultSetting.context.startActivity(intent)
                    // Both this branch and the catch return true, so the WebView never tries to
                    // load a scheme it cannot handle. If no app can handle the link, the
                    // startActivity exception is swallowed.
                    return true
                } catch (_: Exception) {
                    //没有安装该app时
                    return true
                }
            }
            return false
        }

    }
}
