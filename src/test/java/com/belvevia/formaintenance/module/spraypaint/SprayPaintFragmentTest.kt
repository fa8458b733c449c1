/*
 * Tests the spray-paint scheme list against TestServer, starting each test logged in. The first
 * test waits for the list to load and checks that it shows one scheme, MT0001. It then unshelves
 * that scheme through the adapter's callback and confirms the dialog that follows. Last, it checks
 * both the emptied adapter and the scheme's record in the server's store. The second test opens
 * the first row's details and waits for their texts on the same hosting activity.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.app.AlertDialog
import android.content.DialogInterface

import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.login
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor
import com.belvevia.formaintenance.v4.TextSteps.waitText

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

import server.TestServer

@RunWith(RobolectricTestRunner::class)
class SprayPaintFragmentTest {

    @Before
    fun setUp() {
        login()
    }

    /** The business tab opens the scheme list: only schemes on the shelf; unshelving one drops it there and on the server. */
    @Test
    fun listsTheShelvedSchemesAndUnshelvesOne() {
        val fragment = SprayPaintFragment()
        host(fragment)
        // getItem(0) below needs a row, and the rows arrive only after the server replies.
        waitFor { fragment.adapter.count > 0 }
        assertEquals(listOf("MT0001"), fragment.adapter.allData.map { it.schemeNumber })

        // The callback is nullable, so `!!` fails the test at once if the fragment never set it.
        // It opens a confirmation dialog, and the next line presses its positive button.
        fragment.adapter.onUnshelveClick!!.invoke(fragment.adapter.getItem(0))
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { fragment.adapter.count == 0 }
        // The server's stored state is checked, not only the list: 20 is the value the scheme must
        // hold once unshelved.
        assertEquals(20, TestServer.store().record("metalSchemes", "schemeNumber", "MT0001")["state"].asInt)
    }

    /** 详情 opens a scheme's details: its name, vehicles and parts (SprayPaintSchemeDetailFragment pages its vehicles). */
    @Test
    fun aSchemesDetailsShowItsParts() {
        val fragment = SprayPaintFragment()
        val page = host(fragment)
        waitFor { fragment.adapter.count > 0 }
        fragment.adapter.onDetailClick!!.invoke(fragment.adapter.getItem(0))
        // waitText polls the page's visible texts by substring for up to 30 s of real time, so the
        // detail fragment may load after the click.
        waitText(page, "方案详情")
        waitText(page, "前保险杠")
        waitText(page, "实收：¥480.00")
    }
}
