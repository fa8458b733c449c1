/*
 * Wraps the V2TIM instant-messaging SDK for one screen: each method starts an asynchronous SDK
 * call and passes the outcome to an ImView through callbacks. The view is the only shared state,
 * held in a nullable field that setView can replace or clear. The conversation callbacks check
 * that field for null. The connection, login and user-info callbacks dereference it with !!, so
 * they need a view attached when they fire. Logout errors, adding friends, setSelfInfo and
 * setFriendInfo report nothing back to the view.
 */
package com.jallalor.mds.im.presenter

import android.content.Context
import android.util.Log

import com.jallalor.mds.im.IView.ImView
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

/**
 * imView is a var read inside each callback when it fires, not when the call starts, so a result
 * reaches whichever view is attached at that moment.
 */
class ImPresenter(private var imView: ImView?) {

    fun initIMSDK(context: Context?){
        val config = V2TIMSDKConfig()
        config.logLevel = 3
        // SDKAppID placeholder
        V2TIMManager.getInstance().initSDK(context , 0 , config , object : V2TIMSDKListener(){
            override fun onConnecting() {
                super.onConnecting()
                imView!!.onConnecting()
            }

            override fun onConnectSuccess() {
                super.onConnectSuccess()
                imView!!.onConnectSuccess()
            }

            // The code and error text are dropped, so the view only learns that connecting failed,
            // not why.
            override fun onConnectFailed(code: Int, error: String) {
                super.onConnectFailed(code, error)
                imView!!.onConnectFailed()
            }
            override fun onKickedOffline() {
                super.onKickedOffline()
                // Being kicked offline only shows a toast; the view gets no callback for it.
                ToastUtil.toastShortMessage("您的帐号在其他设备上登录")
            }

            override fun onSelfInfoUpdated(info: V2TIMUserFullInfo?) {
                super.onSelfInfoUpdated(info)
            }
        } )
    }


    fun setView(view : ImView?){
        this.imView = view
    }


    fun IMLogin(userID : String? , userSig:String?){
        V2TIMManager.getInstance().login(userID , userSig , object : V2TIMCallback{
            override fun onSuccess() {
                // The view receives the userID passed in, not the one the SDK reports, and that
                // argument must be non-null here; the SDK's loginUser is only logged.
                imView!!.loginSuccess(userID!!)

                var user = V2TIMManager.getInstance().loginUser

                Log.e("yccs" , "user $user")
            }

            override fun onError(code: Int, desc: String) {
                // The error code and description are discarded, so the view only sees that login
                // failed.
                imView!!.loginError()
            }
        } )
    }

    fun IMLogout(){
        // A successful logout is only logged and a failed one is ignored, so the view never hears
        // about either.
        V2TIMManager.getInstance().logout(object : V2TIMCallback{
            override fun onSuccess() {
                Log.e("yccs" , "退出成功")
            }

            override fun onError(code: Int, desc: String) {

            }
        })
    }


    /**
     * 设置会话监听器
     */
    fun setConversationListener(){
        V2TIMManager.getConversationManager().setConversationListener(object : V2TIMConversationListener(){
            // Both events pass the SDK's list straight through; with no view attached the update
            // is dropped, not queued.
            override fun onNewConversation(conversationList: List<V2TIMConversation>) {
                super.onNewConversation(conversationList)
                if (imView != null){
                    imView!!.onNewConversation(conversationList)
                }
            }

            override fun onConversationChanged(conversationList: List<V2TIMConversation>) {
                super.onConversationChanged(conversationList)
                if (imView != null){
                    imView!!.onConversationChanged(conversationList)
                }
            }
        })
    }


    /**
     * 获取会话列表
     */
    fun getConversationList(nextSeq : Long , count : Int){
        // nextSeq and count are passed to the SDK unchanged, and paging state is left to the
        // caller.
        V2TIMManager.getConversationManager().getConversationList(nextSeq , count , object : V2TIMValueCallback<V2TIMConversationResult>{
            override fun onSuccess(t: V2TIMConversationResult?) {
                if (imView != null){
                    // The result may be null and is forwarded as is, so the view has to cope with
                    // a null result.
                    imView!!.getV2TIMConversationResult(t)
                }

            }

            override fun onError(code: Int, desc: String?) {
                if (imView != null){
                    imView!!.getV2TIMConversationResultFail()
                }
            }

        })
    }


    /**
     * 添加好友
     */
    fun addFriend(userID : String){
        // The application targets the given userID; neither outcome reaches the view.
        val currentUser = V2TIMManager.getInstance().loginUser
        // The application is built from whatever user the SDK reports as logged in at call time.
        val value = V2TIMFriendAddApplication(currentUser)
        value.userID = userID
        V2TIMManager.getFriendshipManager().addFriend(value , object : V2TIMValueCallback<V2TIMFriendOperationResult>{
            override fun onSuccess(t: V2TIMFriendOperationResult?) {

            }

            override fun onError(code: Int, desc: String?) {

            }

        })
    }


    /**
     * 获取用户信息
     * isSelf:是否是我的信息
     */
    fun getFriendsInfo(friendsId : String ,isSelf : Boolean){
        // getUsersInfo takes a list, so the single ID is wrapped in one.
        val list = ArrayList<String>()
        list.add(friendsId)
        V2TIMManager.getInstance().getUsersInfo(list , object : V2TIMValueCallback<List<V2TIMUserFullInfo>>{
            override fun onSuccess(t: List<V2TIMUserFullInfo>?) {
                t!!.forEach {
                    // Only entries whose userID equals friendsId reach the view, and each carries
                    // the isSelf flag so the view can tell its own profile from a friend's. For
                    // example, a request for "a" that returns [a] gives one view call, while a
                    // reply with no match gives none.
                    if (it.userID.equals(friendsId)){
                        imView!!.getUsersInfoSuccess(it , isSelf)
                    }
                }
            }

            override fun onError(code: Int, desc: String?) {
                imView!!.getUsersInfoError()
            }
        })
    }


    /**
     * 设置自己的用户信息
     */
    fun setSelfInfo(info : V2TIMUserFullInfo){
        V2TIMManager.getInstance().setSelfInfo(info , object : V2TIMCallback{
            // The outcome of updating one's own profile is not reported to the view.
            override fun onSuccess() {

            }

            override fun onError(code: Int, desc: String?) {

            }

        })
    }

    /**
     * 设置好友信息
     */
    fun setFriendInfo(info : V2TIMFriendInfo){
        V2TIMManager.getFriendshipManager().setFriendInfo(info , object : V2TIMCallback{
            // The outcome of updating a friend's info is not reported to the view.
            override fun onSuccess() {

            }

            override fun onError(code: Int, desc: String?) {

            }
        })
    }
}
