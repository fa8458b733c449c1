/*
 * Drives the order-closing flows under Robolectric. Each test logs in, grants the camera
 * permission and reaches a page that asks the scanner for a code. scan types the code into the
 * scanner's form and hands the scanner's result back to the asking activity. next then picks up
 * the page that the result starts and passes over any other started activities. Outcomes are
 * checked in TestServer's store, where an order's orderState reads 40 once it is closed, and
 * through the success callback, toasts and the page's finishing state.
 */
package com.belvevia.formaintenance.v4.common

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.widget.EditText

import androidx.fragment.app.FragmentActivity

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.common.RQCoderResultActivity
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.toast
import com.belvevia.formaintenance.module.common.base.LightActivity
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.KnotCodeScannerActivity
import com.belvevia.formaintenance.v4.TextSteps
import com.belvevia.formaintenance.v4.TextSteps.click
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.tap
import com.belvevia.formaintenance.v4.TextSteps.tapIn
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.bid.statement.StatementFragment
import com.jallalor.arch.framework.activity.WhiteContainerActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

import server.TestServer

/** An order is closed with its check code: the row's 结单 (OrderDoneActivity) or the statement scan (StatementFragment). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // every row of a list in view
class OrderDoneFragmentTest {

    /**
     * Reads the orderState field of the orders record with this orderNum from TestServer's store;
     * the tests expect 30 while a wrong code has left an order as it was and 40 once it is closed.
     */
    private fun state(orderNum: String) = TestServer.store().record("orders", "orderNum", orderNum).get("orderState").asInt

    companion object {
        /**
         * A getter rather than a stored value, so each access asks Robolectric for the current
         * test's application instead of holding one from an earlier test in this shared companion
         * object.
         */
        private val app get() = RuntimeEnvironment.getApplication()

        /** Scans [code] in the scanner [from] opened for its result, and hands the scanner's result back to [from]. */
        fun scan(from: Activity, code: String) {
            // Takes the last activity that from started for a result off the shadow's queue, so
            // scan only works after the page has asked for a scan; the same intent builds the
            // scanner and later matches the result to its request.
            val asked = shadowOf(from).nextStartedActivityForResult
            val scanner = Robolectric.buildActivity(KnotCodeScannerActivity::class.java, asked.intent).setup().get()
            // The content root's first child is the scanner's form, and the form's second child is
            // the code field; this index path breaks if the scanner layout is reordered.
            val form = scanner.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
            (form.getChildAt(1) as EditText).setText(code)
            tap(scanner, "确定")
            // Delivers the scanner's result code and intent to from as onActivityResult would on a
            // device, keyed by the original request intent; an empty code takes this same path.
            shadowOf(from).receiveResult(asked.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        }

        /** The next started activity of class [cls] (the scanner opens its own pages too), set up. */
        fun <A : Activity> next(cls: Class<A>): A {
            // Each check takes one intent off the application's started queue, so intents of other
            // classes started before the wanted one are dropped on the way.
            var intent: Intent? = null
            waitFor {
                intent = shadowOf(app).nextStartedActivity
                intent != null && intent!!.component?.className == cls.name
            }
            // Builds the matched activity with that intent, so its extras reach the new page.
            return Robolectric.buildActivity(cls, intent).setup().get()
        }
    }

    @Test
    fun anOrderRowsStatementClosesTheOrderWithItsCheckCode() {
        login()
        // Grants the camera permission to the application before any page asks for the scanner.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val centre = host(TextSteps.allOrders())
        waitText(centre, "小保养套餐")
        // Taps the 结单 button in the 小保养套餐 row, which starts OrderDoneActivity; that activity asks
        // for a scan, and 80012345 is returned to it as the result.
        tapIn(centre, "小保养套餐", "结单")
        val done = next(OrderDoneActivity::class.java)
        scan(done, "80012345")

        // The accepted code leads on to a LightActivity with the same order's details; its btKnot
        // button does the closing, and the test waits for M20240001 to reach 40.
        val details = next(LightActivity::class.java)
        waitText(details, "小保养套餐")
        click(details.findViewById(R.id.btKnot))
        waitFor { state("M20240001") == 40 }
    }

    @Test
    fun theStatementScanClosesTheOrderAndAWrongCodeShowsTheScan() {
        login()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Gives StatementFragment a FragmentActivity to start from and to receive the scan result.
        val page: FragmentActivity = host(CommonOrderControllerFragment())
        var closed: String? = null
        // closed keeps the order number passed to onStatementSuccess and stays null unless the
        // statement succeeds.
        StatementFragment().apply { onStatementSuccess = { closed = it } }.start(page, "D20240010")
        com.belvevia.formaintenance.module.ModuleTestSupport.idle()
        // A code that does not belong to D20240010 opens a WhiteContainerActivity holding
        // RQCoderResultActivity among its fragments; no callback fires and the order stays at 30.
        scan(page, "80019999")
        val shown = next(WhiteContainerActivity::class.java)
        assertTrue(shown.supportFragmentManager.fragments.any { it is RQCoderResultActivity })
        assertEquals(null, closed)
        assertEquals(30, state("D20240010"))

        // A new StatementFragment repeats the flow with the matching code 80010010; the callback
        // then receives D20240010 and the order moves to 40.
        StatementFragment().apply { onStatementSuccess = { closed = it } }.start(page, "D20240010")
        com.belvevia.formaintenance.module.ModuleTestSupport.idle()
        scan(page, "80010010")
        waitFor { closed == "D20240010" }
        assertEquals(40, state("D20240010"))
    }

    @Test
    fun theScanPageWaitsForTheCheckCodesOrder() {
        login()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Keeps the controller rather than the activity, so the test can drive the page's later
        // lifecycle.
        val page = Robolectric.buildActivity(OrderDoneActivity::class.java).setup()
        scan(page.get(), "80012345")
        // The details page is still expected after a finished OrderDoneActivity has been
        // destroyed, which checks that the follow-up lookup does not depend on the scan page
        // staying alive.
        if (page.get().isFinishing) page.pause().stop().destroy() // as a phone ends a finished page
        waitText(next(LightActivity::class.java), "小保养套餐")
    }

    @Test
    fun anEmptyScanClosesNothing() {
        login()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val done = Robolectric.buildActivity(OrderDoneActivity::class.java).setup().get()
        // An empty code gives the 结单码为空 toast and finishes the page, and no next page is looked
        // for.
        scan(done, "")
        assertEquals("结单码为空", toast())
        assertTrue(done.isFinishing)
    }
}
