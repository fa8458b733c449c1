/*
 * Applies a fixed WebView setup: JavaScript, zoom without on-screen controls, wide viewport, DOM
 * storage, app cache and geolocation are on, file access is off, and mixed content runs in
 * compatibility mode on Lollipop and later. Its WebViewClient lets http and https links load in
 * place, passes Alipay links to startAlipayActivity, and sends every other URL to an ACTION_VIEW
 * activity, catching any launch failure.
 */
package com.jallalor.arch.common.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

fun WebView.defaultStyle() {
    val settings = this.settings
    //设置自适应屏幕，两者合用
    //将图片调整到适合WebView的大小
    settings.loadWithOverviewMode = true
    //是否支持js脚本
    settings.javaScriptEnabled = true
    //初始缩放比例
    this.setInitialScale(20)
    // 缩放操作
    settings.setSupportZoom(true) //支持缩放，默认为true。是下面那个的前提。
    settings.builtInZoomControls = true //设置内置的缩放控件。若为false，则该WebView不可缩放
    settings.displayZoomControls = false //隐藏原生的缩放控件
    settings.useWideViewPort = true //支持内容重新布局
    // 其他细节操作
    settings.allowFileAccess = false //禁止访问文件
    settings.savePassword = false
    settings.saveFormData = true //支持保存数据
    settings.blockNetworkImage = false //解决图片不显示
    settings.setGeolocationEnabled(true)
    settings.domStorageEnabled = true
    settings.setAppCacheEnabled(true)
    settings.javaScriptCanOpenWindowsAutomatically = true

    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }
    this.requestFocus()
    this.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY

    this.setWebViewClient(object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            // Returning false leaves a null URL to the WebView's own handling.
            if (url == null) return false

            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false
            }

            //处理支付宝客户端支付
            if (url.contains("platformapi/startApp")) {
                // Returning true keeps the WebView from loading this URL itself.
                startAlipayActivity(this@defaultStyle.context, url)
                return true
            }

            // 处理支付宝网页版的请求
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M && url.contains("platformapi")
                && url.contains("startApp")
            ) {
                // This second check runs only above API M and matches URLs where platformapi and
                // startApp appear apart from each other.
                startAlipayActivity(this@defaultStyle.context, url)
                return true
            }

            try {
                // Casting the context to Activity throws for any other context; the empty catch
                // swallows that, and true is still returned, so the WebView never loads the URL.
                val intent1 = Intent("android.intent.action.VIEW", Uri.parse(url))
                (this@defaultStyle.context as Activity).startActivity(intent1)
            } catch (e: Exception) {

            }
            return true
        }
    })
}

private fun startAlipayActivity(context: Context, url: String) {
    val intent: Intent
    try {
        // URI_INTENT_SCHEME parses an intent: URI into an Intent; clearing the component and
        // selector and adding BROWSABLE keeps the page from naming an explicit target.
        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        intent!!.addCategory("android.intent.category.BROWSABLE")
        intent.component = null
        intent.selector = null
        context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }

}
