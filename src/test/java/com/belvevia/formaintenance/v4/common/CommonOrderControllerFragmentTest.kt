/*
 * Tests the order centre and its related pages against TestServer, with each test logging in and
 * hosting one or two fragments. Lists are checked by their visible texts. Detail, review and
 * entrance pages are reached by taps and then read from the container page that opened(). Two
 * filters are checked: the index's service entrance and the maintenance order type. Cancelling is
 * driven through OrderRefuseFragment and verified in both toasts and the server's orders record.
 * The last test keeps an order's details hosted while the cancel page submits, then checks that
 * the details page shows the order as expired and hides its countdown.
 */
package com.belvevia.formaintenance.v4.common

import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.toast
import com.belvevia.formaintenance.module.ModuleTestSupport.top
import com.belvevia.formaintenance.v4.TextSteps
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.opened
import com.belvevia.formaintenance.v4.TextSteps.shown
import com.belvevia.formaintenance.v4.TextSteps.tap
import com.belvevia.formaintenance.v4.TextSteps.tapIn
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.common.refuse.OrderRefuseFragment
import com.belvevia.formaintenance.v4.main.index.NewIndexFragment
import com.belvevia.formaintenance.v4.order.CommonOrderFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

import server.TestServer

/** The order centre: the shop's orders, one's details, a done order's review, and an order cancelled with a reason. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // every row of a list in view
class CommonOrderControllerFragmentTest {

    @Test
    fun theOrderCentreListsTheShopsOrdersAndOpensOnesDetails() {
        login()
        // allOrders() gives a CommonOrderControllerFragment switched to every order state.
        val centre = host(TextSteps.allOrders())
        waitText(centre, "小保养套餐")
        // The row text is also the tap target: tapIn locates the row by it, and tap then climbs to
        // the nearest view with a click listener.
        tapIn(centre, "小保养套餐", "小保养套餐")
        assertTrue(top(opened()) is CommonOrderFragment)
    }

    @Test
    fun anEntranceOfTheIndexListsOnlyItsServicesOrders() {
        login()
        val index = host(NewIndexFragment())
        waitText(index, "四轮定位")
        tap(index, "四轮定位")
        val centre = opened()
        waitText(centre, "四轮定位")
        // `!in` compares whole texts, so this holds only if no shown text is exactly 小保养套餐.
        assertTrue("小保养套餐" !in shown(centre))
    }

    @Test
    fun theServiceFilterListsThatServicesOrders() {
        login()
        // 保养 sends its modules as one comma list (ServiceModule.maintainSubServiceModule()).
        val centre = host(TextSteps.allOrders().apply { switchOrderType(CommonOrderControllerFragment.POS_ORDER_MAINTAIN) })
        waitText(centre, "小保养套餐")
        assertTrue("精致洗车" !in shown(centre))
    }

    @Test
    fun aDoneOrdersReviewIsShown() {
        login()
        val centre = host(TextSteps.allOrders())
        waitText(centre, "大保养套餐")
        // The review button is taken from the done order's row, not from another row with the same
        // text.
        tapIn(centre, "大保养套餐", "查看评价")
        val review = opened()
        assertTrue(review.supportFragmentManager.fragments.any { it is EvaluateFragment })
        waitText(review, "服务很好，速度快")
        // containsAll needs each text shown exactly as written.
        assertTrue(shown(review).containsAll(listOf("赵先生", "李技师", "技师很专业")))
    }

    @Test
    fun anOrderIsCancelledOnlyWithAReason() {
        login()
        // IOrder.cancleOrder opens the reason page for the order (code 1002: the shop cancels).
        val page = host(OrderRefuseFragment().apply { onGetBunlde("W20240002", 1002) })
        waitText(page, "取消订单理由填写")
        tap(page, "提交")
        // The toast is read right after tap, whose click ends by idling the main looper.
        assertEquals("请填写理由", toast())
        // With no reason given, the order's cancelState in the store stays 0.
        assertEquals(0, TestServer.store().record("orders", "orderNum", "W20240002").get("cancelState").asInt)

        page.findViewById<EditText>(R.id.edtReason).setText("今日技师不足")
        tap(page, "提交")
        // The success toast comes only after the server reply, so the test waits for it.
        waitFor { toast() == "订单取消成功" }
        assertEquals("今日技师不足", TestServer.store().record("orders", "orderNum", "W20240002").get("reason").asString)
    }

    @Test
    fun anOrdersDetailsCountDownToPaymentUntilItIsCancelled() {
        login()
        val details = host(CommonOrderFragment.create("3008", null, null, "W20240002", 1))
        val left = details.findViewById<TextView>(R.id.tvOrderRemainTime)
        // The countdown shows only after the order loads from the server.
        waitFor { left.visibility == View.VISIBLE }
        val first = left.text.toString()
        // until advances the app's clock in 50 ms steps for its first 100 polls (5 s), so the
        // countdown text can tick meanwhile.
        waitFor { left.text.toString() != first }

        // The cancel page is hosted while the details page stays open, and both act on W20240002.
        val page = host(OrderRefuseFragment().apply { onGetBunlde("W20240002", 1002) })
        page.findViewById<EditText>(R.id.edtReason).setText("今日技师不足")
        tap(page, "提交")
        waitFor { details.findViewById<TextView>(R.id.tvOrderState).text.toString() == "订单已失效" }
        assertEquals(View.GONE, details.findViewById<View>(R.id.tvOrderRemainTime).visibility)
    }
}
