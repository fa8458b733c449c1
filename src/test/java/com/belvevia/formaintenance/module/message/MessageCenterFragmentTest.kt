/*
 * Robolectric tests of the message centre against TestServer. They check the unread count shown
 * per kind and that a kind opens its message list. They also check that tapping an unread order
 * message opens its order and marks only that message read, and that read-all clears every message
 * and count. The server's "messages" records and AppProperty.unreadCount confirm the effects. Each
 * test logs in before it runs and logs out after.
 */
package com.belvevia.formaintenance.module.message

import android.view.View
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.ModuleTestSupport.host
import com.belvevia.formaintenance.module.ModuleTestSupport.top
import com.belvevia.formaintenance.module.ModuleTestSupport.waitFor
import com.belvevia.formaintenance.v4.TextSteps.click
import com.belvevia.formaintenance.v4.TextSteps.login
import com.belvevia.formaintenance.v4.TextSteps.opened
import com.belvevia.formaintenance.v4.TextSteps.tap
import com.belvevia.formaintenance.v4.TextSteps.waitText
import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.order.CommonOrderFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

import server.TestServer

/** The message centre as the index opens it: kinds with unread counts, a kind's list, read and read-all. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MessageCenterFragmentTest {

    @Before
    fun setUp() {
        login()
    }

    @After
    fun tearDown() = PageSteps.logout()

    /**
     * Reads readState of the message with this id; 1 is read and 0 unread in these tests.
     */
    private fun readState(id: String) = TestServer.store().record("messages", "id", id)["readState"].asInt

    /**
     * A hidden count reads as "", so no badge and an empty badge compare the same.
     */
    private fun count(page: MessageCenterFragment, id: Int) =
        page.requireView().findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }

    /** Each kind shows its unread count; a kind opens its list of messages. */
    @Test
    fun theKindsCountTheirUnreadMessagesAndOpenTheirList() {
        val page = MessageCenterFragment()
        host(page)
        // The order count reaching 2 shows the counts have loaded.
        waitFor { count(page, R.id.tvOrderMsgCount) == "2" }
        assertEquals("1", count(page, R.id.tvEvaluateMsgCount))
        assertEquals("", count(page, R.id.tvBusinessMsgCount))

        click(page.requireView().findViewById(R.id.rlOrderMsg))
        // opened() returns the activity the click started, which must hold exactly one
        // MessageFragment.
        val kind = opened().supportFragmentManager.fragments.filterIsInstance<MessageFragment>().single()
        waitFor { kind.adapter!!.count > 0 }
        // The order kind lists messages 4001 and 4002, in that order.
        assertEquals(listOf("4001", "4002"), kind.adapter!!.allData.map { it.id })
    }

    /** Tapping an unread order message opens its order and marks it read on the server. */
    @Test
    fun anUnreadMessageOpensItsOrderAndIsRead() {
        // Filter "1" lists the order messages used below.
        val list = host(MessageFragment().apply { messageTypeFilter = "1" })
        waitText(list, "您有新的保养订单待服务")
        tap(list, "您有新的保养订单待服务")
        assertTrue(top(opened()) is CommonOrderFragment)
        waitFor { readState("4001") == 1 }
        // Only the tapped message becomes read.
        assertEquals(0, readState("4002"))
    }

    /** "全部已读" marks every message read on the server and clears the counts and the index badge. */
    @Test
    fun readAllClearsEveryCount() {
        val page = MessageCenterFragment()
        host(page)
        waitFor { count(page, R.id.tvOrderMsgCount) == "2" }
        click(page.requireView().findViewById(R.id.tvReadAll))
        waitFor { readState("4001") == 1 }
        waitFor { count(page, R.id.tvOrderMsgCount) == "" }
        assertEquals("", count(page, R.id.tvEvaluateMsgCount))
        // Read-all reaches all five stored messages, not only those counted on screen.
        assertEquals(listOf(1, 1, 1, 1, 1), listOf("4001", "4002", "4003", "4004", "4005").map { readState(it) })
        // The shared unread count behind the index badge drops to 0.
        assertEquals(0, AppProperty.unreadCount.value)
    }
}
