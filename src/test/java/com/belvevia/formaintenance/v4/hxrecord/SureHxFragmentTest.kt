package com.belvevia.formaintenance.v4.hxrecord

import android.app.Activity
import android.widget.EditText

import com.belvevia.formaintenance.module.main.order.maintain.knotcode.KnotCodeScannerActivity
import com.belvevia.formaintenance.v4.V4aSteps.login
import com.belvevia.formaintenance.v4.V4aSteps.opened
import com.belvevia.formaintenance.v4.V4aSteps.tap
import com.belvevia.formaintenance.v4.V4aSteps.waitText

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

import server.TestServer

/** Write-off: a scanned coupon is confirmed and written off; one written off before is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // every row of a list in view
class SureHxFragmentTest {

    private fun scan(code: String): Activity {
        val scanner = Robolectric.buildActivity(KnotCodeScannerActivity::class.java).setup().get()
        val form = scanner.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        (form.getChildAt(1) as EditText).setText("https://m.example/hx?type=coupon&number=$code")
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
        assertTrue(TestServer.store().record("coupons", "couponNumber", "800100010001").get("used").asBoolean)
    }

    @Test
    fun aCouponWrittenOffBeforeIsRefused() {
        login()
        val sure = scan("800100010002")
        waitText(sure, "该码已核销")
        waitText(sure, "返回首页")
    }
}
