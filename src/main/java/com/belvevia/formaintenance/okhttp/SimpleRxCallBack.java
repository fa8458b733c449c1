/*
 * Feeds one BaseCallback result into an RxJava emitter as a single-item stream: success emits the
 * value and then completes, and failure ends the stream with an error.
 */
package com.belvevia.formaintenance.okhttp;

import io.reactivex.ObservableEmitter;
import okhttp3.Response;

/**
 * 把 OkHttpHelper 的结果交给 RxJava 的 emitter: 成功 onNext + onComplete, 失败 onError
 */
public abstract class SimpleRxCallBack<T> extends BaseCallback<T> {

    private final ObservableEmitter<T> emitter;

    public SimpleRxCallBack(ObservableEmitter<T> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(Response response, T t) {
        emitter.onNext(t);
        emitter.onComplete();
    }

    @Override
    public void onError(Response response, int errorCode, Exception e) {
        // tryOnError drops the error if the stream is already disposed; a null exception becomes a
        // generic one, e.g. code 500 gives "error 500".
        emitter.tryOnError(e != null ? e : new Exception("error " + errorCode));
    }
}
