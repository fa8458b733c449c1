// Stand-in for the DCloud uni-MP SDK's listener of events sent by a mini-app.
package io.dcloud.feature.sdk.Interface;

public interface IOnUniMPEventCallBack {
    void onUniMPEventReceive(String appid, String event, Object data, DCUniMPJSCallback callback);
}
