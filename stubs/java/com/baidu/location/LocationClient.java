// Stand-in for the Baidu location SDK's client (no location service here): start() reports the configured position
// (LocalPlaces: system property stubs.location) once, on the main looper, with the address of the nearest known place
// when the option asks for it; an unusable setting reports a failed fix.
package com.baidu.location;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.LocalPlaces;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final float ACCURACY_METRES = 30f;
    private static final double ADDRESS_RANGE_METRES = 50_000;

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        LocalPlaces.onMainLooper(() -> {
            if (!started) return;
            BDLocation location = locate(option.needAddress);
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation locate(boolean needAddress) {
        BDLocation location = new BDLocation();
        LatLng position = LocalPlaces.configuredPosition();
        if (position == null) {
            return location;
        }
        location.setLocType(BDLocation.TypeGpsLocation);
        location.setLatitude(position.latitude);
        location.setLongitude(position.longitude);
        location.setRadius(ACCURACY_METRES);
        LocalPlaces.Place place = needAddress ? LocalPlaces.nearest(position, ADDRESS_RANGE_METRES) : null;
        if (place != null) {
            location.setAddress(place.province, place.city, place.cityCode, place.district, place.fullAddress());
        }
        return location;
    }
}
