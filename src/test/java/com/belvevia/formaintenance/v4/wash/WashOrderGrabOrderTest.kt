package com.belvevia.formaintenance.v4.wash

import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.v4.V4aSteps.shown
import com.belvevia.formaintenance.v4.V4aSteps.tapIn
import com.belvevia.formaintenance.v4.V4aSteps.waitText
import com.belvevia.formaintenance.v4.V4bTestSupport
import com.belvevia.formaintenance.v4.V4bTestSupport.nextPage
import com.belvevia.formaintenance.v4.V4bTestSupport.top
import com.belvevia.formaintenance.v4.common.CommonOrderControllerFragment
import com.belvevia.formaintenance.v4.order.CommonOrderFragment

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A car-wash order opened from the order centre: its page shows the wash, its state and its action. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // every row of a list in view
class WashOrderGrabOrderTest {

    @After
    fun tearDown() = V4bTestSupport.logout()

    @Test
    fun aDoneCarWashOrderOpensFromTheOrderCentreWithItsWashAndReview() {
        V4bTestSupport.login()
        val centre = host(CommonOrderControllerFragment())
        waitText(centre, "标准洗车")
        tapIn(centre, "标准洗车", "标准洗车")
        val page = nextPage()
        assertTrue(top(page) is CommonOrderFragment)
        waitText(page, "W20240009")
        // the wash, its price and state, and the done order's action (its review)
        assertTrue(shown(page).containsAll(listOf("洗车美容", "服务完成", "标准洗车", "¥30.00", "查看评价")))
    }
}
