package com.belvevia.formaintenance.interfaceclass;

import android.content.Context;

/**
 * 旧版 (OkHttpHelper) presenter 的界面: 请求结果、错误与加载状态
 */
public interface IMvpView {

    void onSuccess(Object object);

    void onError(String msg, int code);

    void showLoading();

    void hideLoading();

    Context getFrameWorkContext();
}
