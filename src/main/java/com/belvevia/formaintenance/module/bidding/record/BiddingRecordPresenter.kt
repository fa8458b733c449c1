/*
 * Loads the bidding records page by page from the repository and hands each page of orders to the
 * view. refresh starts again from page 1, while loadMore asks for the next page and moves the
 * counter on only after that page arrives, so a failed load can simply be retried. Both pass the
 * state filter through unchanged and send the page number as the status argument. A null data list
 * reaches the view as an empty list, and errors call the view's onError after BaseObserver's own
 * handling.
 */
package com.belvevia.formaintenance.module.bidding.record

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.AbsPresenter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.QuotationRecordResp

class BiddingRecordPresenter(view: IBiddingRecordContract.IView, model: IRepository = AppProperty.repository) :
    AbsPresenter<IBiddingRecordContract.IView, IRepository>(view, model), IBiddingRecordContract.IPresenter {

    /**
     * Last page loaded with success; for example after refresh it is 1, loadMore then asks for
     * page 2 and sets it to 2 only on success.
     */
    var page = 1
    override val repository: IRepository get() = super.repository

    override fun refresh(state: String) {
        // Reset before the request, so it stays 1 even if the refresh fails.
        page = 1
        iModel.getBiddingRecord(status = page, state = state).simpleSubscribe(iView, object : BaseObserver<QuotationRecordResp>(iView) {

            override fun onNext(t: QuotationRecordResp) {
                super.onNext(t)
                iView.onRefresh(t.data ?: arrayListOf())
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                iView.onError()
            }
        })
    }

    override fun loadMore(state: String) {
        iModel.getBiddingRecord(status = page + 1, state = state).simpleSubscribe(iView, object : BaseObserver<QuotationRecordResp>(iView) {

            override fun onNext(t: QuotationRecordResp) {
                super.onNext(t)
                // Counted only here, so a failed loadMore asks for the same page again next time.
                page++
                iView.onLoadMore(t.data ?: arrayListOf())
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                iView.onError()
            }
        })
    }
}
