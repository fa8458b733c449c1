/*
 * Drives two screens under Robolectric: a fault description launched through
 * FaultDescribeActivity.gotoFaultDescribe, whose fault list opens ReportDetailsActivity, and an
 * order tracking screen. The first test builds its FaultData in memory and reads each started
 * screen through started(). The second test logs in first, then polls with waitFor until the step
 * list has filled asynchronously.
 */
package com.belvevia.formaintenance.activity

import android.view.View
import android.widget.ListView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.login
import com.belvevia.formaintenance.module.ModuleTestSupport.started
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultCode
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultData

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A repair order's fault description, its fault-code report, and the order's tracking steps. */
@RunWith(RobolectricTestRunner::class)
class FaultDescribeActivityTest {

    @Test
    fun theFaultsOfAnOrderOpenTheirCodeDetails() {
        // One fault system with one code, so the fault count in textView1 is expected to read 1.
        val fault = FaultData().apply {
            falutsystem = "发动机系统"
            data = listOf(FaultCode().apply { falutcode = "P0171"; falutcodedescribe = "系统过稀" })
        }
        // A bare started Activity only serves as the context that launches the screen; started()
        // then picks up the activity it launched.
        val main = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The test expects linearNormal to be GONE when this empty array is passed.
        FaultDescribeActivity.gotoFaultDescribe(main, "怠速不稳", arrayOf(), listOf(fault), null)
        val activity = started(FaultDescribeActivity::class.java)
        assertEquals("怠速不稳", activity.findViewById<TextView>(R.id.describe_text).text.toString())
        assertEquals("1", activity.findViewById<TextView>(R.id.textView1).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.linearNormal).visibility)

        val faults = activity.findViewById<ListView>(R.id.listview1)
        // performItemClick needs a row view, and getView with a null convertView inflates a fresh
        // one for position 0.
        faults.performItemClick(faults.adapter.getView(0, null, faults), 0, 0)
        val details = started(ReportDetailsActivity::class.java).findViewById<ListView>(R.id.details_listview)
        val row = details.adapter.getView(0, null, details)
        assertEquals("P0171", row.findViewById<TextView>(R.id.tvFaultCode).text.toString())
        assertEquals("系统过稀", row.findViewById<TextView>(R.id.tvFaultCodeDescribe).text.toString())
    }

    @Test
    fun anOrdersTrackingStepsAreListed() {
        login()
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), OrderTrackingActivity::class.java)
            .putExtra("order_num", "FR20240003").putExtra("bid_time", "2024-06-03 10:00")
        val activity = Robolectric.buildActivity(OrderTrackingActivity::class.java, intent).setup().get()
        val steps = activity.findViewById<ListView>(R.id.listview_order)
        // The list fills asynchronously. The null-safe count covers the time before any adapter is
        // set, and the poll ends once two steps are listed.
        waitFor { steps.adapter?.count == 2 }
        assertEquals("FR20240003", activity.findViewById<TextView>(R.id.order_num_value).text.toString())
    }
}
