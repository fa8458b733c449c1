/*
 * Sends the view's chat requests to the model and routes each reply back to the view. Every method
 * subscribes to one model stream, tied to the view's lifecycle through bindToLifecycle() and
 * observed with the view's progress view. On each reply it compares the result code with "10000":
 * a match calls a success callback, and anything else shows the server message as a toast. Methods
 * come in pairs: one is keyed by guid, and the other has the suffix Bid and is keyed by username
 * or only by the accounts. Both methods of a pair feed the same view callbacks. The only state is
 * the inherited mModel and mView, and mView is null-checked at every use, so a null view turns
 * each callback into a no-op.
 */
package com.jallalor.mds.im.presenter

import com.belvevia.formaintenance.v4.base.ImBasePresenterV4
import com.jallalor.mds.im.base.UiObserver
import com.jallalor.mds.im.base.subscribeLifecycle
import com.jallalor.mds.im.bean.CommonsLiseBean
import com.jallalor.mds.im.bean.IMMessage
import com.jallalor.mds.im.bean.ImResult
import com.jallalor.mds.im.bean.ImTipsBean
import com.jallalor.utils.gson.GsonUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo

class ImChatsServerPresenter : ImBasePresenterV4<ChatsServerContract.View>()
    , ChatsServerContract.Presenter {

    /**
     * This endpoint yields a raw String that is parsed here with Gson, unlike getChatListResponse,
     * whose stream already carries a CommonsLiseBean.
     */
    override fun getChatBaseListResponse() {
        // The progress view is read when the call starts, so it is null if no view is attached at
        // that moment.
        mModel.getChatBaseListResponse().subscribeLifecycle(bindToLifecycle(), object : UiObserver<String>(mView?.progressView()) {
            override fun onNext(t: String) {
                super.onNext(t)
                val chatBean = GsonUtils.fromJson(t, CommonsLiseBean::class.java)
                // Only the exact string "10000" counts as success. Any other code, including null,
                // takes the toast branch, and a null message shows nothing.
                if (chatBean.result == "10000") {
                    mView?.getCommonWordsList(chatBean.data)
                } else {
                    chatBean.message?.let { mView?.showToast(it) }
                }
            }
        })
    }

    /**
     * Same parse-then-branch flow against the Bid endpoint. Both variants deliver into
     * getCommonWordsList, so the view cannot tell which source answered.
     */
    override fun getChatBaseListResponseBid() {
        mModel.getChatBaseListResponseBid().subscribeLifecycle(bindToLifecycle(), object : UiObserver<String>(mView?.progressView()) {
            override fun onNext(t: String) {
                super.onNext(t)
                val chatBean = GsonUtils.fromJson(t, CommonsLiseBean::class.java)
                if (chatBean.result == "10000") {
                    mView?.getCommonWordsList(chatBean.data)
                } else {
                    chatBean.message?.let { mView?.showToast(it) }
                }
            }
        })
    }

    /**
     * Adds content as a common phrase under guid. No list comes back on success: the view is only
     * told through addCommonSuccess that the add worked.
     */
    override fun chatddResponse(guid: String, content: String) {
        mModel.chatddResponse(guid = guid, content = content).subscribeLifecycle(bindToLifecycle(), object : UiObserver<ImResult>(mView?.progressView()) {
            override fun onNext(t: ImResult) {
                super.onNext(t)
                if (t.result == "10000") {
                    mView?.addCommonSuccess()
                } else {
                    t.message?.let { mView?.showToast(it) }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    /**
     * Username-keyed counterpart of chatddResponse, with the same success and toast handling.
     */
    override fun chatddResponseBid(username: String, content: String) {
        mModel.chatddResponseBid(username = username, content = content).subscribeLifecycle(bindToLifecycle(), object : UiObserver<ImResult>(mView?.progressView()) {
            override fun onNext(t: ImResult) {
                super.onNext(t)
                if (t.result == "10000") {
                    mView?.addCommonSuccess()
                } else {
                    t.message?.let { mView?.showToast(it) }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    /**
     * The model stream already yields a parsed CommonsLiseBean, so there is no Gson step. The data
     * goes to getChatListResponse rather than getCommonWordsList, even though the bean type is the
     * same.
     */
    override fun getChatListResponse(guid: String) {
        mModel.getChatListResponse(guid = guid).subscribeLifecycle(bindToLifecycle(), object : UiObserver<CommonsLiseBean>(mView?.progressView()) {
            override fun onNext(t: CommonsLiseBean) {
                super.onNext(t)
                if ("10000" == t.result) {
                    mView?.getChatListResponse(t.data)
                } else {
                    t.message?.let { mView?.showToast(it) }
                }
            }
        })
    }

    /**
     * Username-keyed counterpart of getChatListResponse, delivering into the same view callback.
     */
    override fun getChatListResponseBid(username: String) {
        mModel.getChatListResponseBid(username = username).subscribeLifecycle(bindToLifecycle(), object : UiObserver<CommonsLiseBean>(mView?.progressView()) {
            override fun onNext(t: CommonsLiseBean) {
                super.onNext(t)
                if ("10000" == t.result) {
                    mView?.getChatListResponse(t.data)
                } else {
                    t.message?.let { mView?.showToast(it) }
                }
            }
        })
    }

    /**
     * Removes entry id under guid. Like the add call, it reports success only through
     * delCommonSuccess and passes no data.
     */
    override fun chatDelResponse(guid: String, id: String) {
        mModel.chatDelResponse(guid = guid, id = id).subscribeLifecycle(bindToLifecycle(), object : UiObserver<ImResult>(mView?.progressView()) {
            override fun onNext(t: ImResult) {
                super.onNext(t)
                if (t.result == "10000") {
                    mView?.delCommonSuccess()
                } else {
                    t.message?.let { mView?.showToast(it) }
                }
            }
        })
    }

    /**
     * Username-keyed counterpart of chatDelResponse.
     */
    override fun chatDelResponseBid(username: String, id: String) {
        mModel.chatDelResponseBid(username = username, id = id).subscribeLifecycle(bindToLifecycle(), object : UiObserver<ImResult>(mView?.progressView()) {
            override fun onNext(t: ImResult) {
                super.onNext(t)
                if (t.result == "10000") {
                    mView?.delCommonSuccess()
                } else {
                    t.message?.let { mView?.showToast(it) }
                }
            }
        })
    }

    /**
     * Requests the tips for an exchange between fromAccount and toAccount. It passes t.data to
     * getTips as is, so the view must accept null.
     */
    override fun imFirstChats(guid: String, fromAccount: String, toAccount: String) {
        mModel.imFirstChats(guid = guid, fromAccount = fromAccount, toAccount = toAccount).subscribeLifecycle(bindToLifecycle(), object : UiObserver<ImTipsBean>(mView?.progressView()) {
            override fun onNext(t: ImTipsBean) {
                super.onNext(t)
                if (t.result == "10000") {
                    mView?.getTips(t.data)
                } else {
                    t.message?.let { mView?.showToast(it) }
                }
            }
        })
    }

    override fun imFirstChatsBid(username: String, fromAccount: String, toAccount: String) {
        mModel.imFirstChatsBid(fromAccount = fromAccount, toAccount = toAccount)
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<ImTipsBean>(mView?.progressView()) {
                    override fun onNext(t: ImTipsBean) {
                        super.onNext(t)
                        if (t.result == "10000") {
                            mView?.getTips(t.data)
                        } else {
                            t.message?.let { mView?.showToast(it) }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    /**
     * Clears a tip with the server before the chat message goes out. userID, msgData, message and
     * the offline push info are held only in this observer and are handed back through
     * sendTipsMessageSuccess when the server answers "10000". On any other result, or on error,
     * they are not passed on, so the view's send step does not run.
     */
    override fun imSendTips(guid: String, fromAccount: String, toAccount: String, userID: String, msgData: V2TIMMessage, message: IMMessage, v2TIMOfflinePushInfo: V2TIMOfflinePushInfo) {
        mModel.imSendTips(guid = guid, fromAccount = fromAccount, toAccount = toAccount)
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<ImTipsBean>(mView?.progressView()) {
                    override fun onNext(t: ImTipsBean) {
                        super.onNext(t)
                        if (t.result == "10000") {
                            // The flag is set before getTips so the view sees it on the object it
                            // receives. If data is null, the flag is skipped, but getTips still
                            // gets null and the send callback still fires.
                            t.data?.sendTips = true
                            mView?.getTips(t.data)
                            mView?.sendTipsMessageSuccess(userID, msgData, message, v2TIMOfflinePushInfo)
                        } else {
                            t.message?.let { mView?.showToast(it) }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    /**
     * Account-only counterpart of imSendTips, with no guid. It uses the same hold-then-release of
     * the message arguments and the same sendTips flagging.
     */
    override fun imSendTipsBid(fromAccount: String, toAccount: String, userID: String, msgData: V2TIMMessage, message: IMMessage, v2TIMOfflinePushInfo: V2TIMOfflinePushInfo) {
        mModel.imSendTipsBid(fromAccount = fromAccount, toAccount = toAccount)
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<ImTipsBean>(mView?.progressView()) {
                    override fun onNext(t: ImTipsBean) {
                        super.onNext(t)
                        if (t.result == "10000") {
                            t.data?.sendTips = true
                            mView?.getTips(t.data)
                            mView?.sendTipsMessageSuccess(userID, msgData, message, v2TIMOfflinePushInfo)
                        } else {
                            t.message?.let { mView?.showToast(it) }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }
}
