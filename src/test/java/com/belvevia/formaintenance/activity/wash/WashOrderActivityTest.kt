package com.belvevia.formaintenance.activity.wash

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.ModuleTestSupport.started
import com.belvevia.formaintenance.v4.TextSteps.click
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.opened
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.PageSteps

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import server.TestServer

/** The wash orders: the tabs list the shop's orders by state; an order's page accepts it, unless it was taken meanwhile, or opens the page for a reason to refuse it. */
@RunWith(RobolectricTestRunner::class)
class WashOrderActivityTest {

    private lateinit var orders: WashOrderActivity

    @Before
    fun setUp() {
        login()
        val index = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        WashOrderActivity.launch(index) // as the index's wash-order entry does
        orders = started(WashOrderActivity::class.java)
    }

    @After
    fun tearDown() = PageSteps.logout()

    private fun state(num: String) = TestServer.store().record("washOrders", "ordernum", num)!!["orderState"].asInt

    /** The list of the pager's page [position] once it shows [count] orders. */
    private fun page(position: Int, count: Int): RecyclerView {
        var list: RecyclerView? = null
        waitFor {
            val page: Fragment? = orders.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:$position")
            list = page?.view?.findViewById(R.id.rvOrders)
            list?.adapter?.itemCount == count && list!!.findViewHolderForAdapterPosition(0) != null
        }
        return list!!
    }

    private fun row(list: RecyclerView, n: Int) = list.findViewHolderForAdapterPosition(n)!!.itemView

    @Test
    fun theTabsListTheOrdersByState() {
        page(0, 3)
        click(orders.findViewById<View>(R.id.tv_wait_receive))
        val waiting = page(2, 1)
        assertEquals("待接单", row(waiting, 0).findViewById<TextView>(R.id.tv_order_status).text.toString())
        page(1, 1)
    }

    /** Opens the waiting order's page from the waiting tab and taps 确认接单 there ([before] runs just before). */
    private fun acceptOnItsPage(before: () -> Unit = {}): WashOrderInfoActivity {
        click(orders.findViewById<View>(R.id.tv_wait_receive))
        click(row(page(2, 1), 0))
        val info = started(WashOrderInfoActivity::class.java)
        assertEquals("CW20240001", info.findViewById<TextView>(R.id.tv_order_num).text.toString())
        val accept = info.findViewById<TextView>(R.id.tv_order_right)
        assertEquals("确认接单", accept.text.toString())
        before()
        click(accept)
        return info
    }

    @Test
    fun anOrderOpenedFromTheListIsAcceptedOnItsPage() {
        val info = acceptOnItsPage()
        // the shop is told what accepting means; the list reloads when the page closes
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertEquals(30, state("CW20240001"))
        info.finish()
        assertEquals(Activity.RESULT_OK, shadowOf(info).resultCode)
    }

    @Test
    fun aWaitingOrdersPageOpensThePageForARefusalsReason() {
        click(orders.findViewById<View>(R.id.tv_wait_receive))
        click(row(page(2, 1), 0))
        val info = started(WashOrderInfoActivity::class.java)
        click(info.findViewById<View>(R.id.tv_refuse))
        val reason = opened()
        waitText(reason, "拒接订单理由填写")
        reason.findViewById<EditText>(R.id.edtReason).setText("今日停水")
        click(reason.findViewById<View>(R.id.btnConfirm))
        waitFor { state("CW20240001") == -14 }
    }

    @Test
    fun anOrderTakenMeanwhileIsNotAcceptedAgain() {
        // the order is accepted on another phone while its page is open here
        val info = acceptOnItsPage {
            val accept = FormBody.Builder().add("method", "ims.bid.carwash.acceptOrder").add("guid", AppProperty.guid)
                .add("orderNum", "CW20240001").build()
            OkHttpClient().newCall(Request.Builder().url(TestServer.start() + "/v1").post(accept).build()).execute().close()
        }
        PageSteps.waitFor { ShadowToast.getTextOfLatestToast() == "当前状态不可操作" }
        info.finish()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(info).resultCode)
    }
}
