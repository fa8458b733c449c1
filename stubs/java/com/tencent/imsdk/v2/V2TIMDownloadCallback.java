// Stand-in for Tencent IM V2TIM (host: Tencent's IM service, not available here): a file download's outcome.
package com.tencent.imsdk.v2;

public interface V2TIMDownloadCallback {
    void onProgress(V2TIMElem.V2ProgressInfo progressInfo);

    void onSuccess();

    void onError(int code, String desc);
}
