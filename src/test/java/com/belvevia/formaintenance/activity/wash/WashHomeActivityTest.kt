/*
 * Resets the server, runs the consent SDK start and logs jbtshop in through the repository. It
 * then opens WashHomeActivity and takes the card at adapter position 1 off the shelf. Finally it
 * waits for the server's washCards record 801 to reach state 0.
 */
package com.belvevia.formaintenance.activity.wash

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintence_shell.App
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.idle
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor
import com.belvevia.formaintenance.v4.base.repository.repository

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

import server.TestServer

/** The business tab's wash cards: listed, taken off the shelf after a confirmation. */
@RunWith(RobolectricTestRunner::class)
class WashHomeActivityTest {

    /**
     * Reads a card's state from the server store; the !! fails the test if no record has that id.
     */
    private fun state(id: String) = TestServer.store().record("washCards", "id", id)!!["state"].asString

    @Test
    fun aCardOnTheShelfIsTakenOffOnceConfirmed() {
        TestServer.reset()
        App.getApplicationQD().delayInitSdk() // consent given, as LaunchAuthPage's agree does
        repository.login(userName = "jbtshop", password = "jbt123456").blockingFirst()
        val activity = host(WashHomeActivity())
        val cards = activity.findViewById<RecyclerView>(R.id.rvCards)
        // Waits for at least three items and for position 1 to be bound, since
        // findViewHolderForAdapterPosition returns null for a row not yet laid out.
        waitFor { (cards.adapter?.itemCount ?: 0) >= 3 && cards.findViewHolderForAdapterPosition(1) != null }
        val row = cards.findViewHolderForAdapterPosition(1)!!.itemView // 0: the shop header
        row.findViewById<View>(R.id.layoutUpShelf).performClick()
        idle()
        // The card's state changes only after the confirmation dialog's tvReSignIn is clicked, so
        // the test polls the store afterwards.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvReSignIn).performClick()
        waitFor { state("801") == "0" }
    }
}
