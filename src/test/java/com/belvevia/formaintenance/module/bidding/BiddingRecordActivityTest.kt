package com.belvevia.formaintenance.module.bidding

import android.content.Intent

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.bidding.record.BiddingRecordActivity
import com.belvevia.formaintenance.module.bidding.record.InsuranceBiddingRecordFragment
import com.belvevia.formaintenance.v4.V4aSteps.login
import com.belvevia.formaintenance.v4.V4aSteps.waitFor
import com.belvevia.formaintenance.v4.V4aSteps.waitText
import com.belvevia.formaintenance.v4.V4bTestSupport
import com.google.android.material.tabs.TabLayout

import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
    fun tearDown() = V4bTestSupport.logout()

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
}
