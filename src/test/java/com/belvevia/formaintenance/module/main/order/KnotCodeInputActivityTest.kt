package com.belvevia.formaintenance.module.main.order

import android.widget.EditText

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.toast
import com.belvevia.formaintenance.module.main.order.knotorder.KnotCodeOrderDetailsFragment
import com.belvevia.formaintenance.module.main.order.knotorder.KnotSuccessFragment
import com.belvevia.formaintenance.module.main.order.knotorder.REQ_KNOT_CODE
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.KnotCodeInputActivity
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.KnotCodeScannerActivity
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.navigateKnotCodeInput
import com.belvevia.formaintenance.v4.TextSteps.click
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.opened
import com.belvevia.formaintenance.v4.TextSteps.tap
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.main.MainActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import server.TestServer

/** The typed knot (settlement) code, as the index opens its page: the order it names is shown and settled. */
@RunWith(RobolectricTestRunner::class)
class KnotCodeInputActivityTest {

    @Before
    fun setUp() {
        login()
    }

    @After
    fun tearDown() = PageSteps.logout()

    private fun submit(code: String): KnotCodeInputActivity {
        val page = KnotCodeInputActivity()
        host(page)
        page.requireView().findViewById<EditText>(R.id.et_knot_code).setText(code)
        click(page.requireView().findViewById(R.id.btn_submit))
        return page
    }

    private fun orderState(orderNum: String) = TestServer.store().record("orders", "orderNum", orderNum)["orderState"].asInt

    /** The right code opens its order; settling it stores the order as done and shows the success page. */
    @Test
    fun theRightCodeOpensItsOrderWhichIsSettled() {
        submit("80012345")
        val details = opened()
        waitText(details, "小保养套餐")
        val page = details.supportFragmentManager.fragments.filterIsInstance<KnotCodeOrderDetailsFragment>().single()
        click(page.requireView().findViewById(R.id.btKnot))
        val done = opened()
        assertTrue(done.supportFragmentManager.fragments.any { it is KnotSuccessFragment })
        waitText(done, "订单号:M20240001")
        assertEquals(40, orderState("M20240001"))
    }

    /** The scanner's 手动输入 (its action bar's menu) closes it and the index opens this page. */
    @Test
    fun theScannersManualEntryOpensThisPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitText(main, "北京金扳手汽车服务有限公司")
        val scanner = Robolectric.buildActivity(KnotCodeScannerActivity::class.java).setup().get()
        tap(scanner, "手动输入")
        assertTrue(scanner.isFinishing)
        assertTrue(opened().supportFragmentManager.fragments.any { it is KnotCodeInputActivity })
    }

    /** The order pages' 手动输入 (navigateKnotCodeInput) opens this page in a container too. */
    @Test
    fun theOrderPagesManualEntryOpensThisPage() {
        val page = KnotCodeInputActivity()
        host(page)
        navigateKnotCodeInput(page, REQ_KNOT_CODE)
        assertTrue(opened().supportFragmentManager.fragments.any { it is KnotCodeInputActivity })
    }

    /** An empty code is refused before any request; a wrong one opens nothing and leaves the orders as they were. */
    @Test
    fun anEmptyOrWrongCodeOpensNothing() {
        submit("  ")
        assertEquals("请输入结单码", toast())
        submit("99999999")
        waitFor { toast() == "核销码无效或订单不存在" }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        assertEquals(30, orderState("M20240001"))
    }
}
