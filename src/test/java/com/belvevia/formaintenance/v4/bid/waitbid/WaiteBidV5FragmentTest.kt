/*
 * Tests the bidding lobby against TestServer, with each test logging in and hosting a fresh
 * WaiteBidV5Fragment. Rows are found by their visible texts. A row's button is reached through
 * tapIn, which climbs from the row's text to the nearest ancestor that also holds the button text.
 * Quote buttons are checked by the fragment on top of the next container page:
 * RepairQuoteFragment, or NewMaintainQuoteFragment with its bidding number. Taking back an offer
 * is checked in the server's store, first after cancelling the dialog and then after confirming
 * it. The filter test goes through a separate DialogWhiteActivity holding DrawerFilterFrag.
 */
package com.belvevia.formaintenance.v4.bid.waitbid

import android.app.AlertDialog
import android.content.DialogInterface

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.started
import com.belvevia.formaintenance.module.ModuleTestSupport.top
import com.belvevia.formaintenance.v4.TextSteps.click
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.opened
import com.belvevia.formaintenance.v4.TextSteps.shown
import com.belvevia.formaintenance.v4.TextSteps.tap
import com.belvevia.formaintenance.v4.TextSteps.tapIn
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.base.DialogWhiteActivity
import com.belvevia.formaintenance.v4.maintain.quote.NewMaintainQuoteFragment
import com.belvevia.formaintenance.v4.repair.quote.RepairQuoteFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

import server.TestServer

/** The bidding lobby (the home's bidding tab): open requests, a quote from a row, an offer taken back, the filter drawer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // every row of a list in view
class WaiteBidV5FragmentTest {

    @Test
    fun theLobbyListsOpenRequestsAndAQuoteOpensTheQuotePage() {
        login()
        val lobby = host(WaiteBidV5Fragment())
        waitText(lobby, "发动机抖动检修")
        waitText(lobby, "机油机滤更换") // a fixed-price maintenance request (2004) has its row too
        // Buttons in other rows can show the same text, so tapIn starts from this row's text and
        // climbs to the ancestor that holds an exact 立即报价.
        tapIn(lobby, "发动机抖动检修", "立即报价")
        assertTrue(top(opened()) is RepairQuoteFragment)
    }

    @Test
    fun aFixedPriceMaintenanceRequestIsGrabbedOnTheMaintenanceQuotePage() {
        login()
        val lobby = host(WaiteBidV5Fragment())
        waitText(lobby, "机油机滤更换")
        tapIn(lobby, "机油机滤更换", "立即抢单")
        // BD1007 ties the opened page to the tapped row.
        assertEquals("BD1007", (top(opened()) as NewMaintainQuoteFragment).biddingNumber)
    }

    @Test
    fun aQuotedRequestCanBeTakenBackOnlyAfterConfirming() {
        login()
        val lobby = host(WaiteBidV5Fragment())
        // tap matches exact text first, then substrings, and climbs to the nearest view with a
        // click listener.
        tap(lobby, "已抢单")
        waitText(lobby, "空调不制冷")

        tap(lobby, "撤销报价")
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // The store is read right away: after the negative button, offer 7002 must keep state 10.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(10, TestServer.store().record("offers", "id", "7002").get("offerState").asInt)

        // tap sleeps 850 ms first, so the app's throttle does not drop this second tap.
        tap(lobby, "撤销报价")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming goes through the server, so the test waits until the stored offerState
        // becomes 5.
        com.belvevia.formaintenance.v4.TextSteps.waitFor {
            TestServer.store().record("offers", "id", "7002").get("offerState").asInt == 5
        }
    }

    @Test
    fun theFilterDrawerNarrowsTheLobbyToAServiceModule() {
        login()
        val lobby = host(WaiteBidV5Fragment())
        waitText(lobby, "发动机抖动检修")
        tap(lobby, "筛选")
        // The filter opens its own activity, and the service choice and submit are made there.
        val drawer = started(DialogWhiteActivity::class.java)
        assertTrue(drawer.supportFragmentManager.fragments.any { it is DrawerFilterFrag })
        tap(drawer, "保养竞价")
        // Submits the choice by id, with click's 850 ms pause.
        click(drawer.findViewById(R.id.tvTotalOrderCount))
        // `in` compares whole texts, unlike waitText's substring match.
        waitFor { shown(lobby).let { s -> "5万公里保养" in s && "发动机抖动检修" !in s } }
    }
}
