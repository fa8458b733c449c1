/*
 * Exercises the conversation list against the IM SDK. owner1 sends a message and is logged out
 * before the screen starts, so the screen's session as testuser finds one conversation with one
 * unread message. The test checks the row's name, unread count and last text. It then checks that
 * a tap starts the chat with that user and that the new-conversation button opens testuser3's
 * chat. Last, it checks that a message arriving while the list is open moves its conversation to
 * the top.
 */
package com.jallalor.mds.im.activity

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jallalor.mds.im.ImTestSupport.idle
import com.jallalor.mds.im.ImTestSupport.row
import com.jallalor.mds.im.ImTestSupport.send
import com.jallalor.mds.im.R
import com.jallalor.mds.im.activity.chats.ChatsActivity
import com.jallalor.mds.im.adapter.ConversationAdapter
import com.tencent.imsdk.v2.V2TIMManager

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImHomeActivityTest {

    @Test
    fun listsTheConversationsAndOpensTheChatOfATappedRow() {
        // With then = null, the looper is idled and the IM session logged out, so nothing is
        // signed in when the screen starts.
        send("owner1", "testuser", listOf("你好，车什么时候能修好？"), then = null)
        val activity = Robolectric.buildActivity(ImHomeActivity::class.java).setup().get()
        idle()

        assertEquals("testuser", V2TIMManager.getInstance().loginUser)
        val list = activity.findViewById<RecyclerView>(R.id.messageListRecyclerView)
        val adapter = list.adapter as ConversationAdapter
        assertEquals(1, adapter.count)
        // row measures and lays out the list first; otherwise no view holder exists for position
        // 0.
        val row = list.row(0)
        assertEquals("owner1", row.findViewById<TextView>(R.id.tvUserName).text.toString())
        assertEquals("1", row.findViewById<TextView>(R.id.tvUnreadNum).text.toString())
        assertEquals("你好，车什么时候能修好？", row.findViewById<TextView>(R.id.tvNewMessageTips).text.toString())

        row.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ChatsActivity::class.java.name, intent.component!!.className)
        assertEquals("owner1", intent.getStringExtra("userId"))

        // 新建会话: the profile of testuser3 is looked up, then its chat opens.
        activity.findViewById<TextView>(R.id.btnNewConversation).performClick()
        idle()
        assertEquals("testuser3", shadowOf(activity).nextStartedActivity.getStringExtra("userId"))

        // a message that comes in while the list is open brings its conversation to the top
        send("owner15", "testuser", listOf("在吗？"), then = "testuser")
        // then = "testuser" logs the receiving account back in before the service delivers. The
        // message therefore arrives while the list is showing and adds a second conversation.
        assertEquals(2, adapter.count)
        assertEquals("owner15", list.row(0).findViewById<TextView>(R.id.tvUserName).text.toString())
    }
}
