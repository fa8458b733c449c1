// Stand-in for the AMap location SDK's fix (obfuscated names as called): c() error code (0 = success), d() error text,
// i() city.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String city;
    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city;
    }

    void setError(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int c() {
        return errorCode;
    }

    public String d() {
        return errorInfo;
    }

    public String i() {
        return city;
    }
}
