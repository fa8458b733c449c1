/*
 * Robolectric test of the maintenance home screen. It logs in, builds the maintenance activity and
 * finds its one scheme-list fragment. It then waits for the list's adapter to fill from the test
 * server and checks that a row pairs scheme OS0001 with vehicle 010201.
 */
package com.belvevia.formaintenance.module.maintain

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.login
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor
import com.belvevia.formaintenance.module.common.adapter.MaintainSchemesAdapter
import com.belvevia.formaintenance.module.maintain.schemelist.MaintainListFragment
import com.jallalor.easyrecyclerview.EasyRecyclerView

import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MaintainActivityTest {

    @Before
    fun setUp() {
        login()
    }

    /** The maintenance home lists the shop's schemes per brand, series and model. */
    @Test
    fun listsTheSchemesOfTheVehicles() {
        val activity = Robolectric.buildActivity(MaintainActivity::class.java).setup().get()
        // single() fails the test if the activity holds no list fragment, or more than one.
        val list = activity.supportFragmentManager.fragments.filterIsInstance<MaintainListFragment>().single()
        val recycler = list.requireView().findViewById<EasyRecyclerView>(R.id.recycle_view_maintain_list)
        // The adapter fills after setup returns. Reading allData before count turns positive would
        // see an empty list, so the test waits first.
        waitFor { (recycler.adapter as MaintainSchemesAdapter).count > 0 }
        val rows = (recycler.adapter as MaintainSchemesAdapter).allData
        assertTrue(rows.any { it.data?.sn == "OS0001" && it.data?.vn == "010201" })
    }
}
