/*
 * Walks a spray-paint order from the list to its detail page and accepts it there. The test starts
 * the list in a LightActivity, takes the BaseOrderAdapter from its recycler and waits for orders
 * to load. It then calls orderDetail for MP20240001, which starts a second LightActivity. The
 * second started() call picks up that detail activity, so the calls must stay in this order.
 * Accepting is checked three ways: the button's text before the click, the state text after it,
 * and the order's record in the server's store.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.login
import com.belvevia.formaintenance.module.ModuleTestSupport.started
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor
import com.belvevia.formaintenance.module.common.base.LightActivity
import com.belvevia.formaintenance.module.main.order.base.BaseOrderAdapter
import com.belvevia.formaintenance.module.common.repository.bean.MetalOrder
import com.jallalor.easyrecyclerview.EasyRecyclerView

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import server.TestServer

@RunWith(RobolectricTestRunner::class)
class SprayPaintOrderFragmentTest {

    @Before
    fun setUp() {
        login()
    }

    /** The spray order list opens an order's detail; accepting it there is stored on the server and shown. */
    @Test
    fun aPaidOrderIsAcceptedFromItsDetail() {
        LightActivity.start(RuntimeEnvironment.getApplication(), SprayPaintOrderFragment())
        val activity = started(LightActivity::class.java)
        // single() fails if the activity holds no SprayPaintOrderFragment or more than one.
        val list = activity.supportFragmentManager.fragments.filterIsInstance<SprayPaintOrderFragment>().single()
        @Suppress("UNCHECKED_CAST")
        val adapter = list.requireView().findViewById<EasyRecyclerView>(R.id.recycler).adapter as BaseOrderAdapter<MetalOrder>
        waitFor { adapter.count > 0 }
        // first() throws if MP20240001 is not among the loaded orders.
        list.orderDetail(adapter.allData.first { it.orderNum == "MP20240001" })
        val detailActivity = started(LightActivity::class.java)
        val detail = detailActivity.supportFragmentManager.fragments.filterIsInstance<SprayPaintOrderDetailFragment>().single()
        // bt4 is the button that must read 确认接单 before the click.
        val accept = detail.requireView().findViewById<TextView>(R.id.bt4)
        assertEquals("确认接单", accept.text.toString())
        accept.performClick()
        // The state text changes only after the server answers, hence the wait rather than an
        // immediate read.
        waitFor { detail.requireView().findViewById<TextView>(R.id.tvOrderState).text.toString() == "已接单" }
        // 30 is the orderState the server must hold after acceptance.
        assertEquals(30, TestServer.store().record("metalOrders", "orderNum", "MP20240001")["orderState"].asInt)
    }
}
