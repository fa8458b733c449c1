/*
 * Checks the maintenance order list and the finished-order pager. One test builds the list
 * activity, waits for its adapter to fill from the server, checks the order ids in order and
 * accepts the first order through the adapter's listener, then waits for the server's record to
 * show it. The other test builds the pager adapter on a bare activity and checks what its first
 * page is.
 */
package com.belvevia.formaintenance.module.main.order

import androidx.fragment.app.FragmentActivity

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.login
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor
import com.belvevia.formaintenance.module.common.adapter.FinishOrderViewPagerAdapter
import com.belvevia.formaintenance.module.common.adapter.MaintainOrdersAdapter
import com.belvevia.formaintenance.module.main.order.maintain.MaintainOrderActivity
import com.belvevia.formaintenance.module.main.order.maintain.MaintainOrderFragment
import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.repair.order.RepairOrderFragment
import com.jallalor.easyrecyclerview.EasyRecyclerView

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

import server.TestServer

@RunWith(RobolectricTestRunner::class)
class MaintainOrderActivityTest {

    @Before
    fun setUp() {
        login()
    }

    /** The maintenance order list shows every order on its first tab; accepting one is stored on the server. */
    @Test
    fun listsTheOrdersAndAcceptsOne() {
        val activity = Robolectric.buildActivity(MaintainOrderActivity::class.java).setup().get()
        val list = activity.supportFragmentManager.fragments.filterIsInstance<MaintainOrderFragment>().single()
        val adapter = list.requireView().findViewById<EasyRecyclerView>(R.id.recycle_view_maintain_record).adapter as MaintainOrdersAdapter
        waitFor { adapter.count > 0 }
        // The list must hold exactly these four ids in this order; one order more, one fewer, or a
        // different order fails the test.
        assertEquals(listOf("6001", "6002", "6003", "6004"), adapter.allData.map { it.id })

        // The listener is called directly with the first item rather than through a tap on its
        // row; !! fails the test if the adapter has no listener set.
        adapter.onOrderClickListener!!.onAcceptedClick(adapter.getItem(0))
        // The accept request finishes after the call returns, so the test waits for the stored
        // flag on record 6001 to read true.
        waitFor { TestServer.store().record("maintainOrders", "id", "6001")["accepted"].asBoolean }
    }

    /** The finished-order pager's repair page lists the finished repair orders, as FinishOrderActivity's does. */
    @Test
    fun theFinishedPagerListsFinishedRepairOrders() {
        // A plain FragmentActivity supplies only the fragment manager and context that the pager
        // adapter needs.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pager = FinishOrderViewPagerAdapter(activity.supportFragmentManager, activity, FinishOrderActivity.FINISH_ORDER)
        // The cast fails the test if the first page is not a RepairOrderFragment; its filter must
        // be Done.
        assertEquals(OrderFilterState.Done, (pager.getItem(0) as RepairOrderFragment).state)
    }
}
