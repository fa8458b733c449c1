/*
 * Hosts the order page for bid BD1007, with 2004 as the first argument, and waits for its quote
 * button to read 立即抢单. It taps the button and checks that the next page's top fragment is a
 * NewMaintainQuoteFragment bound to the same bid number. tearDown logs out after the test.
 */
package com.belvevia.formaintenance.v4.order

import android.view.View
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.PageSteps.nextPage
import com.belvevia.formaintenance.v4.PageSteps.tap
import com.belvevia.formaintenance.v4.PageSteps.top
import com.belvevia.formaintenance.v4.PageSteps.waitFor
import com.belvevia.formaintenance.v4.maintain.quote.NewMaintainQuoteFragment

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The order page's quote button: a fixed-price maintenance request is grabbed on the maintenance quote page. */
@RunWith(RobolectricTestRunner::class)
class OrderButtonsLayoutTest {

    @After
    fun tearDown() = PageSteps.logout()

    @Test
    fun aFixedPriceMaintenanceRequestIsGrabbedOnTheMaintenanceQuotePage() {
        PageSteps.login()
        val order = host(CommonOrderFragment.create("2004", "BD1007", null, null, 1))
        // Safe calls let the condition run before the button or its text exists.
        waitFor { order.findViewById<TextView>(R.id.tvQuoteController)?.text?.toString() == "立即抢单" }
        tap(order.findViewById<View>(R.id.tvQuoteController))
        val quote = top(nextPage())
        assertTrue(quote is NewMaintainQuoteFragment)
        // The cast is made only after the type check has passed, and biddingNumber must equal the
        // number the order page was created with.
        assertEquals("BD1007", (quote as NewMaintainQuoteFragment).biddingNumber)
    }
}
