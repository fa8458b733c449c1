/*
 * Keeps a paged list of description models in modeList, filled through one fetch method that both
 * refreshData and loadMoreData call. The refresh flag, set just before each request, decides
 * whether the response replaces or extends the list, and mPage holds the next page to ask for.
 * getModels hands the view this same list object, so the view and the presenter share it.
 * deleteModel only finds the deleted model's index for the view and leaves modeList unchanged.
 */
package com.belvevia.formaintenance.v4.discountservice.presenter

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DescModel
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DescModelListResp
import com.belvevia.formaintenance.v4.discountservice.DescModelMgrContract
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class DescModelMgrPresenter : BasePresenterV4<DescModelMgrContract.View>(), DescModelMgrContract.Presenter {
    /**
     * Returns the live list rather than a copy, so later clears and additions are visible to
     * whoever holds it.
     */
    override fun getModels(): MutableList<DescModel> = modeList

    /**
     * Worked example: a refresh fetches page 0 and sets this to 1, the next load-more fetches page
     * 1 and sets 2, and so on.
     */
    private var mPage: Int = 0
    /**
     * Read when the response arrives, not when the request is sent, so it must be set before
     * getDescModelList is called.
     */
    private var refresh = true
    val modeList = arrayListOf<DescModel>()
    override fun refreshData() {
        refresh = true
        // Always asks for page 0, whatever mPage holds.
        getDescModelList(0)
    }

    override fun loadMoreData() {
        refresh = false
        getDescModelList(mPage)
    }

    private fun getDescModelList(page: Int) {
        mModel.getDiscountModelList(page = page)
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<DescModelListResp>() {
                    override fun onNext(t: DescModelListResp) {
                        super.onNext(t)
                        if (t.isSuccess) {
                            if (refresh) {
                                modeList.clear()
                                // Assumes that a successful response carries non-null data and
                                // businessTemplate; `!!` throws if either is null.
                                modeList.addAll(t.data!!.businessTemplate!!)
                                mPage = 1
                            } else {
                                modeList.addAll(t.data!!.businessTemplate!!)
                                mPage++

                            }
                            // The check looks at the whole accumulated list, so a load-more that
                            // returns no items after earlier pages still reports success.
                            if (modeList.size == 0) {
                                mView?.onGetDescMoelListEmpty()
                            } else {
                                mView?.onGetDescModelListSuccess()
                            }
                        } else {
                            // Non-success responses and transport errors (below) both end in the
                            // same error callback.
                            mView?.onGetDescModelError()
                        }

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.onGetDescModelError()
                    }

                })
    }

    override fun deleteModel(modelId: String) {
        mModel.deleteDiscountModel(modelId = modelId)
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.progressView()) {
                    override fun onNext(t: BaseV4Resp) {
                        super.onNext(t)
                        if (t.isSuccess) {
                            // -1 means the id was not found in the current list, in which case the
                            // view gets no callback.
                            var position = -1
                            for (i in 0 until modeList.size) {
                                if (modeList[i].id == modelId) {
                                    position = i
                                    break
                                }
                            }
                            if (position >= 0) {
                                mView?.onDeleteSuccess(position)
                            }
                        }
                    }
                })
    }


}
