/*
 * Logs in, opens a scheme's details through the 详情 button in the 大众朗逸小保养 row of the maintenance
 * home list, and checks both the item list and the vehicle list of the detail page. tearDown logs
 * out after the test.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.v4.TextSteps.tapIn
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.PageSteps.nextPage
import com.belvevia.formaintenance.v4.PageSteps.top
import com.belvevia.formaintenance.v4.PageSteps.waitFor

import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A maintenance scheme's details as 业务 -> 保养 opens them: the scheme's items and, page by page, its vehicles. */
@RunWith(RobolectricTestRunner::class)
class NewMaintainSchemeDetailFragmentTest {

    @After
    fun tearDown() = PageSteps.logout()

    @Test
    fun aSchemesDetailsShowItsItemsAndVehicles() {
        PageSteps.login()
        val home = host(NewMaintainHomeFragment())
        waitText(home, "大众朗逸小保养")
        tapIn(home, "大众朗逸小保养", "详情")
        val details = nextPage()
        // The cast to NewMaintainSchemeDetailFragment lets the test read vehicleAdapter directly.
        val page = top(details) as NewMaintainSchemeDetailFragment
        waitText(details, "更换机油")
        // The !! throws if vehicleAdapter is still null when read. The condition holds only once
        // the adapter holds exactly two vehicles.
        waitFor { page.vehicleAdapter!!.data.size == 2 }
    }
}
