/*
 * Runs the password-reset screen against the local TestServer: it requests a texted code, reads
 * that code back from the server's store, sets a new password, and expects the screen to finish
 * with RESULT_OK. A recording interceptor is swapped into OkHttpHelper's private client by
 * reflection, so the test can assert that the new password appears in no request URL. The original
 * client is put back in finally, so later tests get it unchanged even when an assertion fails.
 */
package com.belvevia.formaintenance.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor
import com.belvevia.formaintenance.okhttp.OkHttpHelper
import com.jallalor.utils.toast.ToastUtils
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class FindPwdActivityTest {

    @Before
    fun setUp() {
        TestServer.start()
        // reset after start clears whatever an earlier test left in the server's data.
        TestServer.reset()
        ToastUtils.init(RuntimeEnvironment.getApplication()) // as the SDK start after consent does
    }

    /** Clicks are dropped within a second of the last accepted one. */
    private fun FindPwdActivity.click(id: Int) {
        // 1050 ms leaves a 50 ms margin over the one-second window, so this click is accepted even
        // right after the previous one.
        Thread.sleep(1050)
        findViewById<View>(id).performClick()
    }

    @Test
    fun theTextedCodeSetsANewPasswordThatNoRequestAddressCarries() {
        // The client field is private, so it is read through reflection; the interceptor added
        // below sees each request's full URL, query included.
        val clientField = OkHttpHelper::class.java.getDeclaredField("client").apply { isAccessible = true }
        val client = clientField.get(OkHttpHelper.getInstance()) as OkHttpClient
        val addresses = mutableListOf<String>()
        clientField.set(OkHttpHelper.getInstance(), client.newBuilder()
            .addInterceptor { chain -> addresses += chain.request().url().toString(); chain.proceed(chain.request()) }.build())
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), FindPwdActivity::class.java).putExtra("username", "jbtshop")
            val activity = Robolectric.buildActivity(FindPwdActivity::class.java, intent).setup().get()
            activity.findViewById<EditText>(R.id.etUserName).setText("jbtshop")
            activity.click(R.id.btGetCheckCode)
            waitFor { ShadowToast.getTextOfLatestToast() == "验证码发送成功" }

            // The code is read from the server's store by the phone number it was texted to, so no
            // real SMS is needed.
            activity.findViewById<EditText>(R.id.etCheckCode).setText(TestServer.store().smsCode("13800138000"))
            activity.findViewById<EditText>(R.id.etNewPassword).setText("new654321")
            activity.findViewById<EditText>(R.id.etNewPasswordAgain).setText("new654321")
            activity.click(R.id.btFindPwd)
            // Each poll advances the main looper by three seconds, so delayed main-thread work
            // gets to run before isFinishing is checked.
            waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); activity.isFinishing }
            assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            // The recorded URL list is the failure message, so a failing run shows which address
            // carried the password.
            assertTrue(addresses.toString(), addresses.none { it.contains("new654321") })
        } finally {
            // The unwrapped client is restored so the interceptor does not leak into other tests.
            clientField.set(OkHttpHelper.getInstance(), client)
        }
    }
}
