/*
 * Tests phone registration against the TestServer. The test fills the user name, password, phone
 * and code, requests a texted code, reads that code back from the server's store, and registers.
 * It expects the screen to finish with RESULT_OK and the new user name in its result intent. A
 * second test checks the screen's own input checks, each of which shows a toast taken from the
 * app's string resources.
 */
package com.belvevia.formaintenance.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor
import com.jallalor.utils.toast.ToastUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.TestServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RegisterPhoneActivityTest {

    @Before
    fun setUp() {
        TestServer.start()
        TestServer.reset()
        ToastUtils.init(RuntimeEnvironment.getApplication()) // as the SDK start after consent does
    }

    /**
     * All four fields are set on every call, so a later call replaces the values of an earlier
     * one.
     */
    private fun RegisterPhoneActivity.fill(user: String, pwd: String, phone: String, code: String) {
        findViewById<EditText>(R.id.etUserName).setText(user)
        findViewById<EditText>(R.id.etPassword).setText(pwd)
        findViewById<EditText>(R.id.etPhoneNum).setText(phone)
        findViewById<EditText>(R.id.etCheckCode).setText(code)
    }

    /** Clicks are dropped within a second of the last accepted one. */
    private fun RegisterPhoneActivity.click(id: Int) {
        // 1050 ms leaves a 50 ms margin over the one-second window.
        Thread.sleep(1050)
        findViewById<View>(id).performClick()
    }

    @Test
    fun aNewAccountRegistersWithTheTextedCode() {
        val activity = Robolectric.buildActivity(RegisterPhoneActivity::class.java).setup().get()
        // The code field stays empty while the code is requested.
        activity.fill("newshop01", "abc123456", "13900139000", "")
        activity.click(R.id.btGetCheckCode)
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码发送成功" }

        // The code is read from the server's store by the phone number it was texted to.
        activity.fill("newshop01", "abc123456", "13900139000", TestServer.store().smsCode("13900139000"))
        activity.click(R.id.btRegisterLogin)
        // Each poll advances the main looper by three seconds, so delayed main-thread work runs
        // before isFinishing is checked.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("newshop01", shadowOf(activity).resultIntent.getStringExtra("username"))
    }

    @Test
    fun aShortNameOrAMissingCodeIsRefusedBeforeAnyRequest() {
        val activity = Robolectric.buildActivity(RegisterPhoneActivity::class.java).setup().get()
        // The three-letter name abc is refused even though the other fields are filled.
        activity.fill("abc", "abc123456", "13900139000", "1234")
        activity.click(R.id.btRegisterLogin)
        assertEquals(activity.getString(R.string.hint_register_input_user_name), ShadowToast.getTextOfLatestToast())

        // With an acceptable name, an empty code gives the code toast instead.
        activity.fill("newshop01", "abc123456", "13900139000", "")
        activity.click(R.id.btRegisterLogin)
        assertEquals(activity.getString(R.string.toast_regeist_phonecode), ShadowToast.getTextOfLatestToast())
    }
}
