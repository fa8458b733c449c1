/*
 * Covers the login container and two expired-session paths. The first test enters a username and
 * password, ticks the agreement, and expects MainActivity to be the next started activity. The
 * other two reset LoginTipDialog.completeDialog, store an expired guid and host a page whose
 * request meets it. With no fromClient value, tapping 重新登录 opens LoginFragment. With fromClient
 * set to 1002, the same tap starts LoginActivity and clears the guid from the repository, the
 * shared preferences and AppProperty.
 */
package com.belvevia.formaintenance.v4.login

import android.widget.CheckBox
import android.widget.EditText

import cn.qqtheme.framework.utils.JBTSharedPreference

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.top
import com.belvevia.formaintenance.v4.TextSteps.waitFor
import com.belvevia.formaintenance.v4.TextSteps.dialogShows
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.opened
import com.belvevia.formaintenance.v4.TextSteps.tap
import com.belvevia.formaintenance.v4.TextSteps.tapDialog
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.widget.LoginTipDialog
import com.belvevia.formaintenance.v4.common.refund.RefundHomeFragment
import com.belvevia.formaintenance.v4.main.MainActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The login container: a password login leads home; an expired session asks to log in again, or (another client's) logs out and opens it. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Test
    fun aPasswordLoginInTheLoginActivityLeadsHome() {
        login()
        val page = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The container first shows LoginFragment, which lives in a package other than the
        // activity's, hence its full name.
        assertTrue(top(page) is com.belvevia.t.v4.login.LoginFragment)
        tap(page, "账号登录")
        page.findViewById<EditText>(R.id.etUsername).setText("jbtshop")
        page.findViewById<EditText>(R.id.etPassword).setText("jbt123456")
        // The agreement box is ticked before btLogin is clicked, as a login would need.
        page.findViewById<CheckBox>(R.id.cbLoginAgreement).isChecked = true
        page.findViewById<android.view.View>(R.id.btLogin).performClick()
        // peekNextStartedActivity leaves the intent on the queue; the wait passes once
        // MainActivity is the next started activity.
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
    }

    @Test
    fun anExpiredSessionAsksToLogInAgain() {
        login()
        // completeDialog is held on LoginTipDialog itself and so outlives each test; it is cleared
        // so that this test's notice can show.
        LoginTipDialog.completeDialog = null // a new process: no notice up yet
        JBTSharedPreference.addCustomAppProfile("guid", "expired-guid")
        // RefundHomeFragment serves only as a page that makes a request with the stored guid, for
        // an order the store has.
        host(RefundHomeFragment().apply { orderNum = "D20240006" })
        waitFor { dialogShows("重新登录") }
        tapDialog("重新登录")
        assertTrue(top(opened()) is com.belvevia.t.v4.login.LoginFragment)
    }

    @Test
    fun anExpiredSessionOfAnotherClientLogsOutEverywhereAndOpensTheLoginActivity() {
        login()
        LoginTipDialog.completeDialog = null // a new process: no notice up yet
        JBTSharedPreference.addCustomAppIntProfile("fromClient", 1002) // started by another client, not the app's own login
        JBTSharedPreference.addCustomAppProfile("guid", "expired-guid")
        host(RefundHomeFragment().apply { orderNum = "D20240006" })
        waitFor { dialogShows("重新登录") }
        tapDialog("重新登录")
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        // The guid is emptied in all three places these tests read it from, so none of them still
        // holds the expired session.
        assertEquals("", repository.guid)
        assertEquals("", JBTSharedPreference.getCustomAppProfile("guid"))
        assertEquals("", com.belvevia.formaintenance.app.AppProperty.guid)
    }
}
