/*
 * Drives the free-detection activity against TestServer, logging in before each test and out after
 * it. openCodePage builds the activity, waits for the listed appointment, taps the finish action
 * and returns the code-entry fragment it opens; submit types a code and clicks submit. Results are
 * read from the state of record 5501 in the server store and from the activity the application was
 * asked to start next.
 */
package com.belvevia.formaintenance.module.freedetection

import android.widget.EditText

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.JoinForUpMaintenanceActivity
import com.belvevia.formaintenance.module.ModuleTestSupport.toast
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor
import com.belvevia.formaintenance.module.freedetection.done.FreeDetectionDoneFragment
import com.belvevia.formaintenance.v4.TextSteps.click
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.tap
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.PageSteps

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

import server.TestServer

/** Free-detection appointments (预约业务): a check is finished with the owner's reservation code, then quoted. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class FreeDetectionActivityTest {

    @Before
    fun setUp() {
        login()
    }

    @After
    fun tearDown() = PageSteps.logout()

    /**
     * Reads the state field of the freeDetections record with id 5501 as an int, straight from the
     * server's store rather than from the screen.
     */
    private fun state() = TestServer.store().record("freeDetections", "id", "5501")["state"].asInt

    private fun openCodePage(): FreeDetectionDoneFragment {
        val activity = Robolectric.buildActivity(FreeDetectionActivity::class.java).setup().get()
        waitText(activity, "FD20240001")
        tap(activity, "检测完成")
        // single() fails the test if the tap opened no code fragment or more than one.
        return activity.supportFragmentManager.fragments.filterIsInstance<FreeDetectionDoneFragment>().single()
    }

    private fun submit(page: FreeDetectionDoneFragment, code: String) {
        page.requireView().findViewById<EditText>(R.id.etCode).setText(code)
        click(page.requireView().findViewById(R.id.btSubmit))
    }

    /** The right reservation code finishes the check on the server and opens the quote for it. */
    @Test
    fun theRightReservationCodeFinishesTheCheckAndOpensTheQuote() {
        submit(openCodePage(), "771234")
        // The request finishes later than the click, so the test waits until the stored state
        // reads -5 before looking for the started activity.
        waitFor { state() == -5 }
        // nextStartedActivity takes the intent off the queue of started activities, so it can be
        // read only once.
        val quote = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(JoinForUpMaintenanceActivity::class.java.name, quote.component!!.className)
        assertEquals("com.jallalor.maintain.bidding", quote.action)
        assertEquals("5501", quote.getStringExtra("id"))
    }

    /** A wrong code leaves the check open and opens nothing; no code is refused before any request. */
    @Test
    fun anEmptyOrWrongReservationCodeIsRefused() {
        val page = openCodePage()
        submit(page, "000000")
        // The latest dialog right after submit is the sending dialog; waiting for it to hide means
        // the request has finished, so the state and intent checks after it do not run ahead of
        // the answer.
        val sending = ShadowDialog.getLatestDialog()
        waitFor { !sending.isShowing }
        // -6 is the state the record already had, so a wrong code leaves it as it was.
        assertEquals(-6, state())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        // The toast is read straight after the click with no wait, since an empty code is refused
        // before any request goes out.
        submit(page, "")
        assertEquals("请输入预约码", toast())
    }
}
