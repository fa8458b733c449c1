/*
 * Tests writing off scanned codes. The private scan helper types a link carrying type and number
 * query parameters into the scanner, confirms it, and returns the page that opens. That page shows
 * the item to confirm, or a refusal for a code used before. After a confirm, a result page leads
 * to the records, whose tabs are walked through the ViewPager and the HxRecordsFragment's page
 * adapter. The last test recreates the records activity and reads a tab by its pager tag, so each
 * tab must keep its kind across a restore.
 */
package com.belvevia.formaintenance.v4.hxrecord

import android.app.Activity
import android.widget.EditText

import androidx.viewpager.widget.ViewPager

import com.belvevia.formaintenance.module.main.order.maintain.knotcode.KnotCodeScannerActivity
import com.belvevia.formaintenance.R
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.opened
import com.belvevia.formaintenance.v4.TextSteps.tap
import com.belvevia.formaintenance.v4.TextSteps.texts
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.TextSteps.waitText

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

import server.TestServer

/** Write-off: a scanned coupon or goods code is confirmed and written off, and listed in the records, by kind also when the page is restored; one written off before is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // every row of a list in view
class SureHxFragmentTest {

    /**
     * type defaults to coupon, and the goods test passes commodity.
     */
    private fun scan(code: String, type: String = "coupon"): Activity {
        // The scanner is built with no intent, because the write-off flow starts at the scanner
        // itself, and whatever page it opens is the one under test.
        val scanner = Robolectric.buildActivity(KnotCodeScannerActivity::class.java).setup().get()
        val form = scanner.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        (form.getChildAt(1) as EditText).setText("https://m.example/hx?type=$type&number=$code")
        tap(scanner, "确定")
        return opened()
    }

    @Test
    fun aScannedCouponIsWrittenOff() {
        login()
        val sure = scan("800100010001")
        waitText(sure, "洗车券")
        tap(sure, "确认核销")
        val result = opened()
        waitText(result, "核销成功")
        // Checks that the store marks the coupon as used, not just that the result page says so.
        assertTrue(TestServer.store().record("coupons", "couponNumber", "800100010001").get("used").asBoolean)
    }

    @Test
    fun aCouponWrittenOffBeforeIsRefused() {
        login()
        val sure = scan("800100010002")
        // 800100010002 is already used in the store's data, so the page shows 该码已核销 and a 返回首页
        // button instead of a confirm.
        waitText(sure, "该码已核销")
        waitText(sure, "返回首页")
    }

    @Test
    fun aWrittenOffCommodityIsListedInTheRecordsByKind() {
        login()
        val sure = scan("C70010001", "commodity")
        waitText(sure, "车载香薰")
        tap(sure, "确认核销")
        val result = opened()
        waitText(result, "核销成功")
        tap(result, "查看核销记录")
        val records = opened()
        // pageAdapter comes from the single HxRecordsFragment in the records activity; the !!
        // fails the test if it is not set by then.
        val tabs = records.supportFragmentManager.fragments.filterIsInstance<HxRecordsFragment>().single().pageAdapter!!
        val pager = records.findViewById<ViewPager>(R.id.viewPagerHxRecord)
        // Reads the texts of whichever tab the pager shows now, so page follows the tab taps
        // below.
        fun page() = texts(tabs.fragments[pager.currentItem].requireView())
        waitFor { page().containsAll(listOf("车载香薰", "洗车券")) } // the goods write-off and the seeded coupon one

        tap(records, "线上")
        // 线上 is tab 1 and lists only the coupon, and 线下 is tab 2 and lists only the goods; each
        // wait also checks the pager index, so the previous tab's view cannot satisfy it.
        waitFor { pager.currentItem == 1 && "洗车券" in page() }
        assertFalse("车载香薰" in page())
        tap(records, "线下")
        waitFor { pager.currentItem == 2 && "车载香薰" in page() }
        assertFalse("洗车券" in page())
    }

    @Test
    fun theRecordsRestoredWithTheirPageKeepEachTabsKind() {
        login()
        val app = RuntimeEnvironment.getApplication()
        WhiteContainerActivity.start(HxRecordsFragment(), app)
        // start only queues the container's intent; building the activity from that intent creates
        // the page.
        val page = Robolectric.buildActivity(WhiteContainerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // recreate destroys and rebuilds the activity with its saved state, so the tab fragments
        // checked below are the restored ones.
        page.recreate() // as after the page was let go in the background
        val records = page.get().supportFragmentManager.fragments.filterIsInstance<HxRecordsFragment>().single()
        // Looks up a tab by the tag that FragmentPagerAdapter gives its fragments,
        // android:switcher:<pager id>:<position>.
        fun tab(n: Int) = records.childFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPagerHxRecord}:$n")!!.requireView()
        // Tab 2 shows 暂无记录 only if it still filters by its own kind after the restore; with only
        // an online write-off in the store, a tab that lost its kind would list it.
        waitFor { "暂无记录" in texts(tab(2)) } // the seeded write-off is an online one
    }
}
