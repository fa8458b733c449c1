// Stand-in for the DCloud uni-MP SDK's initialisation callback.
package io.dcloud.feature.sdk.Interface;

public interface IDCUniMPPreInitCallback {
    void onInitFinished(boolean isSuccess);
}
