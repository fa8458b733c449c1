package com.belvevia.formaintenance.v4.wash

import android.Manifest

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.common.base.LightActivity
import com.belvevia.formaintenance.v4.TextSteps
import com.belvevia.formaintenance.v4.TextSteps.click
import com.belvevia.formaintenance.v4.TextSteps.shown
import com.belvevia.formaintenance.v4.TextSteps.tap
import com.belvevia.formaintenance.v4.TextSteps.tapIn
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.PageSteps.nextPage
import com.belvevia.formaintenance.v4.PageSteps.top
import com.belvevia.formaintenance.v4.common.OrderDoneActivity
import com.belvevia.formaintenance.v4.common.OrderDoneFragmentTest.Companion.next
import com.belvevia.formaintenance.v4.common.OrderDoneFragmentTest.Companion.scan
import com.belvevia.formaintenance.v4.order.CommonOrderFragment
import com.jallalor.arch.framework.activity.WhiteContainerActivity

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

import server.TestServer

/** A car-wash order opened from the order centre: its page shows the wash, its state and its action, and closes the order waiting for service. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // every row of a list in view
class WashOrderGrabOrderTest {

    @After
    fun tearDown() = PageSteps.logout()

    @Test
    fun aDoneCarWashOrderOpensFromTheOrderCentreWithItsWashAndReview() {
        PageSteps.login()
        val centre = host(TextSteps.allOrders())
        waitText(centre, "标准洗车")
        tapIn(centre, "标准洗车", "标准洗车")
        val page = nextPage()
        assertTrue(top(page) is CommonOrderFragment)
        waitText(page, "W20240009")
        // the wash, its price and state, and the done order's action (its review)
        assertTrue(shown(page).containsAll(listOf("洗车美容", "服务完成", "标准洗车", "¥30.00", "查看评价")))
    }

    @Test
    fun aCarWashOrderWaitingForServiceIsClosedFromItsPageWithItsCheckCode() {
        PageSteps.login()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val centre = host(TextSteps.allOrders())
        waitText(centre, "泡沫洗车")
        tapIn(centre, "泡沫洗车", "泡沫洗车")
        val page = nextPage()
        waitText(page, "支付完成,待服务")
        // the page's 结单 asks for the order's check code, shows the order and closes it
        tap(page, "结单")
        scan(next(OrderDoneActivity::class.java), "80010011")
        val details = next(LightActivity::class.java)
        waitText(details, "泡沫洗车")
        click(details.findViewById(R.id.btKnot))
        // the scanner opens its own details page too, before or after the success page: set up
        // each page started until one of them says 结单成功
        val pages = mutableListOf<WhiteContainerActivity>()
        waitFor {
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                ?.takeIf { it.component?.className == WhiteContainerActivity::class.java.name }
                ?.let { pages += Robolectric.buildActivity(WhiteContainerActivity::class.java, it).setup().get() }
            pages.any { "结单成功" in shown(it) }
        }
        assertEquals(40, TestServer.store().record("orders", "orderNum", "W20240011").get("orderState").asInt)
        // the page reloads: the order waits for the owner's review and offers no 结单
        waitText(page, "等待车主评价")
        assertFalse(shown(page).contains("结单"))
    }
}
