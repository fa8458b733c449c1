/*
 * Callbacks a chat screen implements so its caller can report message sending, history loading,
 * incoming messages, read receipts and revocations from the Tencent IM SDK. The send-start and
 * send-success steps exist for both the app's IMMessage and the SDK's V2TIMMessage.
 */
package com.jallalor.mds.im.IView

import com.jallalor.mds.im.bean.IMMessage
import com.jallalor.mds.im.bean.TipsBean
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo

interface IChatsView {
    fun startSendMessage(message: IMMessage?)
    fun startSendMessage(message: V2TIMMessage?)
    fun sendProgress(progress: Int)
    fun sendSuccess(message: IMMessage?)
    fun sendSuccess(message: V2TIMMessage?)
    /**
     * Only the error path carries an SDK error code and description.
     */
    fun sendError(code: Int, desc: String?, message: IMMessage)
    fun sendTipsMessage(userID:String,msgData: V2TIMMessage, message: IMMessage, v2TIMOfflinePushInfo: V2TIMOfflinePushInfo)
    fun getSendMessage(): String
    fun getTipsBean(): TipsBean
    fun getC2CHistoryMessageList(
        v2TIMMessages: List<V2TIMMessage>?,
        isRefresh: Boolean
    )

    fun onRecvNewMessage(msg: V2TIMMessage?)

    /**
     * 接收对方已读回执
     */
    fun onRecvC2CReadReceipt(receiptList: List<V2TIMMessageReceipt>?)

    fun onRecvMessageRevoked(msgID: String?)

    fun revokeMessageList(messages: List<V2TIMMessage>?)

    fun revokeMessageListErr()

    fun revokeMessageSuccess(message: V2TIMMessage?)

    fun revokeMessageError()

}
