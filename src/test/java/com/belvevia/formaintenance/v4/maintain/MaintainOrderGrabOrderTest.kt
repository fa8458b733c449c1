/*
 * Logs in, hosts the order page for order M20240004 and checks that its 查看评价 entry leads to a page
 * showing the owner's evaluation text. tearDown logs out after the test.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.v4.TextSteps
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.PageSteps.nextPage
import com.belvevia.formaintenance.v4.order.CommonOrderFragment

import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A maintenance order the owner has evaluated, on its order page: the evaluation opens from it. */
@RunWith(RobolectricTestRunner::class)
class MaintainOrderGrabOrderTest {

    @After
    fun tearDown() = PageSteps.logout()

    @Test
    fun aDoneMaintenanceOrderShowsItsOwnersEvaluation() {
        PageSteps.login()
        // The order number goes as the fourth argument, and the second argument is empty.
        val order = host(CommonOrderFragment.create("3004", "", null, "M20240004", 1))
        waitText(order, "查看评价")
        // The entry is tapped only after waitText has seen it on the page.
        TextSteps.tap(order, "查看评价")
        waitText(nextPage(), "服务很好，速度快")
    }
}
