/*
 * Checks three account fragments, each opened alone through host: the password change, the
 * password set and the account-name change. setUp resets the test server, runs the SDK start that
 * follows consent, and logs jbtshop in through the repository. It blocks until the reply arrives,
 * so every test starts with the same accounts and a live session. Results are read from the
 * server's accounts record for userId 1001, and for the password also from AppProperty. Rejections
 * are read from the latest toast.
 */
package com.belvevia.formaintenance.activity.personal

import android.content.DialogInterface
import android.view.View
import android.widget.EditText

import com.belvevia.formaintence_shell.App
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.idle
import com.belvevia.formaintenance.module.ModuleTestSupport.toast
import com.belvevia.formaintenance.module.ModuleTestSupport.top
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.login.LoginActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

import server.TestServer

/** The account page's password and account name (AccountActivity opens them). */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.reset()
        App.getApplicationQD().delayInitSdk() // consent given, as LaunchAuthPage's agree does
        // blockingFirst waits for the first reply, so the fragments are opened only after the
        // session exists.
        repository.login(userName = "jbtshop", password = "jbt123456").blockingFirst() // as LoginFragment does
    }

    /**
     * Reads the stored password of userId 1001; the !! fails the test if that record is missing.
     */
    private fun password() = TestServer.store().record("accounts", "userId", "1001")!!["password"].asString

    /** Clicks within a second of the last one are dropped. */
    private fun View.tap() {
        // Sleeping 1050 ms puts every click past the one-second window, even when taps come back
        // to back as in badPasswordsAndNamesAreRefused. idle then runs the work the click posted.
        Thread.sleep(1050)
        performClick()
        idle()
    }

    /**
     * Sets each EditText found by id under this view, in the order given. An id that is not on the
     * page gives a null view, and setText on it throws.
     */
    private fun View.fill(vararg texts: Pair<Int, String>) = texts.forEach { (id, text) -> findViewById<EditText>(id).setText(text) }

    @Test
    fun thePasswordIsChangedWithTheOldOne() {
        val page = host(UpdatePasswordOnlineFragment()).window.decorView
        page.fill(R.id.edtOldPassword to "jbt123456", R.id.edtNewPassword to "abc123456", R.id.edtNewPassword2 to "abc123456")
        page.findViewById<View>(R.id.tvConfirm).tap()
        waitFor { password() == "abc123456" }
        // Also waits for AppProperty to hold the new password, not just the server.
        waitFor { AppProperty.passWord == "abc123456" }
    }

    @Test
    fun theAccountNameIsChangedOnceConfirmed() {
        val page = host(AccountUpdateFragment()).window.decorView
        page.fill(R.id.edtUserName to "jbtboss01")
        page.findViewById<View>(R.id.tvConfirm).tap()
        // The rename reaches the server only after the confirmation dialog's tvReSignIn is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvReSignIn).performClick()
        waitFor { TestServer.store().record("accounts", "userId", "1001")!!["username"].asString == "jbtboss01" }
    }

    @Test
    fun badPasswordsAndNamesAreRefused() {
        val update = host(UpdatePasswordOnlineFragment()).window.decorView
        update.fill(R.id.edtOldPassword to "jbt123456", R.id.edtNewPassword to "abc123456", R.id.edtNewPassword2 to "abc654321")
        update.findViewById<View>(R.id.tvConfirm).tap()
        assertEquals("新密码与确认密码不一致", toast())
        // Only the old password and the confirmation are refilled. edtNewPassword keeps abc123456
        // from the first fill, so both new fields match, the local check passes, and the server
        // answers.
        update.fill(R.id.edtOldPassword to "wrong12345", R.id.edtNewPassword2 to "abc123456")
        update.findViewById<View>(R.id.tvConfirm).tap()
        waitFor { toast() == "原密码错误" } // the server's answer

        val set = host(SetPasswordOnLineFragment()).window.decorView
        // A three-character password is below the 6-20 range the toast names.
        set.fill(R.id.edtPassword to "abc", R.id.edtPassword2 to "abc")
        set.findViewById<View>(R.id.tvConfirm).tap()
        assertEquals("请输入6-20位字符的密码", toast())

        val name = host(AccountUpdateFragment()).window.decorView
        name.fill(R.id.edtUserName to "abc")
        name.findViewById<View>(R.id.tvConfirm).tap()
        assertEquals("请输入6-20位的账号名", toast())
        // jbttech passes the length check but names an existing account, so only the server
        // refuses it, and only after the dialog is confirmed.
        name.fill(R.id.edtUserName to "jbttech")
        name.findViewById<View>(R.id.tvConfirm).tap()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvReSignIn).performClick()
        waitFor { toast() == "用户名已存在" } // the server's answer
        // None of the refused attempts changed the stored password.
        assertEquals("jbt123456", password())
    }
}
