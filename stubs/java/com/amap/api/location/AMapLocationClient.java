// Stand-in for the AMap location client (no location service here; obfuscated names as called): a() starts reporting
// the configured position (system property stubs.location, see com.baidu.mapapi.search.core.LocalPlaces) with the city
// of the nearest known place, on the main looper, once or every interval until b() stops it.
package com.amap.api.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.LocalPlaces;

public class AMapLocationClient {

    private static final int ERROR_NO_POSITION = 4;
    private static final double CITY_RANGE_METRES = 50_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Starts locating. */
    public void a() {
        started = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    /** Stops locating. */
    public void b() {
        started = false;
        handler.removeCallbacks(report);
    }

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            if (option.onceLocation) {
                started = false;
            } else {
                handler.postDelayed(this, Math.max(1000, option.interval));
            }
            if (listener != null) listener.onLocationChanged(locate());
        }
    };

    private static AMapLocation locate() {
        AMapLocation location = new AMapLocation(LocationManager.GPS_PROVIDER);
        LatLng position = LocalPlaces.configuredPosition();
        if (position == null) {
            location.setError(ERROR_NO_POSITION, "no position configured (stubs.location)");
            return location;
        }
        location.setLatitude(position.latitude);
        location.setLongitude(position.longitude);
        location.setAccuracy(30f);
        LocalPlaces.Place place = LocalPlaces.nearest(position, CITY_RANGE_METRES);
        if (place != null) location.setCity(place.city);
        return location;
    }
}
