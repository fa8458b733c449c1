// Stand-in for the DCloud uni-MP SDK's handle of an opened mini-app.
package io.dcloud.feature.sdk.Interface;

public interface IUniMP {
    boolean closeUniMP();
}
