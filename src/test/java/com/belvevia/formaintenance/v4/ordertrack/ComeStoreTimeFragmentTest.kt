/*
 * Covers ComeStoreTimeFragment, the arrival-time page that opens when 修车跟踪 is tapped on order
 * B20240007. openArrivalTime logs in and reaches that page. One test checks that 下一步 needs a time
 * first; once a time is confirmed, a track is stored on the order and OrderTractHomeFragment
 * opens. The other test sets the picker's wheels to the current minute and checks the text written
 * back. tearDown logs out after each test.
 */
package com.belvevia.formaintenance.v4.ordertrack

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.qqtheme.framework.widgets.WheelView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.idle
import com.belvevia.formaintenance.v4.TextSteps
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.PageSteps.nextPage
import com.belvevia.formaintenance.v4.PageSteps.tap
import com.belvevia.formaintenance.v4.PageSteps.toast
import com.belvevia.formaintenance.v4.PageSteps.top
import com.belvevia.formaintenance.v4.PageSteps.waitFor
import com.belvevia.formaintenance.v4.order.CommonOrderFragment
import com.jallalor.arch.framework.activity.WhiteContainerActivity

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

import server.TestServer

import java.util.Calendar

/** An order in service without a repair track: its tracking starts with the car's arrival at the shop. */
@RunWith(RobolectricTestRunner::class)
class ComeStoreTimeFragmentTest {

    @After
    fun tearDown() = PageSteps.logout()

    /** Order B20240007's 修车跟踪, as the shop opens it from the order's page. */
    private fun openArrivalTime(): WhiteContainerActivity {
        PageSteps.login()
        val order = host(CommonOrderFragment.create("1004", "BD1005", null, "B20240007", 1))
        waitText(order, "修车跟踪")
        TextSteps.tap(order, "修车跟踪")
        return nextPage()
    }

    @Test
    fun theArrivalTimeIsSetBeforeTheTrackOpens() {
        val page = openArrivalTime()
        assertTrue(top(page) is ComeStoreTimeFragment)
        val time = page.findViewById<View>(R.id.tvTime)
        // 下一步 is tapped before any time has been picked, so the 请选择进厂时间 toast is expected.
        tap(page.findViewById(R.id.tvNext))
        assertEquals("请选择进厂时间", toast())

        // the picker opens at the order's time once the order is in
        waitFor { time.hasOnClickListeners() }
        // The picker is confirmed as it opens, so it takes whatever time it shows.
        tap(time)
        TextSteps.tapDialog("确定")
        tap(page.findViewById(R.id.tvNext))
        // The order's stored record gains a track field once the arrival is saved. waitFor covers
        // the request.
        waitFor { TestServer.store().record("orders", "orderNum", "B20240007").has("track") }
        assertTrue(top(nextPage()) is OrderTractHomeFragment)
    }

    /** The car came in this very minute: that time is no later than now and is taken. */
    @Test
    fun theCurrentMinuteIsTaken() {
        val time = openArrivalTime().findViewById<TextView>(R.id.tvTime)
        waitFor { time.hasOnClickListeners() }
        tap(time)
        // Collects every WheelView under a view depth-first, in child order. The indexes below
        // rely on that order being year, month, day, hour and minute.
        fun wheels(v: View): List<WheelView> =
            if (v is WheelView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { wheels(v.getChildAt(it)) } else emptyList()
        // The wheels are taken from the latest dialog's decor view, so the picker must be the last
        // dialog shown.
        val wheel = wheels(ShadowDialog.getLatestDialog().window!!.decorView)
        val now = Calendar.getInstance()
        // Each wheel is set to its field as an at-least-two-digit string. Calendar.MONTH counts
        // from 0, so 1 is added: March (2) is selected as 03, and minute 5 as 05.
        listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE).forEachIndexed { i, field ->
            wheel[i].setSelectedItem(String.format("%02d", now.get(field) + if (field == Calendar.MONTH) 1 else 0))
            idle()
        }
        TextSteps.tapDialog("确定")
        // The expected text is the %tF date followed by hour and minute from the same Calendar,
        // with seconds fixed at 59. For example, 09:05 becomes a time ending 09:05:59.
        assertEquals(String.format("%tF %<tH:%<tM:59", now), time.text.toString())
    }
}
