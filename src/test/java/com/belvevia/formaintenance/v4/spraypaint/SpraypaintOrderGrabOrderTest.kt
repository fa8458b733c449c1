/*
 * Logs in, hosts the order page of order S20240005 and taps 删除 twice. The first time the dialog's
 * negative button is pressed, and the order's record must still be in the test server's store. The
 * second time the positive button is pressed, and the test waits until the record is gone.
 */
package com.belvevia.formaintenance.v4.spraypaint

import android.app.AlertDialog
import android.content.DialogInterface

import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.v4.TextSteps
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.PageSteps.waitFor
import com.belvevia.formaintenance.v4.order.CommonOrderFragment

import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

import server.TestServer

/** A spray-paint order the owner cancelled, on its order page: the shop deletes it once it confirms. */
@RunWith(RobolectricTestRunner::class)
class SpraypaintOrderGrabOrderTest {

    /**
     * Runs after each test, passed or failed, so the next test starts logged out.
     */
    @After
    fun tearDown() = PageSteps.logout()

    @Test
    fun aCancelledSprayPaintOrderIsDeletedOnceConfirmed() {
        PageSteps.login()
        val order = host(CommonOrderFragment.create("3005", "", null, "S20240005", 1))
        // The tap looks for 删除 by its text, so it would find nothing until the page has shown it.
        waitText(order, "删除")

        TextSteps.tap(order, "删除")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        PageSteps.waitFor { true }
        assertNotNull(TestServer.store().record("orders", "orderNum", "S20240005"))

        TextSteps.tap(order, "删除")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The test polls the store until the record is gone, rather than checking once, so it
        // copes with the delete landing after the click returns.
        waitFor { TestServer.store().record("orders", "orderNum", "S20240005") == null }
    }
}
