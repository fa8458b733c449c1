package com.jallalor.mds.im.activity.chats

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jallalor.mds.im.ImTestSupport.idle
import com.jallalor.mds.im.ImTestSupport.imLogin
import com.jallalor.mds.im.ImTestSupport.quoteChatIntent
import com.jallalor.mds.im.ImTestSupport.serverLogin
import com.jallalor.mds.im.ImTestSupport.waitFor
import com.jallalor.mds.im.R
import com.jallalor.mds.im.adapter.ChatsAdapter
import com.jallalor.mds.im.app.IMSApplication
import com.jallalor.mds.im.bean.SendMessage
import com.jallalor.utils.gson.GsonUtils

import io.github.rockerhieu.emojicon.EmojiconEditText

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = IMSApplication::class)
class ChatsActivityTest {

    @Test
    fun theShopWritesToTheOwnerAboutTheOrderInBidding() {
        val guid = serverLogin()
        imLogin("2001")
        val activity = Robolectric.buildActivity(ChatsActivity::class.java, quoteChatIntent(guid, "owner1")).setup().get()
        // The first dialogue of the pair: the server's tip allows sending at once.
        waitFor { activity.getTipsBean().first == true }

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.orderLayout).visibility)
        assertEquals("竞价中", activity.findViewById<TextView>(R.id.tvOrderBiddingState).text.toString())
        assertEquals("[沪A***45]大众 朗逸", activity.findViewById<TextView>(R.id.tvChartOrderCar).text.toString())

        activity.findViewById<EmojiconEditText>(R.id.edit_sendText).setText("您好，保养报价已发出")
        activity.findViewById<ImageView>(R.id.imgBtnSendmessage).performClick()
        idle()

        val list = activity.findViewById<RecyclerView>(R.id.chatsRecyclerView)
        val sent = (list.adapter as ChatsAdapter).getMessageList().single()
        assertEquals(2, sent.status)
        assertEquals("您好，保养报价已发出", sent.v2TIMMessage.textElem.text)
        assertEquals("owner1", sent.v2TIMMessage.userID)
        assertEquals("BD1001", GsonUtils.fromJson(sent.v2TIMMessage.cloudCustomData, SendMessage::class.java).orderNumber)
        assertTrue(activity.findViewById<EmojiconEditText>(R.id.edit_sendText).text!!.isEmpty())
    }
}
