package com.belvevia.formaintenance.v4.personal.shopgoods

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.v4.TextSteps.tapDialog
import com.belvevia.formaintenance.v4.TextSteps.tapIn
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.PageSteps.waitFor
import com.belvevia.formaintenance.v4.PageSteps.nextPage
import com.belvevia.formaintenance.v4.PageSteps.tap
import com.belvevia.formaintenance.v4.PageSteps.top

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

import server.TestServer

/** The shop's materials, as the business tab opens them: a material on the shelf is taken off once confirmed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // every material in view
class ShopGoodsListNewFragmentTest {

    @After
    fun tearDown() = PageSteps.logout()

    @Test
    fun aMaterialIsTakenOffTheShelfOnceConfirmed() {
        PageSteps.login()
        val goods = host(ShopGoodsListNewFragment().apply {
            actionCode = 0
            state = "1"
        })
        waitText(goods, "壳牌全合成机油 4L")
        tapIn(goods, "壳牌全合成机油 4L", "下架")
        tapDialog("确定")
        waitFor { TestServer.store().record("materials", "id", "501")["state"].asInt == 2 }
    }

    @Test
    fun aMaterialIsAddedByTypingItsCode() {
        PageSteps.login()
        val goods = host(ShopGoodsListNewFragment().apply {
            actionCode = 0
            state = "1"
        })
        tap(goods.findViewById(R.id.tvMaterAdd))
        // the dialog's picked row is told apart by its words: typing the code, not the scanner
        tapDialog("手动输入")
        assertTrue(top(nextPage()) is ShopGoodsInputCodeFragment)
    }
}
