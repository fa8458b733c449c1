/*
 * Tests the re-bid screen, which sums a repair order's item amounts, takes an amount or a discount
 * off that total, and submits an offer that the TestServer stores under the order. open() builds
 * the intent the re-bid action uses, with one RepairProjectItem. The tests type into the price
 * fields and read each refusal through alert(), which also dismisses it so that the next alert can
 * be told apart. The success test registers this class on the EventBus to catch the
 * BiddingSuccessEvent, and unregisters it before asserting.
 */
package com.belvevia.formaintenance.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport
import com.belvevia.formaintenance.module.common.transferdata.BiddingSuccessEvent
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem
import com.belvevia.formaintenance.view.MultiEditInputView
import com.jallalor.framework.appContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import server.TestServer

@RunWith(RobolectricTestRunner::class)
class JoinForUpMaintenanceActivityTest {

    /**
     * Filled by onBidding only while this test object is registered on the default EventBus.
     */
    private val events = mutableListOf<BiddingSuccessEvent>()

    /**
     * EventBus finds subscribers through this annotation and requires the method to be public.
     */
    @Subscribe
    fun onBidding(event: BiddingSuccessEvent) {
        events.add(event)
    }

    @Before
    fun setUp() {
        ModuleTestSupport.login()
        // Set before open() so the screen finds the application context as it would after the
        // app's start.
        appContext = RuntimeEnvironment.getApplication() // as the app's start does (onApplicationCreate)
    }

    /** The screen as the bidding record's re-bid opens it: the action, the id and the record. */
    private fun open(item: RepairProjectItem = RepairProjectItem("更换氧传感器", "氧传感器", "1", "300", "200")): JoinForUpMaintenanceActivity {
        // The record travels in the intent under faluts; its id matches both the id extra and the
        // server record that the tests read back.
        val record = RepairOrder().apply {
            id = "4402"
            maintenance_project = listOf(item)
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), JoinForUpMaintenanceActivity::class.java)
            .setAction("com.jallalor.maintain.rebidding").putExtra("id", "4402").putExtra("faluts", record)
        return Robolectric.buildActivity(JoinForUpMaintenanceActivity::class.java, intent).setup().get()
    }

    private fun JoinForUpMaintenanceActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun JoinForUpMaintenanceActivity.submit(remark: String) {
        findViewById<MultiEditInputView>(R.id.multiEditBidding).setContentText(remark)
        findViewById<View>(R.id.joinupbutton).performClick()
    }

    private fun JoinForUpMaintenanceActivity.shown() = findViewById<TextView>(R.id.Textput).text.toString()

    /** The text of the latest alert, which the test then closes. */
    private fun alert(): String? {
        // Returns null when no dialog was ever shown or the latest one is already closed, so a
        // refusal that produced no new alert reads as null.
        val dialog: Dialog = ShadowDialog.getLatestDialog() ?: return null
        if (!dialog.isShowing) return null
        // lab_message is the message view inside the app's own alert layout, not a platform
        // AlertDialog message.
        val text = dialog.findViewById<TextView>(R.id.lab_message).text.toString()
        dialog.dismiss()
        return text
    }

    @Test
    fun aRebidWithAnAmountOffIsSavedAndAnnounced() {
        EventBus.getDefault().register(this)
        val screen = open()
        // The default item's amounts, 300 and 200, sum to this total of 500.0.
        assertEquals("500.0", screen.findViewById<TextView>(R.id.project_total).text.toString())
        // llPrice selects the amount-off mode; the stored offer below then carries discount_type
        // 1.
        screen.findViewById<View>(R.id.llPrice).performClick()
        screen.type(R.id.editpreferential_total, "50")
        // 500.0 minus the 50 typed gives 450.0.
        assertEquals("450.0", screen.shown())
        screen.submit("换氧传感器")

        // The confirmation alert appears only after the request returns, so the test waits for it
        // before pressing its positive button.
        ModuleTestSupport.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ModuleTestSupport.idle()
        // Unregistered before the assertions, so later tests do not deliver events into this
        // instance.
        EventBus.getDefault().unregister(this)
        assertTrue(screen.isFinishing)
        assertEquals("4402", events.single().id)
        // The offer is read back from the server's repairOrders record with id 4402, the one
        // open() passed.
        val offer = TestServer.store().record("repairOrders", "id", "4402").getAsJsonObject("offer")
        assertEquals("450.0", offer.get("price").asString)
        assertEquals("1", offer.get("discount_type").asString)
        assertEquals("换氧传感器", offer.get("repairs_item").asString)
    }

    @Test
    fun pricesAndRemarksOutsideTheRulesAreRefusedWithAnAlert() {
        val screen = open()
        val app = RuntimeEnvironment.getApplication()
        screen.findViewById<View>(R.id.llPrice).performClick()
        // 5000 exceeds the 500 total, so it is refused and the field is set back to the total,
        // 500.
        screen.type(R.id.editpreferential_total, "5000")
        assertEquals(app.getString(R.string.join_preferential_morethan), alert())
        assertEquals("500", screen.findViewById<EditText>(R.id.editpreferential_total).text.toString())
        // More than two decimals is refused and the value is cut to two: 1.234 becomes 1.23.
        screen.type(R.id.editpreferential_total, "1.234")
        assertEquals(app.getString(R.string.join_decimal_morethan), alert())
        assertEquals("1.23", screen.findViewById<EditText>(R.id.editpreferential_total).text.toString())

        screen.findViewById<View>(R.id.llDiscount).performClick()
        // 95 is refused in discount mode; the test expects the shown price to read 450.0
        // afterwards.
        screen.type(R.id.editDiscount, "95")
        assertEquals(app.getString(R.string.join_discount_morethan), alert())
        assertEquals("450.0", screen.shown())

        // A blank remark is refused with an alert at submit.
        screen.submit(" ")
        assertEquals(app.getString(R.string.join_multEdit_null), alert())
        screen.findViewById<View>(R.id.llPrice).performClick()
        // An amount off equal to the whole total, 500, is refused only at submit.
        screen.type(R.id.editpreferential_total, "500")
        screen.submit("换氧传感器")
        assertEquals(app.getString(R.string.join_preferential_null2), alert())
        // No confirmation alert ever appeared, and the stored offer price still reads 580.00, so
        // no offer was saved.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("580.00", TestServer.store().record("repairOrders", "id", "4402").getAsJsonObject("offer").get("price").asString)
    }

    @Test
    fun oneDigitAboveATotalUnderTenIsCutBackToNothing() {
        // Amounts 3 and 2 give a total of 5.0.
        val screen = open(RepairProjectItem("更换雨刮", "雨刮", "1", "3", "2"))
        screen.findViewById<View>(R.id.llPrice).performClick()
        // 7 exceeds the total of 5. Unlike the 5000 case, the field is emptied rather than set
        // back to the total, and the shown price stays at 5.0.
        screen.type(R.id.editpreferential_total, "7")
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.join_preferential_morethan), alert())
        assertEquals("", screen.findViewById<EditText>(R.id.editpreferential_total).text.toString())
        assertEquals("5.0", screen.shown())
    }
}
