/*
 * Tests the home-delivery fee step on its own, hosting HomeDeliveryFragment with a single repair
 * item and, in the first test, a callback that records what the page hands on. The next button
 * checks that a fee mode is picked, then that its price is filled in, and only after that calls
 * the callback. The total shown is the items plus the chosen fee; the second test checks that
 * switching between the common and dynamic fee modes replaces the fee rather than piling fees up.
 */
package com.belvevia.formaintenance.v4.repair.homedelivery

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.idle
import com.belvevia.formaintenance.v4.PageSteps.toast
import com.belvevia.formaintenance.v4.PageSteps.waitFor
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.PageSteps.tap
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemMaterialsDto

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home-delivery fee step of a repair quote: a fee mode must be picked and priced before the next step. */
@RunWith(RobolectricTestRunner::class)
class HomeDeliveryFragmentTest {

    @After
    fun tearDown() = PageSteps.logout()

    @Test
    fun aCommonVisitFeeIsAddedToTheTotalAndHandedOn() {
        PageSteps.login()
        // The single material makes the items worth ¥100 before any fee, as the ¥130 expected
        // after a 30 fee shows.
        val items = mutableListOf(RepairOfferItemDto(null, "制动系统", "更换刹车片", null,
            mutableListOf(RepairOfferItemMaterialsDto(null, null, "刹车片", "1", "100", "", ""))))
        var filled: List<String?>? = null
        // The callback stores the type, the price and the cost's type in filled; a null filled
        // means the page never handed anything on.
        val page = host(HomeDeliveryFragment.create(ThePrice.BID, items) { type, price, cost -> filled = listOf(type, price, cost?.type) })
        // Runs the pending main-thread work so the page's views are bound before they are used.
        idle()
        val next = page.findViewById<View>(R.id.btNext)

        tap(next)
        assertEquals("请选择上门服务费方式", toast())
        page.findViewById<CheckBox>(R.id.cbCommonFee).isChecked = true
        tap(next)
        assertEquals("请输入通用上门服务费用", toast())
        // Neither refusal reached the callback.
        assertNull(filled)

        page.findViewById<EditText>(R.id.etCommonPrice).setText("30")
        // The total updates after the text changes, and the prefix match ignores whatever follows
        // the amount.
        waitFor { page.findViewById<TextView>(R.id.tvTotalPrice).text.toString().startsWith("¥130") }
        tap(next)
        assertEquals(listOf("1", "30", "1"), filled)
    }

    @Test
    fun theDynamicFeePickedAgainCountsInTheTotalAgain() {
        PageSteps.login()
        val items = mutableListOf(RepairOfferItemDto(null, "制动系统", "更换刹车片", null,
            mutableListOf(RepairOfferItemMaterialsDto(null, null, "刹车片", "1", "100", "", ""))))
        val page = host(HomeDeliveryFragment.create(ThePrice.BID, items))
        idle()
        val total = { page.findViewById<TextView>(R.id.tvTotalPrice).text.toString() }
        page.findViewById<CheckBox>(R.id.cbDynamicPrice).isChecked = true
        page.findViewById<EditText>(R.id.etMinKilometre).setText("5")
        page.findViewById<EditText>(R.id.etMinPrice).setText("20")
        page.findViewById<EditText>(R.id.etUnitPrice).setText("3")
        // Lets the dynamic-fee total settle before it is captured.
        idle()
        val dynamic = total()
        page.findViewById<CheckBox>(R.id.cbCommonFee).isChecked = true
        page.findViewById<EditText>(R.id.etCommonPrice).setText("30")
        // Picking the common fee replaces the dynamic fee: 100 + 30 gives ¥130, with nothing left
        // over from the dynamic fee.
        waitFor { total().startsWith("¥130") }

        page.findViewById<CheckBox>(R.id.cbDynamicPrice).isChecked = true
        idle()
        // Ticking the dynamic fee again must give exactly its earlier total, so the fee is counted
        // once, neither lost nor added twice.
        assertEquals(dynamic, total())
    }
}
