package com.jallalor.mds.im.activity

import android.os.Looper
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jallalor.mds.im.R
import com.jallalor.mds.im.activity.chats.ChatsActivity
import com.jallalor.mds.im.adapter.ConversationAdapter
import com.jallalor.mds.im.app.GenerateTestUserSig
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSendCallback

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImHomeActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A car owner writes to the shop's IM account ("testuser", the one ImHomeActivity logs in). */
    private fun ownerWrites(owner: String, text: String) {
        val im = V2TIMManager.getInstance()
        im.initSDK(RuntimeEnvironment.getApplication(), GenerateTestUserSig.SDKAPPID, V2TIMSDKConfig(), null)
        im.login(owner, GenerateTestUserSig.genTestUserSig(owner), null)
        V2TIMManager.getMessageManager().sendMessage(
            V2TIMManager.getMessageManager().createTextMessage(text), "testuser", null, 0, false, null,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {}
                override fun onSuccess(t: V2TIMMessage?) {}
                override fun onError(code: Int, desc: String?) {}
            })
        idle()
        im.logout(null)
    }

    @Test
    fun listsTheConversationsAndOpensTheChatOfATappedRow() {
        ownerWrites("owner1", "你好，车什么时候能修好？")
        val activity = Robolectric.buildActivity(ImHomeActivity::class.java).setup().get()
        idle()

        assertEquals("testuser", V2TIMManager.getInstance().loginUser)
        val list = activity.findViewById<RecyclerView>(R.id.messageListRecyclerView)
        val adapter = list.adapter as ConversationAdapter
        assertEquals(1, adapter.count)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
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
    }
}
