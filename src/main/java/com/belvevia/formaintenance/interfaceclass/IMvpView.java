package com.belvevia.formaintenance.interfaceclass;

import android.content.Context;

import com.belvevia.formaintenance.module.common.base.IBaseMvpView;

/**
 * 旧版 (OkHttpHelper) presenter 的界面: 请求结果、错误与加载状态; as an IBaseMvpView it also binds Rx
 * requests to its lifecycle and shows BaseObserver's progress dialog.
 */
public interface IMvpView extends IBaseMvpView {

    void onSuccess(Object object);

    void onError(String msg, int code);

    void showLoading();

    void hideLoading();

    Context getFrameWorkContext();
}
