/*
 * Wraps the Tencent IM V2TIM message manager for a one-to-one chat. It forwards incoming messages,
 * read receipts and revocations to the view, loads history pages, marks a conversation read, sends
 * messages and revokes or looks up messages. Every create* method takes the same path: it builds a
 * V2TIMMessage, wraps title and description into offline push info, and passes both to
 * sendMessage. sendMessage checks login state and the view's tips configuration before it calls
 * the SDK. The registered listener is kept in mMsgListener, so a second addAdvancedMsgListener
 * call replaces that reference and detachView then removes only the latest listener.
 */
package com.jallalor.mds.im.presenter

import android.util.Log

import com.jallalor.arch.framework.lifecycle.LifecycleTransformer
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.mds.im.IView.IChatsView
import com.jallalor.mds.im.bean.IMMessage
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

/**
 * The view may be null, so every callback uses a safe call except in sendMessage. Of the lifecycle
 * overrides only detachView does something: it removes the message listener.
 */
class ChatsPresenter(private val mView: IChatsView?) : IPresenter {

    var mTitle: String? =null

    /**
     * Holds the exact listener instance given to the SDK so that detachView can unregister it. It
     * is null before addAdvancedMsgListener runs and again after detachView.
     */
    private var mMsgListener: V2TIMAdvancedMsgListener? = null

    fun setTitle(title: String?){
       mTitle = title
    }

    override fun start() {

    }

    override fun attachView(view: IView) {

    }

    /**
     * Supplies no lifecycle transformer, so callers always receive null.
     */
    override fun <T> bindToLifecycle(): LifecycleTransformer<T>? {
        return null
    }

    override fun detachView() {
        mMsgListener?.let { V2TIMManager.getMessageManager().removeAdvancedMsgListener(it) }
        // Clearing the field makes a repeated detachView call do nothing.
        mMsgListener = null
    }

    fun getChatBaseListResponse() {

    }


    fun addAdvancedMsgListener(){
        val listener = object :V2TIMAdvancedMsgListener(){

            override fun onRecvNewMessage(msg: V2TIMMessage) {
                // Each override calls super first and then forwards the SDK's arguments to the
                // view unchanged.
                super.onRecvNewMessage(msg)
                mView?.onRecvNewMessage(msg)
            }

            override fun onRecvC2CReadReceipt(receiptList: List<V2TIMMessageReceipt>) {
                super.onRecvC2CReadReceipt(receiptList)
                mView?.onRecvC2CReadReceipt(receiptList)

            }

            override fun onRecvMessageRevoked(msgID: String) {
                super.onRecvMessageRevoked(msgID)
                mView?.onRecvMessageRevoked(msgID)
            }

        }
        mMsgListener = listener
        V2TIMManager.getMessageManager().addAdvancedMsgListener(listener)
    }

    fun getC2CHistoryMessageList(userID:String?,lastMsg:V2TIMMessage?,isRefresh:Boolean){
        // Asks for pages of 20 messages older than lastMsg. isRefresh is not sent to the SDK and
        // is only handed back to the view with the result.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userID, 20,lastMsg, object :V2TIMValueCallback<List<V2TIMMessage>>{

            override fun onSuccess(v2TIMMessages: List<V2TIMMessage>) {
                mView?.getC2CHistoryMessageList(v2TIMMessages,isRefresh)

            }

            // On a failure the view receives no callback, so it must not wait for one.
            override fun onError(code: Int, desc: String) {

            }

        })
    }
    fun asReadMessage(userId: String?) {
        // Both outcomes are ignored, so the caller never learns whether the messages were marked
        // read.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(userId, object :V2TIMCallback{

            override fun onSuccess() {

            }

            override fun onError(code: Int, desc: String) {

            }

        })

    }

    @JvmOverloads
     fun createTextMessage(userID:String, sendText:String?,message:IMMessage,title:String?="",description:String?="") {
        val createMsgData = V2TIMManager.getMessageManager().createTextMessage(sendText)
        var offlinePushInfo = getV2TIMOfflinePushInfo(title,description)
        sendMessage(userID,createMsgData,message,offlinePushInfo)
    }

    @JvmOverloads
    fun createImageMessage(userID: String, imgPath: String?,message: IMMessage,title: String?="",description: String?="") {
        val createMsgData = V2TIMManager.getMessageManager().createImageMessage(imgPath)
        var offlinePushInfo = getV2TIMOfflinePushInfo(title,description)
        sendMessage(userID,createMsgData,message,offlinePushInfo)

    }

    @JvmOverloads
    fun createSoundMessage(userID: String, soundPath: String?, duration: Int,message: IMMessage,title: String?="",description: String?="") {
        val createMsgData = V2TIMManager.getMessageManager().createSoundMessage(soundPath, duration)
        var offlinePushInfo = getV2TIMOfflinePushInfo(title,description)
        sendMessage(userID,createMsgData,message,offlinePushInfo)
    }

    @JvmOverloads
    fun createVideoMessage(userID: String, videoFilePath: String?, type: String?, duration: Int, snapshotPath: String?,message: IMMessage,title: String?="",description: String?="") {
        val createMsgData = V2TIMManager.getMessageManager().createVideoMessage(videoFilePath, type, duration, snapshotPath)
        var offlinePushInfo = getV2TIMOfflinePushInfo(title,description)
        sendMessage(userID,createMsgData,message,offlinePushInfo)
    }

    @JvmOverloads
    fun createLocationMessage(userID: String, desc: String?, longitude: Double, latitude: Double,message: IMMessage,title: String?="",description: String?="") {
        val createMsgData = V2TIMManager.getMessageManager().createLocationMessage(desc, longitude, latitude)
        var offlinePushInfo = getV2TIMOfflinePushInfo(title,description)
        sendMessage(userID,createMsgData,message,offlinePushInfo)
    }

    /**
     * 位置信息以自定义消息发送
     */
    @JvmOverloads
    fun createCustomLocationMessage(userID: String, data: ByteArray?,message: IMMessage,title: String?="",description: String?="") {
        // Builds a plain custom message from the raw bytes, just as createCustomMessage does. Only
        // the method name sets it apart.
        val createMsgData = V2TIMManager.getMessageManager().createCustomMessage(data)
        var offlinePushInfo = getV2TIMOfflinePushInfo(title,description)
        sendMessage(userID,createMsgData,message,offlinePushInfo)
    }


    /**
     *  data 自定义数据 可不填
     *
     */
    @JvmOverloads
    fun createFaceMessage(userID: String, index: Int, data: ByteArray?,message: IMMessage,title: String?="",description: String?="") {
        // index and data go straight to the SDK's face message. The presenter checks neither of
        // them.
        val createMsgData = V2TIMManager.getMessageManager().createFaceMessage(index, data)
        var offlinePushInfo = getV2TIMOfflinePushInfo(title,description)
        sendMessage(userID,createMsgData,message,offlinePushInfo)
    }

    /**
     * data 自定义protobuf数据 （data数据会传递给onRecvNewMessage回调）
     * cloudCustomData 消息的自定义数据(这个字段不会传递给onRecvNewMessage回调，如有需要请使用V2TIMMessage.java中的cloudCustomData字段)
     */
    @JvmOverloads
    fun createCustomMessage(userID: String, data: ByteArray?, message: IMMessage, title: String?="", description: String?="") {
        val createMsgData = V2TIMManager.getMessageManager().createCustomMessage(data)

        var offlinePushInfo = getV2TIMOfflinePushInfo(title, description)
        sendMessage(userID, createMsgData, message, offlinePushInfo)
    }
    /**
     * Builds a fresh object on every call, so no two sends share or change each other's push info.
     */
    fun getV2TIMOfflinePushInfo(title: String?, description: String?) :V2TIMOfflinePushInfo{

        // Title and desc are filled from the arguments.
        var offlinePushInfo = V2TIMOfflinePushInfo()

        offlinePushInfo.title = title
        offlinePushInfo.desc = description

        return offlinePushInfo
    }

    fun sendMessage(userID: String, msgData: V2TIMMessage, message: IMMessage,v2TIMOfflinePushInfo:V2TIMOfflinePushInfo) {
        val instance = V2TIMManager.getInstance()
        // When not logged in, the method shows a toast and stops. The IMMessage status is left
        // unchanged and no view callback runs.
        if (instance.loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED) {
            ToastUtil.toastShortMessage("您的账号已退出登录，请重新登录")
            return
        }

        // 没有提示配置或不允许直接发送时，交给界面处理提示消息
        if (mView?.getTipsBean() == null || mView.getTipsBean().sendTips == false) {
            mView!!.sendTipsMessage(userID,msgData,message,v2TIMOfflinePushInfo)
            return
        }


        // Attaches the view's getSendMessage result as cloudCustomData and then tells the view the
        // send has started. If either call throws, the exception is dropped and the message is
        // still sent.
        try {

            msgData.cloudCustomData = mView.getSendMessage()
            mView.startSendMessage(message)
        } catch (e: Exception) {
        }

        // The group ID is null, so the message goes only to userID. It carries the push info built
        // by the caller. The callbacks below report progress and the final result to the view.
        V2TIMManager.getMessageManager().sendMessage(msgData, userID, null, 0, false, v2TIMOfflinePushInfo, object : V2TIMSendCallback<V2TIMMessage> {
            override fun onProgress(progress: Int) {
                mView.sendProgress(progress)
            }

             override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                // Stores the SDK's returned message on the IMMessage before sendSuccess, so the
                // view receives both together.
                message.v2TIMMessage = v2TIMMessage
                // 发送成功
                message.status = IMMessage.MSG_STATUS_SEND_SUCCESS
                mView.sendSuccess(message)
            }

            override fun onError(code: Int, desc: String) {
                // 发送失败
                message.status = IMMessage.MSG_STATUS_SEND_FAIL
                Log.i("===发送失败", "=111==" + message.status)

                mView.sendError(code, desc, message)
            }
        })
    }

    // 撤回消息
    fun revokeMessage(msg: V2TIMMessage) {
        V2TIMManager.getMessageManager().revokeMessage(msg, object : V2TIMCallback {
            override fun onSuccess() {
                // Passes back the same message that was handed in, not a message returned by the
                // SDK.
                mView?.revokeMessageSuccess(msg)

            }

            override fun onError(code: Int, desc: String) {
                mView?.revokeMessageError()

            }
        })
    }
    //撤回消息
    fun findMessage(msgId: String){
        // Wraps the single ID in a list because findMessages takes a list. The found messages,
        // which may be null, go to revokeMessageList, and failures go to revokeMessageListErr.
        var list   =  ArrayList<String>()
        list.add(msgId)
        V2TIMManager.getMessageManager().findMessages(list,object : V2TIMValueCallback<List<V2TIMMessage>>{

            override fun onSuccess(messages: List<V2TIMMessage>?) {
                mView?.revokeMessageList(messages)
            }

            override fun onError(code: Int, desc: String?) {
                mView?.revokeMessageListErr()

            }

        })

    }


}
