/*
 * Robolectric test of the do-not-disturb settings. It opens them from the message-settings page,
 * checks that the hours cannot be chosen while the mode is off, and switches the mode on. It then
 * picks new hours on the wheel dialog. Both the switch and the hours are confirmed in the shop's
 * "messageSettings" record on the test server.
 */
package com.belvevia.formaintenance.module.message

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.qqtheme.framework.widgets.WheelView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.idle
import com.belvevia.formaintenance.module.ModuleTestSupport.login
import com.belvevia.formaintenance.module.ModuleTestSupport.toast
import com.belvevia.formaintenance.module.ModuleTestSupport.top
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor
import com.belvevia.formaintenance.module.message.setting.MessageCenterSettingFragment
import com.belvevia.formaintenance.module.message.setting.disturbmode.DisturbModeFragment
import com.belvevia.formaintenance.widget.IosSwitch

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

import server.TestServer

@RunWith(RobolectricTestRunner::class)
class DisturbModeFragmentTest {

    @Before
    fun setUp() {
        login()
    }

    /**
     * Reads one value from the messageSettings object of business 2001.
     */
    private fun stored(key: String) =
        TestServer.store().record("businesses", "businessId", "2001")["messageSettings"].asJsonObject[key].asString

    /**
     * Collects root and every descendant depth-first, so views inside the dialog can be found by
     * type or text.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The do-not-disturb page: hours are chosen only once the mode is on; both are saved on the server. */
    @Test
    fun theModeIsTurnedOnAndItsHoursAreSaved() {
        val settings = MessageCenterSettingFragment()
        val activity = host(settings)
        // The order switch turning on shows the settings have loaded from the server.
        waitFor { settings.requireView().findViewById<IosSwitch>(R.id.switchOrderMsg).isChecked }
        activity.findViewById<View>(R.id.rlDisturbMode).performClick()
        waitFor { top(activity) is DisturbModeFragment }
        val page = top(activity) as DisturbModeFragment
        val time = page.requireView().findViewById<TextView>(R.id.tvDisturbModeTime)
        assertEquals("22:00-08:00", time.text.toString())

        page.requireView().findViewById<View>(R.id.rlDisturbModeTime).performClick()
        // With the mode still off, tapping the hours row only shows a toast.
        assertEquals("请先打开勿扰模式", toast())

        page.requireView().findViewById<IosSwitch>(R.id.switchDisturbMode).isChecked = true
        waitFor { stored("disturbMode") == "1" }

        page.requireView().findViewById<View>(R.id.rlDisturbModeTime).performClick()
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        val wheels = views(picker).filterIsInstance<WheelView>()
        // The wheels are, in order, start hour, start minute, end hour and end minute, so these
        // four values give 23:00-07:30.
        listOf("23", "00", "07", "30").forEachIndexed { i, value -> wheels[i].setSelectedItem(value) }
        // Lets the wheel selections settle before confirming.
        idle()
        // The confirm button is found by its text "确定"; single() fails if none or several match.
        views(picker).filterIsInstance<TextView>().single { it.text.toString() == "确定" }.performClick()
        assertEquals("23:00-07:30", time.text.toString())
        waitFor { stored("sectionTime") == "23:00-07:30" }
    }
}
