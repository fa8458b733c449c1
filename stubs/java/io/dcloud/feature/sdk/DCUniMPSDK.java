// Stand-in for the DCloud uni-MP SDK (no mini-app runtime here): initialize reports success, openUniMP records an open mini-app.
package io.dcloud.feature.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;

public class DCUniMPSDK {

    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    private DCSDKInitConfig config;
    private IOnUniMPEventCallBack eventCallBack;

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, DCSDKInitConfig config, IDCUniMPPreInitCallback callback) {
        this.config = config;
        if (callback != null) {
            // Always reports success, unlike the real SDK, whose result tells whether its runtime
            // started.
            new Handler(Looper.getMainLooper()).post(() -> callback.onInitFinished(true));
        }
    }

    public IUniMP openUniMP(Context context, String appid) {
        Log.i("DCUniMPSDK", "open mini-app " + appid + " (stand-in: no runtime to show it)");
        // Only logs and returns a handle, where the real SDK shows the mini-app.
        return new OpenUniMP(appid);
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        this.eventCallBack = callBack;
    }

    private static class OpenUniMP implements IUniMP {
        private final String appid;
        private boolean open = true;

        OpenUniMP(String appid) {
            this.appid = appid;
        }

        @Override
        public boolean closeUniMP() {
            boolean wasOpen = open;
            open = false;
            Log.i("DCUniMPSDK", "close mini-app " + appid);
            return wasOpen;
        }
    }
}
