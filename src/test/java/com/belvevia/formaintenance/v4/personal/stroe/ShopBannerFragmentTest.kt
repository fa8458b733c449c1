/*
 * Walks from the shop page to its banner-ad screen, checks the required-name rule there, then
 * opens the application records and withdraws one. The banner screen is a fragment added to the
 * shop's own activity, while the records and the details each open as a new page. The withdrawal
 * is confirmed in a dialog and checked in TestServer's stored advertisement.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import androidx.appcompat.widget.Toolbar

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.v4.TextSteps
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.PageSteps.nextPage
import com.belvevia.formaintenance.v4.PageSteps.tap
import com.belvevia.formaintenance.v4.PageSteps.top
import com.belvevia.formaintenance.v4.PageSteps.waitFor

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

import server.TestServer

/** The shop's banner ads, from the shop page: the applications are listed and one under review is withdrawn. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // every application in view
class ShopBannerFragmentTest {

    @After
    fun tearDown() = PageSteps.logout()

    @Test
    fun anApplicationUnderReviewIsWithdrawn() {
        PageSteps.login()
        val shop = host(GoldStoreFragmentV4())
        waitText(shop, "北京金扳手汽车服务有限公司")
        tap(shop.findViewById(R.id.edtADVal))
        var banner: ShopBannerFragment? = null
        // The banner screen is not a new page, so the test polls the shop's fragment manager for
        // it, keeps it in banner, and waits until its view exists.
        waitFor { shop.supportFragmentManager.fragments.filterIsInstance<ShopBannerFragment>().firstOrNull()?.also { banner = it }?.view != null }
        // an application needs its name first
        tap(banner!!.view!!.findViewById(R.id.bnCommitBS))
        // An empty form is refused at once with this toast.
        assertEquals("请输入广告名称", PageSteps.toast())
        banner!!.view!!.findViewById<Toolbar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_record_banner_shop, 0)

        val records = nextPage()
        waitText(records, "夏季空调养护")
        TextSteps.tap(records, "国庆保养特惠")
        val details = nextPage()
        assertTrue(top(details) is ShopBannerRecordDetailsActivity)
        waitText(details, "撤销申请")
        TextSteps.tap(details, "撤销申请")
        TextSteps.tapDialog("确定")
        // Withdrawing record 5002 sets its stored state to 0; waitFor covers the asynchronous
        // request.
        waitFor { TestServer.store().record("advertisements", "id", "5002")["state"].asInt == 0 }
    }
}
