/*
 * Callbacks a conversation screen receives for conversation loading and updates, connection state,
 * login, and user-profile lookups; getUsersInfoSuccess flags whether the profile is the current
 * user's.
 */
package com.jallalor.mds.im.IView

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMUserFullInfo

interface ImView {
    fun getV2TIMConversationResult(v2TIMConversationResult: V2TIMConversationResult?)
    fun getV2TIMConversationResultFail()
    fun onNewConversation(conversationList: List<V2TIMConversation>?)
    fun onConversationChanged(conversationList: List<V2TIMConversation>?)
    fun onConnectSuccess()
    fun onConnecting()
    fun onConnectFailed()

    fun loginSuccess(userId:String)

    fun loginError()

    fun getUsersInfoError()

    fun getUsersInfoSuccess(result: V2TIMUserFullInfo, isSelf: Boolean)
}
