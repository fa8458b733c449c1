// Stand-in for Tencent TUIKit (host: Tencent IM, not available here): a UI component's result.
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
