/*
 * Builds a RepairOrder with one fault system and two normal systems, and opens ReportActivity with
 * it through the RepairOrder extra. The test checks both counts, then checks that clicking the
 * fault starts ReportDetailsActivity for a result that carries that fault. The details screen is
 * only inspected through its intent and is never run.
 */
package com.belvevia.formaintenance.activity

import android.content.Intent
import android.widget.ListView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultCode
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultData
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A repair order's diagnosis report: its faults and normal systems counted, a fault opening its codes. */
@RunWith(RobolectricTestRunner::class)
class ReportActivityTest {

    @Test
    fun theReportCountsTheFaultsAndOpensOne() {
        val order = RepairOrder().apply {
            faults = listOf(FaultData().apply {
                falutsystem = "发动机系统"
                data = listOf(FaultCode().apply { falutcode = "P0171"; falutcodedescribe = "系统过稀" })
            })
            // Two normal systems give 2 in textView2, and the single fault gives 1 in textView1.
            normal_system = arrayOf("变速箱", "制动系统")
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), ReportActivity::class.java).putExtra("RepairOrder", order)
        val report = Robolectric.buildActivity(ReportActivity::class.java, intent).setup().get()
        assertEquals("1", report.findViewById<TextView>(R.id.textView1).text.toString())
        assertEquals("2", report.findViewById<TextView>(R.id.textView2).text.toString())

        val faults = report.findViewById<ListView>(R.id.listview1)
        faults.performItemClick(faults.adapter.getView(0, null, faults), 0, 0)
        // nextStartedActivityForResult shows that the details screen is started for a result, and
        // hands back its intent without launching it.
        val details = shadowOf(report).nextStartedActivityForResult
        assertEquals(ReportDetailsActivity::class.java.name, details.intent.component!!.className)
        // The fault travels as a Serializable under faultsdata, so the code is read from the
        // deserialized FaultData.
        assertEquals("P0171", (details.intent.getSerializableExtra("faultsdata") as FaultData).data!![0].falutcode)
    }
}
