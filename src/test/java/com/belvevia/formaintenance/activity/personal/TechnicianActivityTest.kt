/*
 * Logs in as jbttech, opens TechnicianActivity on its own, and checks the technician's fields once
 * the server's reply fills them; tearDown logs out.
 */
package com.belvevia.formaintenance.activity.personal

import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.PageSteps

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The technician page (the Mine page's technician row): the technician's own info from the server. */
@RunWith(RobolectricTestRunner::class)
class TechnicianActivityTest {

    @After
    fun tearDown() = PageSteps.logout()

    @Test
    fun theTechniciansInfoIsShown() {
        login("jbttech", "tech123456")
        val page = host(TechnicianActivity())
        // Polled with safe calls because the text arrives with the server's reply. Once tech_text1
        // holds the user name, the other fields are read directly.
        waitFor { page.findViewById<TextView>(R.id.tech_text1)?.text?.toString() == "jbttech" }
        assertEquals("李技师", page.findViewById<TextView>(R.id.tech_item_1).text.toString())
        assertEquals("汽车维修技师", page.findViewById<TextView>(R.id.tech_item_9).text.toString())
    }
}
