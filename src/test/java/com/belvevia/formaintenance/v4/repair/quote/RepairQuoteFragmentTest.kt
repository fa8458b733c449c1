package com.belvevia.formaintenance.v4.repair.quote

import android.view.View
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.v4.V4bTestSupport.toast
import com.belvevia.formaintenance.v4.V4bTestSupport.top
import com.belvevia.formaintenance.v4.V4bTestSupport.waitFor
import com.belvevia.formaintenance.v4.V4bTestSupport
import com.belvevia.formaintenance.v4.V4bTestSupport.tap
import com.belvevia.formaintenance.v4.V4bTestSupport.nextPage
import com.belvevia.formaintenance.v4.order.CommonOrderFragment

import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A repair bid opened for quoting from its order page: its preset item, and the item rules before the next step. */
@RunWith(RobolectricTestRunner::class)
class RepairQuoteFragmentTest {

    @After
    fun tearDown() = V4bTestSupport.logout()

    @Test
    fun aRepairBidIsOpenedForQuotingFromItsOrderPage() {
        V4bTestSupport.login()
        val order = host(CommonOrderFragment.create("1001", "BD1001", null, null, 1))
        waitFor { order.findViewById<TextView>(R.id.tvQuoteController)?.text?.toString() == "立即报价" }
        tap(order.findViewById<View>(R.id.tvQuoteController))

        val quoteActivity = nextPage()
        val quote = top(quoteActivity) as RepairQuoteFragment
        assertEquals("BD1001", quote.biddingNumber)
        // the bid's preset item comes in without materials: the rules stop the next step
        waitFor { V4bTestSupport.texts(quoteActivity.window.decorView).containsAll(listOf("立即报价", "项目一", "点火系统")) }
        tap(quote.view!!.findViewById<View>(R.id.btNext))
        assertEquals("请添加项目一 材料", toast())
    }
}
