package com.belvevia.formaintenance.v4.web

import android.webkit.WebView

import androidx.appcompat.widget.Toolbar

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.idle
import com.belvevia.formaintenance.v4.PageSteps.toast
import com.belvevia.formaintenance.v4.PageSteps.top
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.PageSteps.nextPage
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.order.CommonOrderFragment
import com.belvevia.formaintenance.widget.JbtRefreshWebView
import com.jallalor.arch.framework.activity.WhiteContainerActivity

import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The H5 container: it loads the page it is given and answers the page's calls into the app. */
@RunWith(RobolectricTestRunner::class)
class WebViewFragmentTest {

    @After
    fun tearDown() = PageSteps.logout()

    @Test
    fun thePageIsLoadedAndItsCallsReachTheApp() {
        PageSteps.login()
        val url = "https://h5-demo.shop.example?appToken=${repository.guid}&source=VIEAPP"
        val page = host(WebViewFragment().apply { title = "测试"; this.url = url })
        idle()
        assertEquals("测试", page.findViewById<Toolbar>(R.id.toolBar).title.toString())
        val web: WebView = page.findViewById<JbtRefreshWebView>(R.id.refreshWebView).webView
        // lastLoadedUrl is read from the Robolectric shadow, which records the URL without
        // fetching the page.
        assertEquals(url, shadowOf(web).lastLoadedUrl)

        // The bridge is the object registered on the WebView under the name jsCallApp. Calling it
        // from Kotlin lets the test play the part of the page's script.
        val bridge = shadowOf(web).getJavascriptInterface("jsCallApp") as JSBridge
        // navigation needs a map app; none is installed here
        bridge.jsCallApp("""{"linkUrl":"$APP_NAV","params":{"title":"店","address":"望京","gps":"39.99,116.48"}}""")
        idle()
        assertEquals("请安装百度或高德地图", toast())
        // an order link opens the order's page
        bridge.jsCallApp("""{"linkUrl":"$APP_ORDER_DETAIL","params":{"serviceModule":"3004","orderNumber":"M20240001"}}""")
        idle()
        // The order page opens as the next started page. If its top fragment is not a
        // CommonOrderFragment, the cast fails the test.
        val order = top(nextPage()) as CommonOrderFragment
        assertEquals("M20240001", order.orderNum)
    }

    @Test
    fun aPageLeftBeforeItsPositionArrivesClosesQuietly() {
        PageSteps.login()
        val app = RuntimeEnvironment.getApplication()
        WhiteContainerActivity.start(WebViewFragment().apply { url = "https://h5-demo.shop.example" }, app)
        // start only records an intent in the shadow application, so the activity is built from
        // that intent and taken through setup by hand.
        val screen = Robolectric.buildActivity(WhiteContainerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        idle()
        val web = screen.get().findViewById<JbtRefreshWebView>(R.id.refreshWebView).webView
        // the page asks for the position, and the user leaves before the fix arrives
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "jbt://personal.webview?function=getCurrentPosition")
        screen.pause().stop().destroy()
        // The idle after teardown lets any late callback run against the destroyed page. The test
        // has no assertion: a thrown exception is the failure.
        idle()
    }
}
