package com.belvevia.formaintenance.v4.bid.bidding

import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.shown
import com.belvevia.formaintenance.v4.TextSteps.tap
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.TakePartInOfferData
import com.belvevia.formaintenance.v4.bid.order.OrderFactory

import com.google.gson.Gson

import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** My quotes (the lobby's gotoBidding): every quote of the shop, then those of one state. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // every row of a list in view
class BiddingFragmentTest {

    @Test
    fun theShopsQuotesAreListedAndFilteredByState() {
        login()
        val quotes = host(BiddingFragment())
        waitText(quotes, "空调不制冷") // waiting for the owner's choice
        waitText(quotes, "刹车片更换") // dealt

        tap(quotes, "已成交")
        waitFor { shown(quotes).let { s -> s.any { it.contains("刹车片更换") } && s.none { it.contains("空调不制冷") } } }
    }

    /** A quote's detail (fetchPartInObject's data) has no list model: the factory gives none. */
    @Test
    fun aQuotesDetailMakesNoListRow() {
        val detail = Gson().fromJson("{\"serviceModule\":\"1001\",\"offerState\":\"1\"}", TakePartInOfferData::class.java)
        assertNull(OrderFactory.create(detail))
    }
}
