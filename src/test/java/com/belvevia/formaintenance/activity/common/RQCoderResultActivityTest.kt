/*
 * Types a code by hand into the knot-code scanner's form, confirms, and checks that the opened
 * scan-result page shows the code unchanged. The field is found by position, as the second child
 * of the first view in the content frame, so a change to that layout's order breaks this test. It
 * logs out afterwards.
 */
package com.belvevia.formaintenance.activity.common

import android.widget.EditText
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.KnotCodeScannerActivity
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.opened
import com.belvevia.formaintenance.v4.TextSteps.tap
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.PageSteps

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A scanned code that is no order's check code is shown as it is on the scan-result page. */
@RunWith(RobolectricTestRunner::class)
class RQCoderResultActivityTest {

    @After
    fun tearDown() = PageSteps.logout()

    @Test
    fun anUnknownCodeIsShownAsScanned() {
        login()
        val scanner = Robolectric.buildActivity(KnotCodeScannerActivity::class.java).setup().get()
        val form = scanner.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        (form.getChildAt(1) as EditText).setText("77770000")
        tap(scanner, "确定")
        val page = opened()
        waitText(page, "扫描结果")
        // The result view holds exactly the typed code, with no order details in its place.
        assertEquals("77770000", page.findViewById<TextView>(R.id.tvRQResult).text.toString())
    }
}
