/*
 * Loads order and income statistics for a date range and hands each result to the view's matching
 * success or error callback. Order data comes from mModel.turnOverData through a UiObserver, which
 * may get the view's progress view. Income data comes from mModel.getIncome through an
 * ObserverWrapper built without one. Every subscription is bound to the presenter lifecycle
 * through bindToLifecycle. The PerChar loads clear the shared firstLoad flag, and both order loads
 * read it to choose whether to pass a progress view.
 */
package com.belvevia.formaintenance.v4.main.turnover

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.business.IncomeResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalResp
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class TurnOverHomePresenter :
    BasePresenterV4<TurnOverHomeContract.View>(), TurnOverHomeContract.Presenter {
    /**
     * Starts true and is only ever set to false, so once cleared it stays false for the
     * presenter's lifetime.
     */
    private var firstLoad = true
    override fun loadOrderPerChar(searchDesc: String, startDate: String?, endDate: String?) {
        // firstLoad is read when the observer is built, at call time. On the first call UiObserver
        // gets null; once a PerChar load has succeeded, later calls pass mView's progressView.
        mModel.turnOverData(
            startDate = startDate,
            endDate = endDate
        )
            .subscribeLifecycle(bindToLifecycle(),
                //首次加载不展示进度条
                object : UiObserver<BusinessStatisticalResp>(if (firstLoad) null else mView?.progressView()) {
                    override fun onNext(t: BusinessStatisticalResp) {
                        super.onNext(t)
                        // A response without data goes to the error callback and leaves firstLoad
                        // true, so the next call again passes no progress view and reports
                        // showError = true.
                        if (t.data != null) {
                            firstLoad = false
                            mView?.loadOrderPerCharSuccess(searchDesc, t.data!!)
                        } else {
                            mView?.loadOrderPerCharError(firstLoad, t.message)
                        }

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // e.message.toString() gives the text "null" when the throwable has no
                        // message.
                        mView?.loadOrderPerCharError(firstLoad, e.message.toString())
                    }

                })
    }

    /**
     * Same turnOverData request as loadOrderPerChar, but it never clears firstLoad, so calling it
     * first does not change how the next PerChar load behaves.
     */
    override fun loadOrderLineChar(startDate: String, endDate: String) {
        mModel.turnOverData(
            startDate = startDate,
            endDate = endDate
        )
            .subscribeLifecycle(bindToLifecycle(),
                object : UiObserver<BusinessStatisticalResp>(if (firstLoad) null else mView?.progressView()) {
                    override fun onNext(t: BusinessStatisticalResp) {
                        super.onNext(t)
                        if (t.data != null) {
                            mView?.loadOrderLineCharSuccess(t.data!!)
                        } else {
                            mView?.loadOrderLineCharError(t.message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.loadOrderLineCharError(e.message.toString())
                    }

                })
    }

    override fun loadIncomePerChar(searchDesc: String, startDate: String?, endDate: String?) {
        // The income loads pass no progress view, because ObserverWrapper is constructed without
        // arguments.
        mModel.getIncome(startDate = startDate, endDate = endDate)
            .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<IncomeResp>() {
                override fun onNext(t: IncomeResp) {
                    super.onNext(t)
                    // Cleared on any onNext; t.data is forwarded as is, with no null branch.
                    firstLoad = false
                    mView?.loadIncomePerCharSuccess(searchDesc, t.data);
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.loadIncomePerCharError(firstLoad, e.message.toString())
                }

            })
    }

    override fun loadIncomeLineChar(startDate: String, endDate: String) {
        // Same getIncome request as loadIncomePerChar; it leaves firstLoad untouched, and its
        // error callback has no showError flag.
        mModel.getIncome(startDate = startDate, endDate = endDate)
            .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<IncomeResp>() {
                override fun onNext(t: IncomeResp) {
                    super.onNext(t)
                    mView?.loadIncomeLineCharSuccess(t.data);
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.loadIncomeLineCharError(e.message.toString())
                }

            })
    }


}
