package com.jallalor.framework.rxjava

import android.content.Context
import com.jallalor.framework.exception.NetworkErrorException
import com.jallalor.framework.util.isNetworkConnected
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer that reports a [NetworkErrorException] and disposes the subscription when there is no network.
 */
abstract class NetworkObserver<T>(val context: Context): Observer<T> {

    override fun onSubscribe(d: Disposable) {
        // When connected nothing happens here; when offline onError is sent first, then the
        // subscription is disposed.
        if (!isNetworkConnected()) {
            onError(NetworkErrorException())
            d.dispose()
        }
    }
}
