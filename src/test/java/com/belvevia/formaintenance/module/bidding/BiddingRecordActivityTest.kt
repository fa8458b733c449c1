package com.belvevia.formaintenance.module.bidding

import android.content.Intent

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.JoinForUpMaintenanceActivity
import com.belvevia.formaintenance.module.bidding.record.BiddingRecordActivity
import com.belvevia.formaintenance.module.bidding.record.BiddingRecordFragment
import com.belvevia.formaintenance.module.bidding.record.InsuranceBiddingRecordFragment
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.shown
import com.belvevia.formaintenance.v4.TextSteps.tapIn
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.google.android.material.tabs.TabLayout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The bidding records, as the insurance service home opens them (BiddingRecordActivity.launch). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class BiddingRecordActivityTest {

    @Before
    fun setUp() {
        login()
    }

    @After
    fun tearDown() = PageSteps.logout()

    private fun open(position: Int) = Robolectric.buildActivity(BiddingRecordActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), BiddingRecordActivity::class.java).putExtra("position", position)).setup().get()

    /** The insurance page lists the requests in bidding on its first tab, and another tab's state on the next. */
    @Test
    fun theInsurancePageListsTheRequestsOfItsTab() {
        val records = open(BiddingRecordActivity.POS_INSURANCE)
        waitText(records, "京M10003")
        val page = records.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<InsuranceBiddingRecordFragment>().single()
        page.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitFor { page.adapter.count == 0 }
    }

    /** The repair page, as a quote opens it: a bid waiting for the owner's confirmation is re-quoted from its row. */
    @Test
    fun aBidWaitingForConfirmationIsReQuotedFromItsRow() {
        val records = open(BiddingRecordActivity.POS_REPAIR)
        waitText(records, "京P4402")
        tapIn(records, "京P4402", "重新报价")
        val quote = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(JoinForUpMaintenanceActivity::class.java.name, quote.component!!.className)
        assertEquals("com.jallalor.maintain.rebidding", quote.action)
        assertEquals("4402", quote.getStringExtra("id"))
    }

    /** Each tab lists the bids in its state: a timed-out bid is listed under its tab, and offers no re-quote. */
    @Test
    fun aTimedOutBidIsListedUnderItsTabWithoutReQuote() {
        val records = open(BiddingRecordActivity.POS_REPAIR)
        waitText(records, "京P4402")
        val page = records.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<BiddingRecordFragment>().single()
        page.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitText(records, "京P4405")
        assertFalse(shown(records).any { it.contains("京P4402") })
        assertEquals(2, shown(records).count { it == "竞价超时" }) // the tab and the row
        assertFalse(shown(records).contains("重新报价"))
    }

    /** The insurance page: the shop's bid still waiting is re-quoted from its row, on the shop's offer with its prices. */
    @Test
    fun anInsuranceBidIsReQuotedOnTheShopsOffer() {
        getRepository().postBiddingOffer(orderNumber = "BD1003", offerInfo = "{\"price\":\"950\"}",
            items = "[{\"insuranceItem\":\"交通强制保险\",\"type\":1,\"price\":\"950\"}]").blockingFirst() // as the quote page posts it
        val records = open(BiddingRecordActivity.POS_INSURANCE)
        waitText(records, "京M10003")
        val page = records.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<InsuranceBiddingRecordFragment>().single()
        page.adapter.getItem(0).state = 10 // the stand-in lists a request in its bidding state; the shop's bid on it waits (10)
        page.adapter.notifyDataSetChanged()
        waitText(records, "重新报价")
        tapIn(records, "京M10003", "重新报价")
        waitText(records, "￥950.00")
    }
}
