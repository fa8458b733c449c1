/*
 * Receives JSON strings from page script through jsCallApp and parses them into JSResponse. It
 * then dispatches on linkUrl to one of five app actions: dialing, map navigation, closing the
 * page, toggling pull-to-refresh, or opening an order detail. Each action works through
 * proxyFragment or proxyWebView, which the host assigns. When the needed proxy is null, that
 * action does nothing. A null or unknown linkUrl is ignored.
 */
package com.belvevia.formaintenance.v4.web

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.JavascriptInterface
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.MapNumberUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.order.CommonOrderFragment
import com.belvevia.formaintenance.widget.JbtRefreshWebView
import com.jallalor.arch.common.extension.call
import com.jallalor.arch.common.extension.fromJson
import com.jallalor.framework.showToast
import java.net.URISyntaxException

class JSBridge {

    /**
     * Used by calling, navigation, finish and orderDetail; the fragment's activity supplies the
     * Context for starting activities.
     */
    var proxyFragment: BaseFragmentV4<*>? = null
    /**
     * Only widgetScrollChange reads this.
     */
    var proxyWebView: JbtRefreshWebView? = null

    /**
     * Exposed to page script; WebView calls it on its own thread, not the main thread.
     */
    @JavascriptInterface
    @Throws(URISyntaxException::class)
    fun jsCallApp(content: String) {
        val jsBean = content.fromJson(JSResponse::class.java)
        val linkUrl = jsBean.linkUrl
        linkUrl?.let {
            // Matches the route constants declared alongside; the empty else branch drops any
            // other route.
            when (linkUrl) {
                APP_PHONE -> callPhone(jsBean.params?.phoneNum)
                APP_NAV -> navigation(jsBean.params?.title,jsBean.params?.address,jsBean.params?.gps)
                APP_EXIT_PAGES -> finish()
                APP_WIDGET_SCROLL -> widgetScrollChange(jsBean.params?.flag)
                APP_ORDER_DETAIL -> orderDetail(
                    jsBean.params?.serviceModule,
                    jsBean.params?.biddingNum,
                    jsBean.params?.offerId,
                    jsBean.params?.orderNumber
                )
                else -> {
                }
            }
        }
    }

    /**
     * 打电话
     */
    private fun callPhone(phone: String?) {
        proxyFragment?.activity?.let {
            // A missing phone number means no call is made.
            if (phone != null) {
                phone.call(it)
            }
        }
    }

    /**
     * 导航
     */
    @Throws(URISyntaxException::class)
    private fun navigation(tittle: String?, address: String?, gps: String?) {
        if (gps == null) return
        // The first two comma parts become the coordinates, e.g. "30.5,114.3" gives strs[0] "30.5"
        // and strs[1] "114.3".
        val strs = gps.split(",")
        proxyFragment?.activity?.let {
            // The Baidu map app is checked first; the AMap app is used only when Baidu is
            // unavailable.
            when {
                CommonUtils.isBaiduMapAPKAvalible(it) == true -> {
                    Log.d("NAV",
                        "baidumap://map/direction?destination=latlng:" + strs[0] + "," + strs[1] + "|name:" + address + "{" + tittle + "}")
                    val mUri =
                        Uri.parse("baidumap://map/direction?destination=latlng:" + strs[0] + "," + strs[1] + "|name:" + address + "{" + tittle + "}")
                    val mIntent = Intent()
                    mIntent.data = mUri
                    it.startActivity(mIntent)
                }
                CommonUtils.isAMapAPKAvalible(it) == true -> {
                    // The Baidu-style pair is passed through bd_decrypt, and its dn[0] and dn[1]
                    // become lat and lon in the AMap URI.
                    val dn = MapNumberUtils.bd_decrypt(strs[0].toDouble(), strs[1].toDouble())
                    it.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "androidamap://navi?sourceApplication=汽修抢单" + "&poiname=" + Uri.encode(address) + "{" + Uri.encode(tittle) + "}" + "&lat=" + dn[0] + "&lon=" + dn[1] + "&dev=0"
                            )
                        )
                    )
                }
                else -> {
                    // Reached when neither map app is detected.
                    showToast("请安装百度或高德地图")
                }
            }
        }
    }

    /**
     * 退出
     */
    private fun finish() {
        proxyFragment?.pop()
    }

    /**
     * 是否可以下拉刷新
     */
    private fun widgetScrollChange(flag: String?) {
        val refreshLayout = proxyWebView?.refreshLayout
        // Only "1" enables refresh; any other value, including null, disables it.
        refreshLayout?.setEnableRefresh(flag == "1")
    }

    /**
     * 进入订单详情
     */
    private fun orderDetail(serviceModule: String?,biddingNum: String?, offerId: String?,orderNumber: String?) {
        // A null serviceModule is sent as an empty string, while the other three values pass
        // through possibly null.
        proxyFragment?.startWithRoot(CommonOrderFragment.create(serviceModule.orEmpty(), biddingNum, offerId, orderNumber,CommonOrderFragment.FROM_WHERE_QD))
    }
}
