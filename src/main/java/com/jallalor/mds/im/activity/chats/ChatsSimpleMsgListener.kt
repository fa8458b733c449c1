/*
 * Logs incoming one-to-one text and custom messages by id and sender, and leaves the chat list
 * untouched.
 */
package com.jallalor.mds.im.activity.chats

import android.util.Log

import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMUserInfo

/**
 * 简单消息监听：记录收到的单聊文本与自定义消息（列表的更新走 ChatsPresenter 的高级消息监听）
 */
internal class ChatsSimpleMsgListener : V2TIMSimpleMsgListener() {

    /**
     * Only the id and sender are logged, never the content. A null sender logs as "null".
     */
    override fun onRecvC2CTextMessage(msgID: String?, sender: V2TIMUserInfo?, text: String?) {
        Log.i("ChatsSimpleMsgListener", "text $msgID from ${sender?.userID}")
    }

    override fun onRecvC2CCustomMessage(msgID: String?, sender: V2TIMUserInfo?, customData: ByteArray?) {
        Log.i("ChatsSimpleMsgListener", "custom $msgID from ${sender?.userID}")
    }
}
