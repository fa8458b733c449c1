/*
 * Launches WebViewActivity from a bare Activity with the bid action code, a title and a URL, then
 * checks through the WebView's shadow that the same URL was the last one loaded.
 */
package com.belvevia.formaintenance.activity.common

import android.app.Activity
import android.webkit.WebView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.started

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Test
    fun theLaunchedPageIsLoaded() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The URL is only compared and never fetched, because Robolectric's WebView only records
        // what it is asked to load.
        WebViewActivity.launch(caller, WebViewActivity.ACTION_CODE_BID, "商家学院", "https://h5.example/academy")
        val page = started(WebViewActivity::class.java)
        assertEquals("https://h5.example/academy", shadowOf(page.findViewById<WebView>(R.id.webViewShop)).lastLoadedUrl)
    }
}
