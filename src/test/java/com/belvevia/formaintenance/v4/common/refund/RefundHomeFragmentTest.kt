/*
 * Checks the refund request page for order D20240006 against TestServer. Agreeing moves the
 * order's refundState from 10 to 20, and the records page then lists the agreement. Refusing first
 * demands a reason; with one given, the state moves to -10 and the reason shows on the request
 * page. Both tests go through openRequest, which hosts the page and waits for its amount before
 * any tap.
 */
package com.belvevia.formaintenance.v4.common.refund

import android.widget.EditText

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.toast
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.TextSteps.click
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.opened
import com.belvevia.formaintenance.v4.TextSteps.tap
import com.belvevia.formaintenance.v4.TextSteps.waitText

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

import server.TestServer

/** An owner's refund request, as the order row's 退款详情 opens it: agreed (then listed in its records), or refused with a reason. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // every row of a list in view
class RefundHomeFragmentTest {

    /**
     * Reads the refund state of the one order these tests use: 10 before a decision, 20 after
     * agreeing and -10 after refusing.
     */
    private fun refundState() = TestServer.store().record("orders", "orderNum", "D20240006").get("refundState").asInt

    /**
     * orderNum is set before the fragment is hosted so that it loads this order; waiting for the
     * ¥199.00 amount means the request data has arrived before any button is tapped.
     */
    private fun openRequest() = host(RefundHomeFragment().apply { orderNum = "D20240006" }).also {
        waitText(it, "退款金额：¥199.00")
    }

    @Test
    fun theShopAgreesToARefundWhichTheRecordsThenList() {
        login()
        val home = openRequest()
        tap(home, "同意退款")
        waitFor { refundState() == 20 }

        tap(home, "退款记录")
        // The records open in a new activity, and its fragments must include
        // RefundRecordListFragment.
        val records = opened()
        assertTrue(records.supportFragmentManager.fragments.any { it is RefundRecordListFragment })
        waitText(records, "商家同意退款")
        waitText(records, "王店长")
    }

    @Test
    fun aRefusalNeedsAReasonAndThenShowsOnTheRequest() {
        login()
        val home = openRequest()
        tap(home, "拒绝退款")
        val refuse = opened()
        waitText(refuse, "不同意退款说明原因")
        click(refuse.findViewById(R.id.tvConfirm))
        // Confirming with an empty reason only shows the toast; refundState stays at 10 in the
        // store.
        assertEquals("描述内容不能为空", toast())
        assertEquals(10, refundState())

        // With a reason filled in, the refusal goes through and the reason appears back on the
        // request page, which is still open.
        refuse.findViewById<EditText>(R.id.edtContent).setText("服务已完成")
        click(refuse.findViewById(R.id.tvConfirm))
        waitFor { refundState() == -10 }
        waitText(home, "服务已完成")
    }
}
