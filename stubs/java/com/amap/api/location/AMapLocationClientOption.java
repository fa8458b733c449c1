// Stand-in for the AMap location SDK's request settings (obfuscated names as called): a(long) the time between fixes
// in ms, b(boolean) one fix only.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving,
        Device_Sensors,
        Hight_Accuracy
    }

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    long interval = 2000;
    boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationClientOption a(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption b(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }
}
