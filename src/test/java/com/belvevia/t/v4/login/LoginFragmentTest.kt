/*
 * Runs the login screen against the TestServer. setUp starts and resets the server, runs the
 * delayed SDK init and clears the stored guid, so each test begins as a logged-out launch.
 * openLogin starts LoginFragment in a WhiteContainerActivity and builds that activity from the
 * recorded intent. The tests cover three cases. The seeded account must reach MainActivity with a
 * working session. A missing agreement tick and a wrong password must each keep the user on the
 * screen with no guid. The register link must hand its new username back into the username field.
 */
package com.belvevia.t.v4.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText

import com.belvevia.formaintence_shell.App
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.RegisterPhoneActivity
import com.belvevia.formaintenance.module.ModuleTestSupport.idle
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.main.MainActivity
import com.jallalor.arch.framework.activity.WhiteContainerActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {

    /**
     * This is a getter, so each use reads the application of the running test rather than one
     * captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.start()
        TestServer.reset()
        App.getApplicationQD().delayInitSdk() // consent given, as LaunchAuthPage's agree does
        getRepository().guid = "" // no one logged in, as when LaunchActivity opens this screen
    }

    /** The login screen as LaunchActivity opens it when no guid is stored. */
    private fun openLogin(): WhiteContainerActivity {
        WhiteContainerActivity.start(LoginFragment(), app)
        val intent = shadowOf(app).nextStartedActivity
        // start only records the intent in the shadow application, so the activity is built from
        // that intent and taken through setup here.
        val activity = Robolectric.buildActivity(WhiteContainerActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    /**
     * Fills the form the same way in every test. The agreement box is ticked because, without it,
     * the login is refused with a toast, as the second test shows.
     */
    private fun loginByAccount(activity: WhiteContainerActivity, username: String, password: String) {
        // Switches the screen to the account form before its fields are filled.
        activity.findViewById<View>(R.id.layoutLoginByAccount).performClick()
        activity.findViewById<EditText>(R.id.etUsername).setText(username)
        activity.findViewById<EditText>(R.id.etPassword).setText(password)
        activity.findViewById<CheckBox>(R.id.cbLoginAgreement).isChecked = true
        activity.findViewById<View>(R.id.btLogin).performClick()
    }

    @Test
    fun theSeededAccountLogsInAndReachesTheMainScreen() {
        val activity = openLogin()
        loginByAccount(activity, "jbtshop", "jbt123456")

        var next: android.content.Intent? = null
        // Polls the started activities until the login opens the next screen. The last value read
        // stays in next for the check below.
        waitFor {
            next = shadowOf(app).nextStartedActivity
            next != null
        }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)

        // the push-alias call that follows the login must leave the session in place
        repeat(30) { idle(); Thread.sleep(30) }
        assertTrue(getRepository().guid.isNotEmpty())
        // A request made with the stored guid must still succeed; a dropped session would fail it.
        assertTrue(getRepository().commonService.fetchBusinessInfo().blockingFirst().isSuccess)
    }

    @Test
    fun aWrongPasswordOrAnUncheckedAgreementStaysOnTheLoginScreen() {
        val activity = openLogin()
        activity.findViewById<View>(R.id.layoutLoginByAccount).performClick()
        activity.findViewById<EditText>(R.id.etUsername).setText("jbtshop")
        activity.findViewById<EditText>(R.id.etPassword).setText("jbt123456")
        activity.findViewById<CheckBox>(R.id.cbLoginAgreement).isChecked = false
        activity.findViewById<View>(R.id.btLogin).performClick()
        idle()
        assertEquals("请您仔细阅读且同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast())

        Thread.sleep(900) // the login button drops clicks within 800 ms
        loginByAccount(activity, "jbtshop", "wrong-pass")
        // The latest toast is still the agreement warning until the wrong-password attempt shows a
        // new one, so waiting for a change waits for that answer.
        waitFor { ShadowToast.getTextOfLatestToast() != "请您仔细阅读且同意用户协议和隐私政策" }
        idle()
        // No activity was started, so the screen stayed where it was.
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(getRepository().guid.isEmpty())
    }

    @Test
    fun registerOpensTheRegistrationWhoseNewAccountComesBackToTheLogin() {
        val activity = openLogin()
        activity.findViewById<View>(R.id.tvRegisterImmediately).performClick()
        // The register link starts its activity for a result. The shadow records that request
        // instead of launching it.
        val register = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RegisterPhoneActivity::class.java.name, register.intent.component!!.className)
        // RegisterPhoneActivity hands the registered username back
        shadowOf(activity).receiveResult(register.intent, Activity.RESULT_OK, Intent().putExtra("username", "newshop01"))
        // The returned username is written into the username field.
        assertEquals("newshop01", activity.findViewById<EditText>(R.id.etUsername).text.toString())
    }
}
