/*
 * Tests finishing a bid order with a transaction code. setUp logs in and opens the screen for
 * order FR20240003, finishWith types a code and presses the button, and state() reads the order's
 * state from the TestServer store. A right code finishes the screen with result 1 and leaves the
 * stored state at 3. A blank or wrong code leaves the state at 2. One test builds the WaitDlg
 * alert directly to check where a given content view is placed.
 */
package com.belvevia.formaintenance.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.WaitDlg
import com.belvevia.formaintenance.module.ModuleTestSupport.idle
import com.belvevia.formaintenance.module.ModuleTestSupport.login
import com.belvevia.formaintenance.module.ModuleTestSupport.toast
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor
import com.jallalor.utils.toast.ToastUtils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import server.TestServer

/** A bid order is finished with the owner's transaction code (module BiddingOrderFragment opens it). */
@RunWith(RobolectricTestRunner::class)
class ServerFinishActivityTest {

    private lateinit var activity: ServerFinishActivity

    @Before
    fun setUp() {
        login()
        ToastUtils.init(RuntimeEnvironment.getApplication())
        val intent = Intent(RuntimeEnvironment.getApplication(), ServerFinishActivity::class.java).putExtra("order_num", "FR20240003")
        activity = Robolectric.buildActivity(ServerFinishActivity::class.java, intent).setup().get()
    }

    private fun finishWith(code: String) {
        Thread.sleep(1050) // clicks within a second are dropped
        activity.findViewById<EditText>(R.id.serfinish_edit).setText(code)
        activity.findViewById<View>(R.id.serfinish_btn).performClick()
    }

    /**
     * The !! fails the test outright if the order's record is missing from the store.
     */
    private fun state() = TestServer.store().record("repairOrders", "order_num", "FR20240003")!!["state"].asInt

    @Test
    fun theRightCodeFinishesTheOrder() {
        finishWith("40010003")
        waitFor { activity.isFinishing }
        // The screen returns result code 1, which is not RESULT_OK (-1).
        assertEquals(1, shadowOf(activity).resultCode)
        assertEquals(3, state())
    }

    @Test
    fun anEmptyOrWrongCodeLeavesTheOrderOpen() {
        // A code of spaces only is refused as empty, with a toast and no finish.
        finishWith("  ")
        assertEquals("请输入交易码", toast())
        finishWith("12345678")
        // Ten turns of 50 ms give the request about half a second on the main looper before the
        // checks.
        repeat(10) { Thread.sleep(50); idle() } // the refusal changes nothing on screen
        assertFalse(activity.isFinishing)
        assertEquals(2, state())
    }

    /** Its alert (WaitDlg) shows a view given in place of a message. */
    @Test
    fun theAlertShowsAViewGivenInPlaceOfAMessage() {
        val view = TextView(activity)
        val dialog = WaitDlg.Builder(activity).setTitle("提示").setContentView(view).create()
        // The given view's parent is the dialog's content container.
        assertSame(dialog.findViewById<View>(R.id.content), view.parent)
    }
}
