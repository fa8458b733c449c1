package com.jallalor.mds.im

import android.content.Intent
import android.os.Looper
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.qqtheme.framework.utils.CommonConfigurator
import cn.qqtheme.framework.utils.JBTSharedPreference

import com.google.gson.JsonParser
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.mds.im.activity.chats.ChatsActivity
import com.jallalor.mds.im.adapter.ChatsAdapter
import com.jallalor.mds.im.bean.IMMessage
import com.jallalor.mds.im.app.GenerateTestUserSig
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSendCallback

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import server.TestServer

/** Shared steps of the IM tests: the main looper, the server session and the IM session. */
object ImTestSupport {

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds without throwing (server replies arrive on OkHttp threads). */
    fun waitFor(done: () -> Boolean) {
        repeat(400) {
            idle()
            if (runCatching(done).getOrDefault(false)) return
            Thread.sleep(30)
        }
        throw AssertionError("timed out")
    }

    /**
     * Logs the shop account in on the server stand-in and keeps the guid where the app keeps it. Until
     * the manifest names the app's App, this also does the two steps of its start that the IM screens
     * read (the preferences' and JBT's context).
     */
    fun serverLogin(username: String = "jbtshop", password: String = "jbt123456"): String {
        TestServer.start()
        TestServer.reset()
        CommonConfigurator.getInstance().withContext(RuntimeEnvironment.getApplication())
        JBT.init(RuntimeEnvironment.getApplication())
        val body = FormBody.Builder().add("method", "ims.bid.grab.user.technicianLogin")
            .add("username", username).add("password", password).build()
        val reply = OkHttpClient().newCall(Request.Builder().url(TestServer.start() + "/v1").post(body).build())
            .execute().body()!!.string()
        val guid = JsonParser.parseString(reply).asJsonObject["data"].asJsonObject["guid"].asString
        JBTSharedPreference.addCustomAppProfile("guid", guid)
        return guid
    }

    fun imLogin(user: String) {
        val im = V2TIMManager.getInstance()
        im.initSDK(RuntimeEnvironment.getApplication(), GenerateTestUserSig.SDKAPPID, V2TIMSDKConfig(), null)
        im.login(user, GenerateTestUserSig.genTestUserSig(user), null)
        idle()
    }

    /** [from] sends [texts] to [to] through the IM service, then the session goes back to [then]. */
    fun send(from: String, to: String, texts: List<String>, then: String?) =
        sendMessages(from, to, texts.map { V2TIMManager.getMessageManager().createTextMessage(it) }, then)

    fun sendMessages(from: String, to: String, messages: List<V2TIMMessage>, then: String?) {
        imLogin(from)
        for (message in messages) {
            V2TIMManager.getMessageManager().sendMessage(message, to, null, 0, false, null,
                object : V2TIMSendCallback<V2TIMMessage> {
                    override fun onProgress(progress: Int) {}
                    override fun onSuccess(t: V2TIMMessage?) {}
                    override fun onError(code: Int, desc: String?) {}
                })
        }
        // with [then], its session is back before the IM service answers, as on that user's phone
        if (then == null) {
            idle()
            V2TIMManager.getInstance().logout(null)
        } else {
            imLogin(then)
        }
    }

    /** The shop (IM account 2001) opens the quote chat with [owner], as the first dialogue of the pair. */
    fun openQuoteChat(owner: String): ChatsActivity {
        val guid = serverLogin()
        imLogin("2001")
        val chat = Robolectric.buildActivity(ChatsActivity::class.java, quoteChatIntent(guid, owner)).setup().get()
        waitFor { chat.getTipsBean().first == true }
        return chat
    }

    fun ChatsActivity.chatList(): RecyclerView = recyclerView!!

    fun ChatsActivity.messages(): List<IMMessage> = (chatList().adapter as ChatsAdapter).getMessageList()

    /** The laid-out row at [position]. */
    fun RecyclerView.row(position: Int): View {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The chat as the maintenance quote screen opens it (client 019021, a maintenance order in bidding). */
    fun quoteChatIntent(guid: String, owner: String): Intent {
        val order = """{"biddingBase":{"orderNumber":"BD1001","orderNum":"BD1001","serviceModule":"Maintain",
            "moduleDescription":"保养竞价","serviceItemBean":{"title":"小保养"},"serviceMode":"0","biddingState":20,
            "expireTime":${System.currentTimeMillis() + 3600000},
            "vehicleInfoDto":{"plateNum":"沪A12345","vehicleName":"大众 朗逸","image":""}},"appointmentStr":"明天 10:00"}"""
        return Intent(RuntimeEnvironment.getApplication(), ChatsActivity::class.java)
            .putExtra("userId", owner).putExtra("userName", "车主").putExtra("guid", guid)
            .putExtra("order", order).putExtra("BusinessInfo", """{"businessId":"2001","company":"好车汽修"}""")
            .putExtra("client_id", "019021").putExtra("orderType", "Maintain")
    }
}
