/*
 * Runs the bidding lobby's brand filter end to end, with the stubbed location set to Beijing. The
 * lobby is hosted and its brand field opens the picker as the next page. In the picker, 大众 is
 * clicked in the brand list and confirmed. Submitting the filter must then drop the 5万公里保养 request
 * and keep 发动机抖动检修. The system property is cleared and the session logged out after each test, so
 * neither carries into the next one.
 */
package com.belvevia.formaintenance.v4.vehicle

import android.widget.ListView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.v4.TextSteps.shown
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.PageSteps.nextPage
import com.belvevia.formaintenance.v4.PageSteps.tap
import com.belvevia.formaintenance.v4.PageSteps.top
import com.belvevia.formaintenance.v4.PageSteps.waitFor
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.VehicleBean
import com.belvevia.formaintenance.v4.bid.waitbid.WaiteBidV5Fragment

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The brand picker of the bidding lobby's filter: the lobby then lists only the picked brand's requests. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // every request of the lobby in view
class VehiclePickerFragmentV5Test {

    @After
    fun tearDown() {
        // The property is cleared here rather than at the end of the test, so a failed assertion
        // still leaves later tests without the stubbed location.
        System.clearProperty("stubs.location")
        PageSteps.logout()
    }

    @Test
    fun aPickedBrandFiltersTheLobby() {
        // the phone is in Beijing, where the requests are
        System.setProperty("stubs.location", "39.9841,116.3233")
        PageSteps.login()
        val lobby = host(WaiteBidV5Fragment())
        waitText(lobby, "5万公里保养")
        tap(lobby.findViewById(R.id.layoutBranch))
        tap(lobby.findViewById(R.id.tvBranchValue))

        val picker = nextPage()
        assertTrue(top(picker) is VehiclePickerFragmentV5)
        val brands = picker.findViewById<ListView>(R.id.bKind_listView)
        // The brand list fills only once the picker has its data. A null adapter counts as zero,
        // so the polling goes on instead of throwing.
        waitFor { (brands.adapter?.count ?: 0) > 0 }
        // The row is found by the bean's name rather than by a fixed index, so the order of the
        // list doesn't matter. If no 大众 row exists, first throws and the test fails.
        val vw = (0 until brands.adapter.count).first { (brands.adapter.getItem(it) as VehicleBean).name == "大众" }
        // getView builds the row's view for the click, since the ListView may not have laid that
        // row out.
        brands.performItemClick(brands.adapter.getView(vw, null, brands), vw, vw.toLong())
        tap(picker.findViewById(R.id.tvConfirm))

        // The picked brand showing in the lobby proves the picker handed it back.
        waitText(lobby, "大众")
        tap(lobby.findViewById(R.id.layoutFilterSubmit))
        // The test first waits for the unmatched request to leave the list, so the next check
        // reads the filtered list and not the one loaded before.
        waitFor { shown(lobby).none { it.contains("5万公里保养") } }
        waitText(lobby, "发动机抖动检修")
    }
}
