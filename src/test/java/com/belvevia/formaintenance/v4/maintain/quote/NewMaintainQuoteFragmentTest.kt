package com.belvevia.formaintenance.v4.maintain.quote

import android.view.View
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.v4.V4bTestSupport.top
import com.belvevia.formaintenance.v4.V4bTestSupport.waitFor
import com.belvevia.formaintenance.v4.V4bTestSupport
import com.belvevia.formaintenance.v4.V4bTestSupport.tap
import com.belvevia.formaintenance.v4.V4bTestSupport.nextPage
import com.belvevia.formaintenance.v4.V4bTestSupport.texts
import com.belvevia.formaintenance.v4.order.CommonOrderFragment
import com.jallalor.mds.im.ImTestSupport
import com.jallalor.mds.im.activity.chats.ChatsActivity

import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A maintenance bid opened for quoting from its order page; the shop's service staff chats with the owner from it. */
@RunWith(RobolectricTestRunner::class)
class NewMaintainQuoteFragmentTest {

    @After
    fun tearDown() = V4bTestSupport.logout()

    @Test
    fun theQuoteShowsTheBidAndOpensTheChatWithItsOwner() {
        V4bTestSupport.login()
        ImTestSupport.imLogin("2001")
        val order = host(CommonOrderFragment.create("1004", "BD1002", null, null, 1))
        waitFor { order.findViewById<TextView>(R.id.tvQuoteController)?.text?.toString() == "立即报价" }
        tap(order.findViewById<View>(R.id.tvQuoteController))

        val quoteActivity = nextPage()
        val quote = top(quoteActivity) as NewMaintainQuoteFragment
        waitFor { texts(quote.view!!).contains("保养竞价") && quote.view!!.findViewById<View>(R.id.BYbtnChatsLayout).isEnabled }

        tap(quote.view!!.findViewById<View>(R.id.BYbtnChatsLayout))
        var chat: android.content.Intent? = null
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.also { chat = it } != null }
        assertEquals(ChatsActivity::class.java.name, chat!!.component!!.className)
        assertEquals("u13900000022", chat!!.getStringExtra("userId"))
        assertEquals("Maintain", chat!!.getStringExtra("orderType"))
    }
}
