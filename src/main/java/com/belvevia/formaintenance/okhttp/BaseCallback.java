package com.belvevia.formaintenance.okhttp;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttpHelper 的回调 (在主线程调用). 响应体按子类声明的类型 T 由 Gson 解析.
 * showErrorToast 为 true 且给了 context 时, 出错弹出提示.
 */
public abstract class BaseCallback<T> {

    final Type mType;

    private final boolean showErrorToast;

    private final Context context;

    public BaseCallback() {
        this(false, null);
    }

    public BaseCallback(boolean showErrorToast) {
        this(showErrorToast, null);
    }

    public BaseCallback(boolean showErrorToast, Context context) {
        this.showErrorToast = showErrorToast;
        this.context = context;
        Type superclass = getClass().getGenericSuperclass();
        mType = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
    }

    /** 请求发出前 */
    public void onRequestBefore(Request request) {
    }

    /** 收到响应 (成功或失败) 后, 在 onSuccess / onError 之前 */
    public void onRequestComplete(Response response) {
    }

    public void onSuccess(Response response, T t) {
    }

    /**
     * @param response  无响应 (网络错误) 时为 null
     * @param errorCode HTTP 状态码, 网络错误或解析失败时为 -1
     */
    public void onError(Response response, int errorCode, Exception e) {
        if (showErrorToast && context != null) {
            String msg = e != null && !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "网络请求失败(" + errorCode + ")";
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
