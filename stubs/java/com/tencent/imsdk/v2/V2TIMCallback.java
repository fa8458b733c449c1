// Stand-in for Tencent IM V2TIM (host: Tencent's IM service, not available here): a call's outcome.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
