// Stand-in for Tencent IM V2TIM (host: Tencent's IM service, not available here): a send's progress and result.
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    void onProgress(int progress);
}
