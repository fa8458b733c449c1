/*
 * Fetches record lists and sends confirmation requests through mModel, subscribing each with
 * bindToLifecycle and passing the results to the view. The list request tells refresh from
 * load-more only by the page number: page 1 goes to onRefreshData, and any other page goes to
 * onLoadMoreData. Both confirmation requests share one pair of results, onSureHxResultSuccess or
 * onSureHxResultError, chosen by isSuccess. Every failure goes to onErrorResult with the exception
 * message, or with an empty string when there is none.
 */
package com.belvevia.formaintenance.v4.hxrecord

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.hxrecord.HxRecord
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import io.reactivex.Observer

/**
 * 喊修记录--列表
 *
 */
class HxRecordPresenter : BasePresenterV4<IHxRecordContract.View>(), IHxRecordContract.Presenter {

    override fun getHxRecordList(page: Int, pageSize: Int, state: String, observer: Observer<HxRecord>?) {
        mModel.apply {
            val hxRecord = getHxRecord(page = page, pageSize = pageSize, state = state)
            hxRecord.subscribeLifecycle(bindToLifecycle(),
                    object : ObserverWrapper<HxRecord>() {
                        override fun onNext(t: HxRecord) {
                            super.onNext(t)
                            // The data is copied into a new mutable list; a null data field passes
                            // null, which the fragment treats as no rows.
                            if (page == 1) {
                                mView?.onRefreshData(t.data?.toMutableList())
                            } else {
                                mView?.onLoadMoreData(t.data?.toMutableList())
                            }
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            // The return leaves onError, so the empty-string call below runs only
                            // when the message is null.
                            e.message?.let {
                                mView?.onErrorResult(it)
                                return
                            }
                            mView?.onErrorResult("")
                        }
                    })
        }
    }

    /**
     * Confirms with the given ciphertext; the view learns only success or error, not the response
     * body.
     */
    override fun getHxInfoSure(ciphertext: String, observer: Observer<BaseV4Resp>?) {
        mModel.apply {
            val resp = getHxInfoSure(ciphertext = ciphertext)
            resp.subscribeLifecycle(bindToLifecycle(),
                    object : ObserverWrapper<BaseV4Resp>() {
                        override fun onNext(t: BaseV4Resp) {
                            super.onNext(t)
                            // isSuccess decides the outcome even though the request itself
                            // completed.
                            if (t.isSuccess) {
                                mView?.onSureHxResultSuccess()
                            } else {
                                mView?.onSureHxResultError()
                            }
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            e.message?.let {
                                // Failures here share onErrorResult with the list request, so in
                                // HxRecordChildFragment they also stop any running refresh or
                                // load-more and can show the error view on an empty list.
                                mView?.onErrorResult(it)
                                return
                            }
                            mView?.onErrorResult("")
                        }
                    })
        }

    }

    /**
     * Same flow as getHxInfoSure but built from getHxShopInfoSure; the callbacks do not show which
     * of the two requests answered.
     */
    override fun getHxShopInfoSure(ciphertext: String, observer: Observer<BaseV4Resp>?) {
        mModel.apply {
            val resp = getHxShopInfoSure(ciphertext = ciphertext)
            resp.subscribeLifecycle(bindToLifecycle(),
                    object : ObserverWrapper<BaseV4Resp>() {
                        override fun onNext(t: BaseV4Resp) {
                            super.onNext(t)
                            if (t.isSuccess) {
                                mView?.onSureHxResultSuccess()
                            } else {
                                mView?.onSureHxResultError()
                            }
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            e.message?.let {
                                mView?.onErrorResult(it)
                                return
                            }
                            mView?.onErrorResult("")
                        }
                    })
        }
    }

}
