/*
 * Supplies default refresh and loadMore logic to a class that is both the contract's view and
 * presenter, so each response is passed straight to its own view callbacks. Both build a single
 * page request through listFreeDetection, which runs on the IO scheduler and delivers results on
 * the main thread. The page counter lives in the implementing class, and refresh must run before
 * loadMore for the numbering to start at 1.
 */
package com.belvevia.formaintenance.module.freedetection

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.FreeDetection
import com.belvevia.formaintenance.module.common.repository.bean.ListFreeDetectionResp
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface FreeDetectionListPresenter : IFreeDetectionListContract.IPresenter, IFreeDetectionListContract.IView {

    /**
     * No backing storage in an interface, so the implementer provides the field.
     */
    var page : Int

    /**
     * Resets to page 1 before requesting. A null data list becomes an empty one, so onRefresh
     * still clears the list. A failure goes to BaseObserver first, then to showError.
     */
    override fun refresh() {
            page = 1
            listFreeDetection(page).simpleSubscribe(this,
                    object : BaseObserver<ListFreeDetectionResp>(this) {
                        override fun onNext(t: ListFreeDetectionResp) {
                            super.onNext(t)
                            onRefresh(t.data ?: ArrayList<FreeDetection>())
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            showError(e.message)
                        }
                    })
    }

    override fun loadMore() {
        // Incremented before the request and stepped back if it fails. Failures otherwise reach
        // only BaseObserver, and showError is not called.
        page++
        listFreeDetection(page).simpleSubscribe(this,
                object : BaseObserver<ListFreeDetectionResp>(this) {
                    override fun onNext(t: ListFreeDetectionResp) {
                        super.onNext(t)
                        onLoadMore(t.data ?: ArrayList<FreeDetection>())
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        this@FreeDetectionListPresenter.page--
                    }
                }
        )
    }

    /**
     * The page number is passed to the repository as its status argument. Subscribing on IO and
     * observing on the main thread lets onNext and onError touch views directly.
     */
    fun listFreeDetection(page: Int): Observable<ListFreeDetectionResp> {
        return repository
                .listFreeDetection(guid = AppProperty.guid, username = AppProperty.userName, status = page)
                .also { bindToLifecycle<ListFreeDetectionResp>() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    }
}
