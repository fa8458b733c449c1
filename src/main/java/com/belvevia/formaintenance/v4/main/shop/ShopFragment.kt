/*
 * Hosts the shop web page in a WebView and bridges it to native login and WeChat payment. Once the
 * view is lazily initialised, the fragment creates the WeChat API, exposes two JavaScript objects,
 * loads the shop URL with customer, guid and device identifiers appended, and registers on
 * EventBus. Page scripts call FunctionView to open login, whose success callback reloads the page,
 * or wxPay to send a payment request. A WxPayEvent then shows a toast and, on success, loads a
 * result page. The back key walks WebView history before leaving the fragment.
 */
package com.belvevia.formaintenance.v4.main.shop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Config
import com.belvevia.formaintenance.module.common.transferdata.WxPayEvent
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.t.v4.login.LoginFragment
import com.jallalor.arch.common.extension.defaultStyle
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.orhanobut.logger.Logger
import com.tencent.mm.sdk.modelpay.PayReq
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class ShopFragment : BaseFragmentV4<IShopContract.Presenter>(), IShopContract.View {
    override fun createPresenter(): IShopContract.Presenter = ShopPresenter()

    private var shoppingUrl = "http://shop.example/emall-portal/index.html?"
    /**
     * Computed once at construction, so later reassignments of shoppingUrl never change the host
     * that isShopUrl accepts.
     */
    private val shopHost: String? = Uri.parse(shoppingUrl).host

    private fun isShopUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        val scheme = uri.scheme
        val host = uri.host
        return (scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)) &&
                host != null && host.equals(shopHost, ignoreCase = true)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.v4_main_fragment_shop, container, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // 创建IWXAPI
        api = WXAPIFactory.createWXAPI(
            context, "YOUR_WECHAT_APP_ID",
            false
        )
        // api is assigned only here, so wxPay relies on onLazyInitView having run first.
        api?.registerApp("YOUR_WECHAT_APP_ID")
        // Page scripts reach wxPay as Order1.wxPay(...) and FunctionView as
        // Order2.FunctionView(...).
        requireView().findViewById<WebView>(R.id.webViewShop).addJavascriptInterface(JSInterface3(), "Order1")
        requireView().findViewById<WebView>(R.id.webViewShop).addJavascriptInterface(JSInterface2(), "Order2")
        // shoppingUrl already ends in ?, so the loaded address reads
        // index.html?&customerno=<id>&guid=<guid>&UUID=<androidId>.
        loadUrl("$shoppingUrl&customerno=${Config.CLIENT_ID}&guid=${repository.guid}&UUID=${AppProperty.androidId}")
        // Paired with the unregister in onDestroyView, so onWxPayEvent receives events only while
        // the view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun loadUrl(url: String) {
        Logger.d("loadUrl:$url")
        // Looked up by id on every call, and restyled with defaultStyle before each load.
        val buildInZoomControls = requireView().findViewById<WebView>(R.id.webViewShop)
        buildInZoomControls.defaultStyle()
        buildInZoomControls.loadUrl(url)
    }

    override fun gotoLogin(url: String) {
        val loginFragment = LoginFragment().apply {
            // Runs after a successful login and appends the same three parameters as the first
            // load. repository.guid is read when the callback fires, not when gotoLogin is called.
            onLoginSuccess = {
                val shopUrl =
                    "$url&customerno=${Config.CLIENT_ID}&guid=${repository.guid}&UUID=${AppProperty.androidId}"
                loadUrl(shopUrl)
            }
        }
        WhiteContainerActivity.start(loginFragment)
    }

    override fun onBackPressedSupport(): Boolean {
        // Consumes the back press and returns true while the WebView has history; the fragment's
        // default handling runs only once no history is left.
        return if (requireView().findViewById<WebView>(R.id.webViewShop).canGoBack()) {
            requireView().findViewById<WebView>(R.id.webViewShop).goBack()
            true
        } else super.onBackPressedSupport()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    // 商城页面处理与js交互
    inner class JSInterface2 {
        @JavascriptInterface
        fun FunctionView(url: String) {
            // Only http or https URLs on the original shop host go on to login; anything else is
            // logged and dropped.
            if (!isShopUrl(url)) {
                Logger.d("FunctionView ignored:$url")
                return
            }
            shoppingUrl = url
            gotoLogin(url)

        }
    }

    // 微信支付
    inner class JSInterface3 {
        @JavascriptInterface
        fun wxPay(params: String) {
            // Both checks must pass; otherwise the params are never parsed and the weixin_unexit
            // toast is shown.
            val flag = api!!.isWXAppInstalled && api!!.isWXAppSupportAPI
            if (flag) {
                try {
                    val json = JSONObject(params)
                    // A retcode key marks an error response: retmsg is only logged, and the user
                    // sees a generic toast.
                    if (json.has("retcode")) {
                        Log.d("--PAY_GET", "服务器返回错误" + json.getString("retmsg"))
                        showToast(getString(R.string.weixin_serverfailue))
                    } else {
                        val req = PayReq()
                        // Each getString throws JSONException when its key is missing. A payload
                        // lacking any of the seven fields therefore sends nothing and only prints
                        // a stack trace.
                        req.appId = json.getString("appid")
                        req.partnerId = json.getString("partnerid")
                        req.prepayId = json.getString("prepayid")
                        req.packageValue = json.getString("package")
                        req.nonceStr = json.getString("noncestr")
                        req.timeStamp = json.getString("timestamp")
                        req.sign = json.getString("sign")
                        // No result is returned here; feedback appears only if a WxPayEvent later
                        // reaches onWxPayEvent.
                        api!!.sendReq(req)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()

                }
            } else {
                showToast(getString(R.string.weixin_unexit))
            }
        }
    }

    /**
     * 微信全局变量
     */
    private var api: IWXAPI? = null

    /**
     * 自定义设置加载方式
     *
     * @param mWebView 当前的 webviw
     * @param url      加载的url地址
     * @param context  当前的上下文，
     */
    fun setWebStyle(mWebView: WebView, url: String, context: Context) {
        // Enables zoom with hidden buttons, a wide viewport and JavaScript, and sets a 20 percent
        // initial scale. It then installs a client that keeps web links in the WebView and hands
        // other schemes to the system, and loads url.
        val setting = mWebView.settings
        /**
         * 用于设置webview放大，如果页面本身支持缩放，则不影响页面功能，
         * 如果页面不支持缩放，则该规则强制该页面支持缩放功能
         */
        setting.setSupportZoom(true)

        /**
         * 用于设置webview是否显示缩放按钮，只有当 setSupportZoom(true)才有用
         */
        setting.setBuiltInZoomControls(true)

        /**
         * 设置webview是否需要手动显示缩放按钮
         */
        setting.setDisplayZoomControls(false)

        /**
         * 加载页面是否自动缩放页面
         */
        setting.setUseWideViewPort(true)

        /**
         * 设置webview是否启用JavaScript
         */
        setting.setJavaScriptEnabled(true)

        /**
         * 设置网页内容初次显示时的缩放比例，单位为百分比
         */
        mWebView.setInitialScale(20)


        /**
         * 方法用于设置WebViewClient，以处理各种通知和请求，比如在启动uri调用。
         * 当WebView打开一个新的url的时候，一般情况下会使用手机默认的浏览器打开，
         * 我们通过自定义WebViewClient,并且在重写里面的shouldOverideUrlLoading这个方法，
         * 把url的值以启动Activity的方式传入到另外一个能处理网址的intent中去。
         */
        mWebView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (url == null) return false
                return try {
                    // Returning false lets the WebView load http and https itself; a tel: link,
                    // for example, falls through to an ACTION_VIEW intent.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        return false
                    }
                    /**
                     * 初始化自定义 intent
                     */
                    val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                    (context as Activity).startActivity(intent)
                    // Returning true, here and in the catch, stops the WebView from loading the
                    // URL itself. The catch covers a context that is not an Activity or a scheme
                    // no app handles.
                    true
                } catch (e: Exception) {
                    /**
                     * 防止crash
                     */
                    true
                }

            }
        })
        mWebView.loadUrl(url)

    }

    /**
     * Delivered on the main thread, so the toasts and loadUrl can touch the UI directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxPayEvent(event: WxPayEvent) {
        // Codes other than -2, -1 and 0 produce no feedback, and cancel and error share one
        // failure toast.
        when (event.code) {
            -2 -> {// 取消
                showToast(getString(R.string.weixin_failue))
            }
            -1 -> {
                // 异常
                showToast(getString(R.string.weixin_failue))
            }
            0 -> {
                // 成功
                showToast("支付成功")
                // This URL takes its guid from AppProperty rather than repository and carries no
                // UUID parameter.
                loadUrl("http://shop.example:8080/emall-portal/pay/pay_suc.html?customerno=${Config.CLIENT_ID}&guid=${AppProperty.guid}")
            }
        }
    }
}
