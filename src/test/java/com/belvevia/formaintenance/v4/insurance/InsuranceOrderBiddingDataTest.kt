/*
 * Checks that quoting an insurance request in the bidding lobby opens the insurance offer page.
 * The test logs in, hosts WaiteBidV5Fragment, waits for the 京M***03 row and taps that row's 立即报价
 * button. It then asserts on the top of the page that opens.
 */
package com.belvevia.formaintenance.v4.insurance

import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.top
import com.belvevia.formaintenance.module.insurance.InsuranceOfferPriceActivity
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.opened
import com.belvevia.formaintenance.v4.TextSteps.tapIn
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.bid.waitbid.WaiteBidV5Fragment

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An insurance request in the lobby: its quote opens the insurance offer page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // every row of a list in view
class InsuranceOrderBiddingDataTest {

    @Test
    fun anInsuranceRequestIsQuotedOnTheInsuranceOfferPage() {
        login()
        val lobby = host(WaiteBidV5Fragment())
        waitText(lobby, "京M***03")
        tapIn(lobby, "京M***03", "立即报价")
        // The newly opened page's top must be an InsuranceOfferPriceActivity, not another offer
        // page.
        assertTrue(top(opened()) is InsuranceOfferPriceActivity)
    }
}
