/*
 * Checks that a user without a shop gets the complete-your-shop notice from the main screen, and
 * that its button opens the shop form. The test logs in as a user with no shop. It then resets a
 * repository flag and the dialog's static field, since both outlive a single test. Next it builds
 * MainActivity and clicks the fourth tab. It polls every dialog shown so far for the notice's
 * button, clicks it, and checks that the next container page holds GoldStoreEditFragmentV4.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belvevia.formaintenance.v4.TextSteps.click
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.opened
import com.belvevia.formaintenance.v4.TextSteps.texts
import com.belvevia.formaintenance.v4.TextSteps.until
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.main.MainActivity
import com.belvevia.formaintenance.v4.main.MainFragment
import com.belvevia.formaintenance.v4.personal.stroe.GoldStoreEditFragmentV4

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** A user without a shop: the server's "no shop" answer (the mine tab's income) asks to complete the shop, which opens the shop form. */
@RunWith(RobolectricTestRunner::class)
class ShopCompleteDialogTest {

    /**
     * Finds the view whose text equals [text] exactly, searching depth-first. Unlike
     * TextSteps.find, it does not skip hidden views.
     */
    private fun button(dialog: Dialog, text: String): View? {
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // A dialog that was shown and later dismissed gives null, so only an open notice matches.
        return if (dialog.isShowing) find(dialog.window!!.decorView) else null
    }

    /**
     * Searches every dialog shown so far, not only the latest, so a dialog opened after the notice
     * does not hide it.
     */
    private fun shown(text: String) = ShadowDialog.getShownDialogs().firstNotNullOfOrNull { button(it, text) }

    @Test
    fun aUserWithoutAShopIsAskedToCompleteItAndOpensTheShopForm() {
        login("newtech", "new123456")
        repository.userHaveBusiness = false // never had a shop on this phone
        ShopCompleteDialog.completeDialog = null // a new process: no notice up yet
        // Both flags are reset before MainActivity is built, so MainFragment starts from them.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
        main.requireView().findViewById<ViewGroup>(R.id.tabLayout).getChildAt(3).performClick() // the mine tab asks for the shop's income
        // until returns false after 30 s of real time. The error then lists the texts of each
        // shown dialog, to show what appeared instead.
        if (!until { shown("去完善店铺信息") != null }) {
            throw AssertionError("no notice in " + ShadowDialog.getShownDialogs().map { texts(it.window!!.decorView) })
        }
        // The button is looked up again after the wait. click pauses 850 ms to pass the app's 800
        // ms click throttle.
        click(shown("去完善店铺信息")!!)
        // opened() skips started activities that are not WhiteContainerActivity and waits for one
        // that is.
        assertTrue(opened().supportFragmentManager.fragments.any { it is GoldStoreEditFragmentV4 })
    }
}
