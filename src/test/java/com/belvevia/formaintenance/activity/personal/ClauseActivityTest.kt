/*
 * Checks that ClauseActivity shows the title and loads the page that match the action code it is
 * launched with.
 */
package com.belvevia.formaintenance.activity.personal

import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.belvevia.formaintenance.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClauseActivityTest {

    /**
     * Calls ClauseActivity.launch from a bare host activity. It then builds ClauseActivity from
     * the intent that launch recorded, so the extras launch puts in are covered too.
     */
    private fun open(actionCode: Int): ClauseActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ClauseActivity.launch(host, actionCode)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(ClauseActivity::class.java, intent).setup().get()
    }

    @Test
    fun theAgreementAndThePrivacyPolicyOpenTheirPages() {
        val agreement = open(1001)
        assertEquals("用户协议", agreement.findViewById<TextView>(R.id.tvMainTitle).text.toString())
        // lastLoadedUrl comes from Robolectric's WebView shadow, which records the URL without
        // fetching it.
        assertEquals("http://upp.example/policy/user_agreement.html",
            shadowOf(agreement.findViewById<WebView>(R.id.webview_agreement)).lastLoadedUrl)

        // A fresh launch builds a separate activity, so the two codes never share one page.
        val privacy = open(1004)
        assertEquals("隐私协议", privacy.findViewById<TextView>(R.id.tvMainTitle).text.toString())
        assertEquals("http://upp.example/policy/privacy_policy.html",
            shadowOf(privacy.findViewById<WebView>(R.id.webview_agreement)).lastLoadedUrl)
    }
}
