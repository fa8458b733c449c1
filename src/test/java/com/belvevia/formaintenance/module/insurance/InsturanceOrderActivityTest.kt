/*
 * Tests the insurance order list activity against TestServer, logging in before each test and out
 * after it. Each test builds the activity, finds its single order fragment through the fragment
 * tree, waits until the refresh layout is idle, then selects the second tab, where the seeded
 * order appears. It then clicks a button on that order's row and waits for a page, text or toast
 * to prove the result. The last test also goes back to the list to check that it was reloaded.
 */
package com.belvevia.formaintenance.module.insurance

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.toast
import com.belvevia.formaintenance.v4.TextSteps.click
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.tap
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The insurance order list, as the index's order card opens it (InsturanceOrderActivity). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class InsturanceOrderActivityTest {

    @Before
    fun setUp() {
        login()
    }

    @After
    fun tearDown() = PageSteps.logout()

    /**
     * Flattens the fragment tree depth-first: each fragment comes before all of its descendants,
     * so [A] with child B, whose child is C, gives [A, B, C]. Fragments nested in child managers
     * would not be found otherwise.
     */
    private fun all(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

    /** An order waiting for its policy is listed under its tab, not the first, and opens the policy page from its row. */
    @Test
    fun anOrderIsListedUnderItsStatesTabAndOpensItsPolicy() {
        val orders = Robolectric.buildActivity(InsturanceOrderActivity::class.java).setup().get()
        val page = all(orders.supportFragmentManager.fragments).filterIsInstance<InsturanceOrderFragment>().single()
        val refresh = page.requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh)
        // The refresh state returns to None once the first load is done; only then does a count of
        // 0 show that the first tab really holds no order.
        waitFor { refresh.state == RefreshState.None }
        assertEquals(0, page.adapter.count)

        // getTabAt(1)!! fails the test if the layout has fewer than two tabs.
        page.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitText(orders, "京H89012")
        val row = page.requireView().findViewById<RecyclerView>(R.id.recycleView).getChildAt(1) // below the divider header
        // The state label checks that the row found under the second tab is the order still
        // waiting for its policy.
        assertEquals("待投保", row.findViewById<TextView>(R.id.tvOrderState).text.toString())
        click(row.findViewById<View>(R.id.btn_1))
        // The policy page is searched for in the whole tree, since it may be added below the
        // list's own fragment manager.
        waitFor { all(orders.supportFragmentManager.fragments).any { it is InsturancePolicyFragment } }
    }

    /** An order's row opens the shop's quote on it, priced as it was offered. */
    @Test
    fun anOrdersRowOpensItsQuote() {
        val orders = Robolectric.buildActivity(InsturanceOrderActivity::class.java).setup().get()
        val page = all(orders.supportFragmentManager.fragments).filterIsInstance<InsturanceOrderFragment>().single()
        waitFor { page.requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).state == RefreshState.None }
        page.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitText(orders, "京H89012")
        // btn_2 on the same row opens the quote; the price shown is checked below as text and must
        // match the amount offered.
        click(page.requireView().findViewById<RecyclerView>(R.id.recycleView).getChildAt(1).findViewById<View>(R.id.btn_2))
        waitText(orders, "¥5600.00")
    }

    /** A policy uploaded from an order's row reloads the list: back on it, the order has left the tab of orders awaiting their policy. */
    @Test
    fun aPolicyUploadedFromTheListReloadsIt() {
        val orders = Robolectric.buildActivity(InsturanceOrderActivity::class.java).setup().get()
        val page = all(orders.supportFragmentManager.fragments).filterIsInstance<InsturanceOrderFragment>().single()
        waitFor { page.requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).state == RefreshState.None }
        page.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitText(orders, "京H89012")
        click(page.requireView().findViewById<RecyclerView>(R.id.recycleView).getChildAt(1).findViewById<View>(R.id.btn_1))
        waitText(orders, "上传保单") // the policy page's menu, once the server has answered
        // Taken only after the menu text shows, so the server's answer has arrived; single() fails
        // if the page opened twice.
        val policy = all(orders.supportFragmentManager.fragments).filterIsInstance<InsturancePolicyFragment>().single()
        tap(orders, "上传保单")
        // A link alone is enough to pass the rule that a policy needs either a file or a link.
        policy.requireView().findViewById<EditText>(R.id.etCommercialPolicyLink).setText("https://img.example/policy.pdf")
        click(policy.requireView().findViewById<View>(R.id.btSubmit))
        waitFor { toast() == "上传成功" }

        // Going back closes the policy page. The list must then be visible again and empty on the
        // second tab, which shows it was reloaded rather than kept.
        orders.onBackPressed()
        waitFor { page.isVisible && page.adapter.count == 0 }
    }
}
