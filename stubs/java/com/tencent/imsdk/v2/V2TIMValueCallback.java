// Stand-in for Tencent IM V2TIM (host: Tencent's IM service, not available here): a call's result.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
