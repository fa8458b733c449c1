/*
 * Starts ScanBusinessActivity from a WhiteContainerActivity host and types into its form a link
 * that is not a shop invitation. It checks that the scanner finishes and that the next activity
 * started on the application, another WhiteContainerActivity, shows the 扫描结果 page with the link as
 * its result. There is no login: Framework and JBT are initialised by hand, and the camera and
 * storage permissions are granted before the scanner starts.
 */
package com.belvevia.formaintenance.v4.personal.employee

import android.Manifest
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.arch.framework.Framework
import com.jallalor.arch.framework.activity.WhiteContainerActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScanBusinessActivityTest {

    @Test
    fun aCodeThatIsNoShopInviteOpensTheScanResultPage() {
        val app = RuntimeEnvironment.getApplication()
        Framework.init(app, false)
        JBT.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The shop list page launches it from its activity.
        val host = Robolectric.buildActivity(WhiteContainerActivity::class.java).setup().get()
        ScanBusinessActivity.launch(host)
        // The scanner is built from the intent that launch() started on the host, so it starts the
        // way launch() asked.
        val scanner = Robolectric.buildActivity(ScanBusinessActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        // The form is found by position: the content view's first child must be a LinearLayout
        // whose second child is the code field and whose third is the button.
        val form = scanner.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        (form.getChildAt(1) as EditText).setText("http://shop.example/other?x=1")
        (form.getChildAt(2) as Button).performClick()
        // A code that is not an invitation ends the scanner, and its result is shown in another
        // activity.
        assertTrue(scanner.isFinishing)

        // The result page is built from the next intent started on the application.
        val page = Robolectric.buildActivity(WhiteContainerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The main looper is drained so the page's texts are in place before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("扫描结果", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("http://shop.example/other?x=1", page.findViewById<TextView>(R.id.tvRQResult).text.toString())
    }
}
