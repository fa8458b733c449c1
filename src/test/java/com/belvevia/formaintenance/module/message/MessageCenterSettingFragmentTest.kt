/*
 * Robolectric test of the message settings page. It checks that the switches load from the shop's
 * "messageSettings" record. It then checks that turning the order switch off is saved there
 * without touching the other settings.
 */
package com.belvevia.formaintenance.module.message

import android.view.View
import android.widget.LinearLayout

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.login
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor
import com.belvevia.formaintenance.module.message.setting.MessageCenterSettingFragment
import com.belvevia.formaintenance.widget.IosSwitch

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import server.TestServer

@RunWith(RobolectricTestRunner::class)
class MessageCenterSettingFragmentTest {

    @Before
    fun setUp() {
        login()
    }

    private fun stored(key: String) =
        TestServer.store().record("businesses", "businessId", "2001")["messageSettings"].asJsonObject[key].asString

    /** The message settings show the shop's switches from the server; turning one off is saved there. */
    @Test
    fun showsTheSettingsAndSavesASwitch() {
        val page = MessageCenterSettingFragment()
        host(page)
        val orders = page.requireView().findViewById<IosSwitch>(R.id.switchOrderMsg)
        // The order switch turning on shows the settings have arrived from the server.
        waitFor { orders.isChecked }
        // The options block is visible once the settings are shown.
        assertEquals(View.VISIBLE, page.requireView().findViewById<LinearLayout>(R.id.llOptions).visibility)

        orders.isChecked = false
        waitFor { stored("orderMsg") == "0" }
        // The data-message setting stays "1"; only the changed switch is saved.
        assertEquals("1", stored("dataMsg"))
    }
}
