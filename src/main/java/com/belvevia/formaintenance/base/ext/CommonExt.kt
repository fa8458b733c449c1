/*
 * Runs an Observable on the io scheduler, delivers its results on the Android main thread, and
 * ties the subscription to the view's lifecycle.
 */
package com.belvevia.formaintenance.base.ext

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 预处理
 */
fun <T> Observable<T>.execute(iView: IBaseMvpView, baseBaseObserver: BaseObserver<T>) {
    // subscribeOn affects the upstream source wherever it sits in the chain, so work still starts
    // on io even though it comes after observeOn.
    this.compose(iView.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(baseBaseObserver)
}
