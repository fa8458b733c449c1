/*
 * Tests binding a phone after a WeChat login. bind hosts WeChatBindPhoneFragment for a fixed
 * openId and first checks that a seven-digit number gets the toast_set_phoneele message. It then
 * requests a code for the full number, reads the code back from TestServer's SMS store and submits
 * it. Each test empties repository.guid first, so a guid afterwards shows that the bind logged
 * someone in. When several accounts share the phone, a 请选择账号 dialog picks which one.
 */
package com.belvevia.formaintenance.v4.login

import android.widget.EditText

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.toast
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.TextSteps.click
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.dialogShows
import com.belvevia.formaintenance.v4.TextSteps.tap
import com.belvevia.formaintenance.v4.TextSteps.tapDialog
import com.belvevia.formaintenance.v4.base.repository.repository

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import server.TestServer

/** After a WeChat login the phone is bound with an SMS code (a bad number gets no code); of several accounts one is picked. */
@RunWith(RobolectricTestRunner::class)
class WeChatBindPhoneFragmentTest {

    private fun bind(tel: String): androidx.fragment.app.FragmentActivity {
        val page = host(WeChatBindPhoneFragment().apply { openId = "wx-open-1" })
        page.findViewById<EditText>(R.id.etUsePhone).setText("1380013")
        tap(page, "获取验证码")
        // The short number gets this toast instead of a code.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_set_phoneele), toast())

        page.findViewById<EditText>(R.id.etUsePhone).setText(tel)
        tap(page, "获取验证码")
        // smsCode stays null until a code has been sent to tel, so the wait also shows that the
        // request reached the server.
        waitFor { TestServer.store().smsCode(tel) != null }
        page.findViewById<EditText>(R.id.etVeryCode).setText(TestServer.store().smsCode(tel))
        click(page.findViewById(R.id.btLogin))
        return page
    }

    @Test
    fun aPhoneWithOneAccountIsBoundAndLoggedIn() {
        login()
        // Emptied after the login so that only the bind can set it again.
        repository.guid = ""
        val page = bind("13800138001")
        waitFor { page.isFinishing }
        assertTrue(repository.guid.isNotEmpty())
    }

    @Test
    fun aPhoneWithSeveralAccountsLogsInTheAccountPicked() {
        login()
        repository.guid = ""
        val page = bind("13800138000") // jbtshop's and jbtfront's phone
        waitFor { dialogShows("请选择账号") }
        assertTrue(dialogShows("jbtshop") && dialogShows("jbtfront"))
        tapDialog("jbtfront")
        tapDialog("确定")
        waitFor { page.isFinishing }
        // The picked account, not the other one on the same phone, is the one now logged in.
        assertEquals("jbtfront", repository.userName().value)
        assertTrue(repository.guid.isNotEmpty())
    }
}
