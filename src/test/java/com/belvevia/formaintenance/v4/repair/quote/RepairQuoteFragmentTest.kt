package com.belvevia.formaintenance.v4.repair.quote

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.v4.PageSteps.toast
import com.belvevia.formaintenance.v4.PageSteps.top
import com.belvevia.formaintenance.v4.PageSteps.waitFor
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.PageSteps.tap
import com.belvevia.formaintenance.v4.PageSteps.nextPage
import com.belvevia.formaintenance.v4.TextSteps.tapIn
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemMaterialsDto
import com.belvevia.formaintenance.v4.bid.waitbid.WaiteBidV5Fragment
import com.belvevia.formaintenance.v4.order.CommonOrderFragment
import com.belvevia.formaintenance.v4.repair.discount.RepairDiscountFragment
import com.belvevia.formaintenance.view.MultiEditInputView
import com.jallalor.arch.framework.activity.WhiteContainerActivity

import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

import server.TestServer

/** A repair bid opened for quoting from its order page (its preset item, the item rules) and from the lobby (quoted and stored). */
@RunWith(RobolectricTestRunner::class)
class RepairQuoteFragmentTest {

    @After
    fun tearDown() = PageSteps.logout()

    /** BD1001's 立即报价 in the lobby, as the shop opens it. */
    private fun quoteFromLobby(): RepairQuoteFragment {
        PageSteps.login()
        val lobby = host(WaiteBidV5Fragment())
        waitText(lobby, "发动机抖动检修")
        tapIn(lobby, "发动机抖动检修", "立即报价")
        return top(nextPage()) as RepairQuoteFragment
    }

    /** A request's order page, whose quote button (立即报价 or 立即抢单) opens the quote screen. */
    private fun quoteFromOrderPage(type: String, biddingNumber: String, button: String): RepairQuoteFragment {
        PageSteps.login()
        val order = host(CommonOrderFragment.create(type, biddingNumber, null, null, 1))
        waitFor { order.findViewById<TextView>(R.id.tvQuoteController)?.text?.toString() == button }
        tap(order.findViewById<View>(R.id.tvQuoteController))
        return top(nextPage()) as RepairQuoteFragment
    }

    @Test
    fun aRepairBidIsOpenedForQuotingFromItsOrderPage() {
        val quote = quoteFromOrderPage("1001", "BD1001", "立即报价")
        assertEquals("BD1001", quote.biddingNumber)
        // the bid's preset item comes in without materials: the rules stop the next step
        waitFor { PageSteps.texts(quote.requireActivity().window.decorView).containsAll(listOf("立即报价", "项目一", "更换火花塞")) }
        tap(quote.view!!.findViewById<View>(R.id.btNext))
        assertEquals("请添加项目一 材料", toast())
    }

    @Test
    fun aFixedPriceRepairRequestIsGrabbedWithoutPricesOnItsMaterials() {
        val quote = quoteFromOrderPage("2001", "BD1006", "立即抢单")
        waitFor { quote.childFragmentManager.fragments.any { it is RepairQuoteItemFragment && it.view?.findViewById<View>(R.id.etMaterialPrice) != null } }
        val item = quote.childFragmentManager.fragments.first { it is RepairQuoteItemFragment }.requireView()
        // the owner's fixed price is the offer: no material or labour price is asked for
        assertEquals(View.GONE, item.findViewById<View>(R.id.etMaterialPrice).visibility)
    }

    @Test
    @Config(qualifiers = "h2000dp") // every lobby row in view
    fun aRepairRequestFromTheLobbyIsQuotedAndTheServerKeepsTheOffer() {
        val quote = quoteFromLobby()

        // the preset item's page: one material priced on it
        waitFor { quote.childFragmentManager.fragments.any { it is RepairQuoteItemFragment && it.view != null } }
        val item = quote.childFragmentManager.fragments.first { it is RepairQuoteItemFragment }.requireView()
        assertEquals("更换火花塞", item.findViewById<EditText>(R.id.etProjectName).text.toString())
        tap(item.findViewById(R.id.tvAddMaterial))
        waitFor { item.findViewById<EditText>(R.id.etMaterialName) != null }
        item.findViewById<EditText>(R.id.etMaterialName).setText("火花塞")
        item.findViewById<EditText>(R.id.etMaterialPrice).setText("80")
        item.findViewById<EditText>(R.id.cvMaterial).setText("4")
        tap(quote.requireView().findViewById(R.id.btNext))

        val confirm = top(nextPage()) as RepairDiscountFragment
        // the offer needs a description first
        tap(confirm.requireView().findViewById(R.id.btNext))
        assertEquals("请输入项目描述", toast())
        confirm.requireView().findViewById<MultiEditInputView>(R.id.multiEditBidding).contentText = "更换四个火花塞"
        tap(confirm.requireView().findViewById(R.id.btNext))
        waitFor { TestServer.store().record("offers", "orderNumber", "BD1001") != null }
        val offer = TestServer.store().record("offers", "orderNumber", "BD1001")
        assertEquals("320.00", offer.get("price").asString)
        val material = offer.getAsJsonArray("offerItem")[0].asJsonObject.getAsJsonArray("materials")[0].asJsonObject
        assertEquals("火花塞", material.get("material").asString)
        assertEquals("更换四个火花塞", offer.get("description").asString)
    }

    @Test
    @Config(qualifiers = "h2000dp") // every lobby row in view
    fun aDeletedProjectLeavesEveryRemainingPageItsOwnName() {
        val quote = quoteFromLobby()
        fun pages() = (0 until quote.adapter.count).map { quote.adapter.getItem(it) as RepairQuoteItemFragment }
        fun names() = pages().map { it.requireView().findViewById<EditText>(R.id.etProjectName).text.toString() to it.quoteItem?.item }
        waitFor { quote.adapter.count == 1 && pages()[0].view != null }
        for (name in listOf("节气门积碳清洗", "喷油嘴清洗")) {
            tap(quote.requireView().findViewById(R.id.tvAdd))
            pages().last().requireView().findViewById<EditText>(R.id.etProjectName).setText(name)
        }

        // 项目二's red mark
        val tabs = quote.requireView().findViewById<ViewGroup>(R.id.tabLayout).getChildAt(0) as ViewGroup
        tap(tabs.getChildAt(1).findViewById(R.id.ivDelete))
        assertEquals(listOf("更换火花塞" to "更换火花塞", "喷油嘴清洗" to "喷油嘴清洗"), names())
        assertEquals(listOf("项目一", "项目二"), PageSteps.texts(tabs).filter { it.startsWith("项目") })
    }

    /** The quote's material rows, bid and fixed price: a row the list reuses for the next material leaves the first as it was. */
    @Test
    fun aMaterialRowReusedForTheNextMaterialLeavesTheFirstAsItWas() {
        PageSteps.login() // the shop that quotes
        for (thePrice in ThePrice.values()) {
            val adapter = RepairQuoteHomeMaterialItemAdapter(RuntimeEnvironment.getApplication()).also { it.thePrice = thePrice }
            val first = RepairOfferItemMaterialsDto(null, null, "火花塞", "4", "80", "50", "1")
            adapter.addAll(listOf(first, RepairOfferItemMaterialsDto(null, null, "机油", "2", "60", "30", "2")))
            val row = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
            adapter.onBindViewHolder(row, 0)
            adapter.onBindViewHolder(row, 1)
            assertEquals(RepairOfferItemMaterialsDto(null, null, "火花塞", "4", "80", "50", "1"), first)
        }
    }

    /** The system rebuilds the quote screen (a turn of the phone, or the app brought back after Android ended it): it keeps its bid. */
    @Test
    fun aQuoteScreenRebuiltByTheSystemKeepsItsBid() {
        PageSteps.login()
        val app = RuntimeEnvironment.getApplication()
        WhiteContainerActivity.start(RepairQuoteFragment.create("BD1001", null, ThePrice.BID, ServiceMode.ShopService.value), app)
        val page = Robolectric.buildActivity(WhiteContainerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        waitFor { PageSteps.texts(page.get().window.decorView).contains("更换火花塞") }

        page.recreate()
        waitFor { PageSteps.texts(page.get().window.decorView).contains("更换火花塞") }
        assertEquals("BD1001", (top(page.get()) as RepairQuoteFragment).biddingNumber)
    }
}
