/*
 * Loads the wash-card list for a view and changes a card's shelf state. refreshData fills
 * washCaseData and then tells the view to show the list, an empty page or an error. getWashData
 * hands out washCaseData as the same list object. onShelf, offShelf and deleteShelf all go through
 * changeShelfState, which on success reports a message and then calls refreshData so the list
 * reflects the new state. Both requests are bound to the presenter's lifecycle.
 */
package com.belvevia.formaintenance.persenter.wash

import com.belvevia.formaintenance.activity.wash.WashHomeViewV4
import com.belvevia.formaintenance.model.WashCardListResp
import com.belvevia.formaintenance.model.WashCardsBean
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class WashHomePresenterV4 : BasePresenterV4<WashHomeViewV4.View>(), WashHomeViewV4.Presenter {

    /**
     * Contents are replaced only when a non-empty response arrives; an empty response or an error
     * leaves the previous entries in place.
     */
    private val washCaseData = ArrayList<WashCardsBean>()

    /**
     * Returns the backing list itself, so a caller holding it sees the clear and addAll done by
     * any later refresh.
     */
    override fun getWashData(): MutableList<WashCardsBean> {
        return washCaseData
    }

    override fun refreshData() {
        mModel.washCarList()
            .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<WashCardListResp>() {
                override fun onNext(t: WashCardListResp) {
                    super.onNext(t)
                    if (t.isEmptyList()) {
                        //加载空布局
                        mView?.loadEmpty(true)
                    } else {
                        // Clearing before addAll keeps a reload from appending a second copy of
                        // the previous entries.
                        washCaseData.clear()
                        washCaseData.addAll(t.data)
                        mView?.refreshSuccess()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // One fixed error message is shown as the empty state instead of an error; any
                    // other message goes to loadError, and a null message becomes the text "null"
                    // through toString.
                    if ("没有完善金粉店信息" == e.message) {
                        mView?.loadEmpty(true)
                    } else {
                        mView?.loadError(e.message.toString())
                    }
                }
            })

    }

    override fun onShelf(washCarId: String) {
        changeShelfState(washCarId, "1")
    }

    override fun offShelf(washCarId: String) {
        changeShelfState(washCarId, "0")
    }

    override fun deleteShelf(washCarId: String) {
        changeShelfState(washCarId, "-1")
    }

    /**
     * The state codes are "1" for on shelf, "0" for off shelf and "-1" for deleted, and the same
     * code also picks the success message, with a generic one for any other value.
     */
    private fun changeShelfState(washCarId: String, state: String) {
        val currentView = this.mView
        mModel.washCarStateChange(washCarId = washCarId, state = state)
            .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(currentView?.progressView()) {
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    val stateDesc =
                        when (state) {
                            "0" -> {
                                "下架成功"
                            }
                            "1" -> {
                                "上架成功"
                            }
                            "-1" -> {
                                "该方案已删除"
                            }
                            else -> {
                                "操作成功"
                            }
                        }
                    mView?.stateChangeSuccess(stateDesc)
                    // Reloads the list from the model after every successful change, so the card's
                    // new state comes from the model rather than from a local edit.
                    refreshData()
                }
            })
    }
}
