/*
 * Drives the account page's phone change against the test server. setUp logs in, opens
 * AccountActivity's phone row, enters the password and taps 下一步, then keeps the page that follows
 * in second. That order matters because the phone page exists only once the password page accepts
 * the tap. Each test then fills that page through submit and reads the result from the server's
 * jbtshop record through tel. tearDown logs out, so the next test starts without a session.
 */
package com.belvevia.formaintenance.activity.personal

import android.widget.EditText

import androidx.fragment.app.FragmentActivity

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.v4.TextSteps.click
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.opened
import com.belvevia.formaintenance.v4.TextSteps.tap
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.PageSteps

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

import server.TestServer

/** The account page's phone change: the password first, then the new phone and its texted code. */
@RunWith(RobolectricTestRunner::class)
class AccountPhoneTest {

    /**
     * Assigned only at the end of setUp, so every test and submit can rely on it.
     */
    private lateinit var second: FragmentActivity

    @Before
    fun setUp() {
        login()
        val account = host(AccountActivity())
        click(account.findViewById(R.id.account_Relative2))
        val first = opened()
        first.findViewById<EditText>(R.id.edtPassword).setText("jbt123456")
        tap(first, "下一步")
        second = opened()
    }

    @After
    fun tearDown() = PageSteps.logout()

    /**
     * Reads the tel field straight from the server's store; the !! fails the test if the jbtshop
     * row is missing.
     */
    private fun tel() = TestServer.store().record("accounts", "username", "jbtshop")!!["tel"].asString

    private fun submit(phone: String, code: String) {
        second.findViewById<EditText>(R.id.edtPhone).setText(phone)
        second.findViewById<EditText>(R.id.edtCheckCode).setText(code)
        tap(second, "确定")
    }

    @Test
    fun theNewPhoneIsBoundWithItsTextedCode() {
        second.findViewById<EditText>(R.id.edtPhone).setText("13911112222")
        tap(second, "获取验证码")
        // The texted code can be read only once the server has handled the request, so the test
        // polls before submitting it.
        waitFor { TestServer.store().smsCode("13911112222") != null }
        submit("13911112222", TestServer.store().smsCode("13911112222")!!)
        waitFor { tel() == "13911112222" }
        // The server record and the app's cached user info are waited on separately, because one
        // may change before the other.
        waitFor { AppProperty.userInfo!!.telno == "13911112222" }
    }

    @Test
    fun aBadPhoneOrAWrongCodeKeepsTheOldPhone() {
        val old = tel()
        // Each submit checks one rule. A seven-digit phone and an empty code are asserted right
        // after the tap, without waiting. Only the 000000 code reaches the server, which is why
        // its toast is polled.
        submit("1391111", "123456")
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        submit("13911112222", "")
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())
        submit("13911112222", "000000")
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // None of the refusals changed the stored phone.
        assertEquals(old, tel())
    }
}
