/*
 * Opens the repair track of order M20240001 from its order page, adds a record through the add
 * page, and deletes it again. Each step is checked both on screen and in the records array that
 * TestServer's store keeps under the order's track. records() reads that array again on each call,
 * so the size checks inside waitFor see the latest state. deleteIcon finds the visible delete icon
 * that the deletion taps. tearDown logs out after the test.
 */
package com.belvevia.formaintenance.v4.ordertrack

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.v4.TextSteps
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.PageSteps.nextPage
import com.belvevia.formaintenance.v4.PageSteps.top
import com.belvevia.formaintenance.v4.PageSteps.waitFor
import com.belvevia.formaintenance.v4.order.CommonOrderFragment

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

import server.TestServer

/** The repair track of an order in service, opened from its order page: a record is written only with a text. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // every record of the track in view
class OrderTractHomeFragmentTest {

    @After
    fun tearDown() = PageSteps.logout()

    private fun records() =
        TestServer.store().record("orders", "orderNum", "M20240001")["track"].asJsonObject["records"].asJsonArray

    @Test
    fun aRecordIsAddedToTheTrackOfAnOrderInService() {
        PageSteps.login()
        val order = host(CommonOrderFragment.create("3004", "", null, "M20240001", 1))
        waitText(order, "修车跟踪")
        TextSteps.tap(order, "修车跟踪")

        val track = nextPage()
        assertTrue(top(track) is OrderTractHomeFragment)
        waitText(track, "车辆进厂")
        PageSteps.tap(track.findViewById(R.id.tvCreateRecord))

        val add = nextPage()
        val finish = add.findViewById<TextView>(R.id.tvFinish)
        // The finish button is disabled while the content is empty, and the text alone is enough
        // to enable it.
        assertFalse(finish.isEnabled)
        add.findViewById<EditText>(R.id.edtContent).setText("已更换机油和机滤")
        assertTrue(finish.isEnabled)
        PageSteps.tap(finish)
        // The track starts with one record, so a saved record brings the array to two.
        waitFor { records().size() == 2 }
        waitText(track, "已更换机油和机滤")

        // the new record is deleted again, once confirmed
        PageSteps.tap(deleteIcon(track.window.decorView)!!)
        // The deletion is confirmed through the tvReSignIn view of the latest dialog.
        PageSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvReSignIn))
        // Both sides must lose the record: the array goes back to one entry and the record's text
        // is gone from the page.
        waitFor { records().size() == 1 && "已更换机油和机滤" !in PageSteps.texts(track.window.decorView) }
    }

    /** The shown delete icon (only a record the shop added has one). */
    private fun deleteIcon(v: View): View? = when {
        // Only a visible icon counts, so hidden icons in other rows are passed over.
        v.id == R.id.imgDelete && v.visibility == View.VISIBLE -> v
        // Children are searched in order, and the first match ends the search.
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { deleteIcon(v.getChildAt(it)) }
        else -> null
    }
}
