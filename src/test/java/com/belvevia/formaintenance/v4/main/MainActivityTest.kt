/*
 * Drives MainActivity's four bottom tabs under Robolectric against TestServer. PageSteps logs in
 * before each test and out after it. tab starts MainActivity on first use and keeps its
 * MainFragment in main. It clicks a tab only when the position is not the index, then waits until
 * that tab's page shows the given text. Tests then check the page's views, the repository and
 * TestServer's store, or follow a page opened from it through PageSteps.nextPage. One test logs in
 * as a different account before its first tab call, so the screen is built for that account.
 */
package com.belvevia.formaintenance.v4.main

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.update.UpDateNewDialog
import com.belvevia.formaintenance.v4.TextSteps
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.PageSteps.texts
import com.belvevia.formaintenance.v4.PageSteps.waitFor
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.main.busniess.BusinessFragment
import com.belvevia.formaintenance.v4.main.index.NewIndexFragment
import com.belvevia.formaintenance.v4.main.mine.IMSMineFragment
import com.belvevia.formaintenance.v4.main.turnover.TurnOverHomeFragment
import com.belvevia.formaintenance.v4.order.CommonOrderFragment
import com.belvevia.formaintenance.v4.personal.stroe.GoldStoreEditFragmentV4
import com.belvevia.formaintenance.widget.TurnOverDatePickView
import com.tencent.imsdk.v2.V2TIMManager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import server.TestServer

/** The main screen as the login opens it: the index tab first, the other three tabs by the bottom bar. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Pairs with the login in setUp, so no session carries over into the next test.
     */
    @After
    fun tearDown() = PageSteps.logout()

    /**
     * Set by start; lateinit lets tab check isInitialized and build the activity only once per
     * test.
     */
    private lateinit var main: MainFragment

    @Before
    fun setUp() = PageSteps.login()

    private fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // single() fails the test unless MainActivity holds exactly one MainFragment.
        main = activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
    }

    /** Selects the bottom tab [position] and waits until its page shows [text]. */
    private fun tab(position: Int, text: String): Fragment {
        if (!::main.isInitialized) start()
        // Position 0 is the index tab, which is shown on start, so only the other tabs are
        // clicked.
        if (position > 0) (main.view!!.findViewById<ViewGroup>(R.id.tabLayout)).getChildAt(position).performClick()
        val page = main.fragments[position] as Fragment
        // Matches by contains, so the text may be part of a longer label; isVisible then makes
        // sure the page is the one in front, not merely created.
        waitFor { page.view != null && texts(page.view!!).any { it.contains(text) } }
        assertTrue(page.isVisible)
        return page
    }

    @Test
    fun theIndexShowsTheShopAndItsStatistics() {
        val index = tab(0, "北京金扳手汽车服务有限公司") as NewIndexFragment
        // Before any GPS switch, tvCity shows the account's own city.
        assertEquals("北京市", index.view!!.findViewById<TextView>(R.id.tvCity).text.toString())
        // the app is the latest version: no update is offered
        assertTrue(ShadowDialog.getShownDialogs().none { it is UpDateNewDialog })
    }

    @Test
    fun theIndexLogsTheServiceStaffIntoImAndShowsItsUnreadBadge() {
        val index = tab(0, "北京金扳手汽车服务有限公司") as NewIndexFragment
        waitFor { V2TIMManager.getInstance().loginUser == "2001" } // the shop's IM account
        // for the service staff the badge counts the shop's unread messages and its unread chats (none yet)
        val unread = repository.fetchUnreadCount().blockingFirst().unreadMessage.count
        // unread comes straight from the repository via blockingFirst, and the badge's text must
        // equal that count written as a string.
        waitFor { index.view!!.findViewById<TextView>(R.id.tvMessageUnRead).text.toString() == "$unread" }
    }

    @Test
    fun theIndexOffersToSwitchToTheGpsCity() {
        val index = tab(0, "北京金扳手汽车服务有限公司") as NewIndexFragment
        // the location stand-in places the phone in Shanghai
        waitFor { index.cityDialog?.isShowing == true }
        (index.cityDialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the dialog's positive button, the new city must show in three places: the view,
        // the repository and the account's record in the store.
        waitFor { index.view!!.findViewById<TextView>(R.id.tvCity).text.toString() == "上海市" }
        assertEquals("上海市", repository.city)
        assertEquals("上海市", TestServer.store().record("accounts", "username", "jbtshop")["city"].asString)
    }

    @Test
    fun anOlderAppIsOfferedTheUpdateFromTheIndex() {
        val app = RuntimeEnvironment.getApplication()
        // Lowers the installed versionName in Robolectric's package manager so that the app counts
        // as older than the version the server offers.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "V5.0.0"
        tab(0, "北京金扳手汽车服务有限公司")
        waitFor { ShadowDialog.getShownDialogs().any { it is UpDateNewDialog } }
        // last() takes the newest update dialog in case more than one was shown; its
        // tvVersionUpdate label carries the offered version.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<UpDateNewDialog>().last()
        assertEquals("版本V5.7.7", dialog.findViewById<TextView>(R.id.tvVersionUpdate).text.toString())
    }

    @Test
    fun anOpenedOrderPushShowsItsOrder() {
        tab(0, "北京金扳手汽车服务有限公司")
        val app = RuntimeEnvironment.getApplication()
        // the push carries the order's message; it names no offer (biddingId)
        app.sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.packageName).setPackage(app.packageName)
            .putExtra("cn.jpush.android.EXTRA", """{"msgId":"4001","msgType":1,"orderMsg":{"orderId":"M20240001","orderNum":"M20240001","type":1,"serviceModule":"3004"}}"""))
        // The notification-opened broadcast is sent to the app's own package with that package as
        // its category; the page it starts must have CommonOrderFragment on top and show the order
        // number.
        val page = PageSteps.nextPage()
        assertTrue(PageSteps.top(page) is CommonOrderFragment)
        waitFor { texts(page.window.decorView).contains("M20240001") }
    }

    @Test
    fun theBusinessTabCountsTheShopsServices() {
        // The cast also checks that the second tab's page is a BusinessFragment.
        tab(1, "已创建2项优惠服务") as BusinessFragment
    }

    @Test
    fun theMineTabShowsTheUserAndTheShop() {
        val mine = tab(3, "金扳手汽修(望京店)") as IMSMineFragment
        assertEquals("jbtshop", mine.view!!.findViewById<TextView>(R.id.tvUserName).text.toString())
        // The staff manager entry is visible for this account; for the account without a shop it
        // is gone.
        assertEquals(View.VISIBLE, mine.view!!.findViewById<View>(R.id.layoutStaffManager).visibility)
    }

    @Test
    @Config(qualifiers = "h2000dp") // the lobby's requests in view
    fun theBiddingTabListsTheOpenRequests() {
        // the phone is in Beijing, where the requests are
        System.setProperty("stubs.location", "39.9841,116.3233")
        // The location property is cleared in finally, since system properties outlive the test
        // and a failed wait would otherwise leave later tests at these coordinates.
        try {
            tab(2, "发动机抖动检修")
        } finally {
            System.clearProperty("stubs.location")
        }
    }

    @Test
    fun theMineTabWithoutAShopOffersToCreateOne() {
        // Logs in again, after setUp's login, as an account without a shop; the main screen is
        // built for it only by the first tab call.
        PageSteps.login("newtech", "new123456")
        val mine = tab(3, "您还没有店铺")
        assertEquals(View.GONE, mine.view!!.findViewById<View>(R.id.layoutShopMessage).visibility)
        assertEquals(View.GONE, mine.view!!.findViewById<View>(R.id.layoutStaffManager).visibility)
        // without a shop the app asks to complete one first; the shop editor then opens to create it
        PageSteps.tap(mine.view!!.findViewById(R.id.tvBindShop))
        TextSteps.tapDialog("去完善店铺信息")
        val editor = PageSteps.top(PageSteps.nextPage()) as GoldStoreEditFragmentV4
        // The editor's isEdit is a string, and it reads "0" when the editor opens from this
        // dialog.
        assertEquals("0", editor.isEdit)
    }

    @Test
    fun theMineTabOpensTheIncomeCharts() {
        val mine = tab(3, "金扳手汽修(望京店)")
        PageSteps.tap(mine.view!!.findViewById(R.id.layoutIncome))
        // The expected total is 420.00 plus 5600.00, so it appears only if both paid orders fall
        // within the chart's month.
        val page = PageSteps.nextPage()
        assertTrue(PageSteps.top(page) is TurnOverHomeFragment)
        // the month's line chart: the bidding orders paid in the last month (420.00 and 5600.00)
        waitFor { texts(page.window.decorView).contains("6020.00") }
    }

    /** A custom range is confirmed as the picker shows it, though the wheel was not turned. */
    @Test
    fun theIncomeChartsTakeTheCustomRangeAsShown() {
        val mine = tab(3, "金扳手汽修(望京店)")
        PageSteps.tap(mine.view!!.findViewById(R.id.layoutIncome))
        val charts = PageSteps.top(PageSteps.nextPage()) as TurnOverHomeFragment
        val pick = charts.requireView().findViewById<TurnOverDatePickView>(R.id.viewTurnOverDatePick)
        // Presets the picker's custom range as dash-separated strings.
        pick.setDefineDateSearch("2024-06-01", "2024-06-30") // as an earlier custom range left it
        PageSteps.tap(pick.findViewById(R.id.tvEndTime))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        // Opening the end-time dialog and confirming it straight away must keep the preset range;
        // the label shows it with dots and a spaced hyphen between start and end.
        waitFor { pick.findViewById<TextView>(R.id.orderDate).text.toString() == "2024.06.01 - 2024.06.30" }
    }

    @Test
    fun theMineTabOpensTheUsersTechnicianProfile() {
        val mine = tab(3, "金扳手汽修(望京店)")
        PageSteps.tap(mine.view!!.findViewById(R.id.layoutStaff))
        val page = PageSteps.nextPage()
        // The staff entry opens a new page, and the test waits for a known profile text in that
        // page's decor view.
        waitFor { texts(page.window.decorView).contains("用心修好每一辆车") }
    }
}
