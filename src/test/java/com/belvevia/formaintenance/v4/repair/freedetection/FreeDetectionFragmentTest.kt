/*
 * Drives the free-detection list: its 检测完成 button opens a code page, where the reservation code is
 * checked before the bid moves on to quoting. An empty code is refused locally, while a wrong code
 * is refused only after the server answers. The right code opens the quote screen for BD1001.
 */
package com.belvevia.formaintenance.v4.repair.freedetection

import android.view.View
import android.widget.Button
import android.widget.EditText

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.v4.PageSteps.toast
import com.belvevia.formaintenance.v4.PageSteps.top
import com.belvevia.formaintenance.v4.PageSteps.waitFor
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.PageSteps.tap
import com.belvevia.formaintenance.v4.PageSteps.nextPage
import com.belvevia.formaintenance.v4.repair.quote.RepairQuoteFragment

import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Free-detection appointments: a check is closed with the owner's reservation code, then the bid is quoted. */
@RunWith(RobolectricTestRunner::class)
class FreeDetectionFragmentTest {

    @After
    fun tearDown() = PageSteps.logout()

    @Test
    fun aCheckIsDoneOnlyWithTheRightReservationCode() {
        PageSteps.login()
        val list = host(FreeDetectionFragment())
        // findViewById returns the first matching button, so the first row's action is the one
        // tested.
        waitFor { list.findViewById<Button>(R.id.btBidPositive)?.text?.toString() == "检测完成" }
        tap(list.findViewById<Button>(R.id.btBidPositive))

        val done = nextPage()
        val code = done.findViewById<EditText>(R.id.etCode)
        val submit = done.findViewById<View>(R.id.btSubmit)
        tap(submit)
        // Read without waiting, so the empty code is refused before any request.
        assertEquals("请输入预约码", toast())
        code.setText("000000")
        tap(submit)
        // waitFor is needed because the wrong code is refused only after the server replies.
        waitFor { toast() == "预约码错误" }

        code.setText("661234")
        tap(submit)
        val quote = top(nextPage()) as RepairQuoteFragment
        assertEquals("BD1001", quote.biddingNumber)
    }
}
