/*
 * Declares the view and presenter contract for a chat screen that works with a server as well as
 * the IM SDK. The presenter side lists, adds and deletes common phrases, records a first chat
 * between two accounts, and reports sent messages. The view side receives those lists, the tips
 * configuration and add/delete confirmations. The send-tips calls carry a whole pending message
 * send, so the view can get it back through sendTipsMessageSuccess.
 */
package com.jallalor.mds.im.presenter

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.mds.im.bean.CommonsBean
import com.jallalor.mds.im.bean.IMMessage
import com.jallalor.mds.im.bean.TipsBean
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo

interface ChatsServerContract{


    interface View : IView {
        fun getChatListResponse(data: List<CommonsBean>?)
        fun getCommonWordsList(data: List<CommonsBean>?)
        fun getTips(data: TipsBean?)
        fun progressView(): ProgressView
        /**
         * Takes the same four values, in the same order, that ChatsPresenter.sendMessage takes.
         */
        fun sendTipsMessageSuccess(userID: String, msgData: V2TIMMessage, message: IMMessage,v2TIMOfflinePushInfo: V2TIMOfflinePushInfo)
        fun addCommonSuccess()
        fun delCommonSuccess()
    }

    interface Presenter   :IPresenter {

        //常用语-列表
        fun getChatListResponse(guid:String)
        /**
         * Each operation is declared twice, as a plain form and a Bid form. The two forms share
         * parameters, except that imSendTipsBid has no guid.
         */
        fun getChatListResponseBid(guid:String)
        //系统常用语-列表
        fun getChatBaseListResponse()
        fun getChatBaseListResponseBid()
        //系统常用语-添加
        fun chatddResponse(guid:String, content: String)
        fun chatddResponseBid(guid:String, content: String)
        //系统常用语-删除
        fun chatDelResponse(guid:String, id: String)
        fun chatDelResponseBid(guid:String, id: String)
        //添加历史聊天记录
        fun imFirstChats(guid:String, fromAccount:String,toAccount:String)
        fun imFirstChatsBid(guid:String, fromAccount:String,toAccount:String)
        //消息数+1
        fun imSendTips(guid:String, fromAccount: String,toAccount: String,userID: String,
                       msgData: V2TIMMessage,
                       message: IMMessage,
                       v2TIMOfflinePushInfo: V2TIMOfflinePushInfo)
        //消息数+1
        fun imSendTipsBid(fromAccount:String,toAccount: String,userID: String,
                          msgData: V2TIMMessage,
                          message: IMMessage,
                          v2TIMOfflinePushInfo: V2TIMOfflinePushInfo)
    }
}
