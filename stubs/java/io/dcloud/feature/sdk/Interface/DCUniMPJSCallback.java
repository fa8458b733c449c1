// Stand-in for the DCloud uni-MP SDK's reply channel to a mini-app event.
package io.dcloud.feature.sdk.Interface;

public interface DCUniMPJSCallback {
    void invoke(Object data);
}
