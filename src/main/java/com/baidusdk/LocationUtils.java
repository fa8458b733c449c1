/*
 * Wraps a Baidu LocationClient that requests address data and is stopped inside its own listener
 * after the first result, so each start yields one round of callbacks. The Builder only collects
 * up to four optional callbacks and is kept as the instance's callback holder, which onLocation
 * reads directly. A result counts as a fix only for the GPS, network or offline location types;
 * anything else, or null, takes the failure path.
 */
package com.baidusdk;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：builder() 设置回调，build(context) 创建，startLocation() 定位一次，stopLocation() 停止定位。
 * 定位成功依次回调经纬度、地址和 BDLocation；失败时 BDLocation 回调收到 null，并回调 error。
 */
public class LocationUtils {

    public interface GetLatLngResult {
        void latLng(MapLagLng latLng);
    }

    public interface GetMapAddressResult {
        void address(MapAddressBean mapAddressBean);
    }

    public interface GetBDLocationResult {
        void bDLocation(BDLocation bdLocation);
    }

    public interface LocationError {
        void onError();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private GetLatLngResult latLngResult;
        private GetMapAddressResult addressResult;
        private GetBDLocationResult bdLocationResult;
        private LocationError locationError;

        public Builder latLng(GetLatLngResult latLngResult) {
            this.latLngResult = latLngResult;
            return this;
        }

        public Builder addressResult(GetMapAddressResult addressResult) {
            this.addressResult = addressResult;
            return this;
        }

        public Builder bDLocationResult(GetBDLocationResult bdLocationResult) {
            this.bdLocationResult = bdLocationResult;
            return this;
        }

        public Builder error(LocationError locationError) {
            this.locationError = locationError;
            return this;
        }

        public LocationUtils build(Context context) {
            return new LocationUtils(context, this);
        }
    }

    /**
     * The Builder object itself is the callback store, so callbacks set on it after build still
     * apply to later results.
     */
    private final Builder callbacks;
    private final LocationClient locationClient;

    private LocationUtils(Context context, Builder callbacks) {
        this.callbacks = callbacks;
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        // Address lookup is requested so that the province, city, district, city code and address
        // string read in onLocation are available.
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // 每次只定位一次
                locationClient.stop();
                onLocation(location);
            }
        });
    }

    public void startLocation() {
        // A running client is stopped first, so start() always begins from a stopped state.
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
        locationClient.start();
    }

    public void stopLocation() {
        locationClient.stop();
    }

    private void onLocation(BDLocation location) {
        // Any location type other than the three accepted ones takes this branch. The BDLocation
        // callback gets null, then error fires, and the lat/lng and address callbacks never fire.
        if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                && location.getLocType() != BDLocation.TypeNetWorkLocation
                && location.getLocType() != BDLocation.TypeOffLineLocation)) {
            if (callbacks.bdLocationResult != null) {
                callbacks.bdLocationResult.bDLocation(null);
            }
            if (callbacks.locationError != null) {
                callbacks.locationError.onError();
            }
            return;
        }
        // Each callback is optional and skipped when it is unset; both beans carry the same
        // latitude and longitude read from this location.
        if (callbacks.latLngResult != null) {
            callbacks.latLngResult.latLng(new MapLagLng(location.getLatitude(), location.getLongitude()));
        }
        if (callbacks.addressResult != null) {
            callbacks.addressResult.address(new MapAddressBean(location.getLatitude(), location.getLongitude(),
                    location.getProvince(), location.getCity(), location.getDistrict(),
                    location.getCityCode(), location.getAddrStr()));
        }
        if (callbacks.bdLocationResult != null) {
            callbacks.bdLocationResult.bDLocation(location);
        }
    }
}
