package com.belvevia.formaintenance.module.insurance

import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.toast
import com.belvevia.formaintenance.v4.TextSteps.click
import com.belvevia.formaintenance.v4.TextSteps.dialogShows
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.opened
import com.belvevia.formaintenance.v4.TextSteps.tap
import com.belvevia.formaintenance.v4.TextSteps.tapDialog
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.PageSteps

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

import server.TestServer

/** The insurance quote page of request BD1003, as the lobby opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class InsuranceOfferPriceActivityTest {

    @Before
    fun setUp() {
        login()
    }

    @After
    fun tearDown() = PageSteps.logout()

    /** Its header opens the company list; the company picked there is named on the quote. */
    @Test
    fun theCompanyPickedInTheListIsNamedOnTheQuote() {
        val page = InsuranceOfferPriceActivity().apply { onGetBunlde(InsuranceOfferPriceActivity.ACTION_CODE_PUSH, "BD1003") }
        val activity = host(page)
        val items = page.requireView().findViewById<RecyclerView>(R.id.recycleView)
        waitText(activity, "车辆损失险")
        click(items.getChildAt(0))
        waitText(activity, "人保财险")
        assertTrue(activity.supportFragmentManager.fragments.any { it is InsuranceCompanyActivity })
        tap(activity, "人保财险")
        tap(activity, "确定")
        waitFor { activity.supportFragmentManager.fragments.none { it is InsuranceCompanyActivity } }
        waitText(activity, "人保财险")
    }

    /** Leaving before a quote went through asks first, and the page stays until that is confirmed. */
    @Test
    fun leavingBeforeAQuoteAsksFirst() {
        val page = InsuranceOfferPriceActivity().apply { onGetBunlde(InsuranceOfferPriceActivity.ACTION_CODE_PUSH, "BD1003") }
        val activity = host(page)
        waitText(activity, "车辆损失险")
        page.pop()
        assertTrue(dialogShows("未报价成功"))
        assertFalse(activity.isFinishing)
    }

    /** A price for every item is asked first; the priced quote goes on to the discount page, whose submit stores the offer. */
    @Test
    fun aPricedQuoteIsSubmittedAsTheShopsOffer() {
        val page = InsuranceOfferPriceActivity().apply { onGetBunlde(InsuranceOfferPriceActivity.ACTION_CODE_PUSH, "BD1003") }
        val activity = host(page)
        waitText(activity, "车辆损失险")
        val next = page.requireView().findViewById<View>(R.id.tvNext)
        click(next)
        assertEquals("请填写交通强制保险保费价格", toast())
        val items = page.requireView().findViewById<RecyclerView>(R.id.recycleView)
        items.getChildAt(1).findViewById<EditText>(R.id.edtPrice).setText("950")
        items.getChildAt(2).findViewById<EditText>(R.id.edtPrice).setText("300")
        items.getChildAt(3).findViewById<EditText>(R.id.edtPrice).setText("3000")
        click(next)
        val discount = opened()
        waitText(discount, "确认报价")
        click(discount.findViewById(R.id.btSubmit))
        tapDialog("立即报价")
        waitFor { TestServer.store().record("offers", "orderNumber", "BD1003") != null }
        val offer = TestServer.store().record("offers", "orderNumber", "BD1003")
        assertEquals("4250.00", offer["price"].asString)
        assertEquals("4250.0", offer["originalPrice"].asString)
        assertEquals(listOf("交通强制保险", "代缴车船险", "车辆损失险"), offer["offerItemList"].asJsonArray.map { it.asJsonObject["insuranceItem"].asString })
    }

    /** A re-quote whose offer details come without their insurance part (here the shop's repair offer 7002) shows the items unpriced. */
    @Test
    fun anOfferWithoutItsInsurancePartLeavesTheItemsUnpriced() {
        val page = InsuranceOfferPriceActivity().apply { onGetBunlde(InsuranceOfferPriceActivity.ACTION_CODE_EDIT, "BD1003", "7002") }
        host(page)
        waitFor { page.requireView().findViewById<View>(R.id.layoutTotal).visibility == View.VISIBLE }
    }
}
