/*
 * Opens the settings page the way the Mine page's gear does, then checks the fault switch, logout,
 * and the shop-info guard on the gear. setUp logs in and tearDown logs out. Both clear
 * ShopCompleteDialog.completeDialog, a static that would otherwise carry a dialog into the next
 * test. gear waits for the shop name, clears started activities, runs its hook and taps. That way
 * opened or nextStartedActivity sees only what the tap started.
 */
package com.belvevia.formaintenance.activity.personal

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.idle
import com.belvevia.formaintenance.util.SharedFileUtils
import com.belvevia.formaintenance.v4.TextSteps.click
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.opened
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.widget.ShopCompleteDialog
import com.belvevia.formaintenance.v4.login.LoginActivity
import com.belvevia.formaintenance.v4.main.mine.IMSMineFragment
import com.belvevia.formaintenance.widget.IosSwitch

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The settings page as the gear of the Mine page opens it: the fault switch, logout; the shop-info rule on the way. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    /**
     * A getter, so each read returns the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ShopCompleteDialog.completeDialog = null // kept in a static that outlives a test here
        login()
    }

    @After
    fun tearDown() {
        ShopCompleteDialog.completeDialog = null
        PageSteps.logout()
    }

    /** Taps the gear of the Mine page once it shows the shop ([before] runs just before). */
    private fun gear(before: () -> Unit = {}) {
        val mine = host(IMSMineFragment())
        waitText(mine, "金扳手汽修(望京店)")
        // Drops any activity started while the Mine page loaded, so the null check in the
        // shop-info test reflects only the gear tap.
        shadowOf(app).clearNextStartedActivities()
        // The hook runs after the page has shown its shop, so it can change state the page has
        // already loaded.
        before()
        click(mine.findViewById(R.id.imgSetting))
    }

    private fun settings(): FragmentActivity {
        gear()
        return opened()
    }

    @Test
    fun theFaultSwitchIsKept() {
        val page = settings()
        val switch = page.findViewById<IosSwitch>(R.id.swithFaultState)
        assertTrue(switch.isChecked)
        switch.isChecked = false
        // Turning the switch off is written to SharedFileUtils at once, with no save step and no
        // idle.
        assertFalse(SharedFileUtils.getInstance(app).isFaultContent)
    }

    @Test
    fun aConfirmedLogoutEndsTheSessionAndOpensTheLogin() {
        val page = settings()
        click(page.findViewById<View>(R.id.set_button))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the positive button posted before the session and the started activity are
        // checked.
        idle()
        // After a confirmed logout, the repository's guid is the empty string.
        assertEquals("", repository.guid)
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** @AuthFilter on BaseFragmentV4.startWithRoot (woven at build time): no shop info, no page but the prompt. */
    @Test
    fun withoutShopInfoTheGearOnlyPromptsToCompleteTheShop() {
        // businessInfo is cast to MutableLiveData so the test can clear it; the cast is unchecked,
        // hence the suppression.
        @Suppress("UNCHECKED_CAST")
        gear { (repository.businessInfo() as MutableLiveData<Any?>).value = null }
        // With the business info cleared, the tap starts no activity and only shows
        // ShopCompleteDialog.
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(ShopCompleteDialog.completeDialog!!.isShowing)
    }
}
