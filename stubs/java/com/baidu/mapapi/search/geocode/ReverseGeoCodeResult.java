// Stand-in for the Baidu search SDK's reverse geocode result: the address of the nearest known place and the places around.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        /**
         * GeoCoder puts the whole local address here, house number included (e.g. 人民大道120号),
         * whereas the SDK gives the number separately as streetNumber.
         */
        public String street;
        public int adcode;
    }

    private AddressComponent addressDetail;
    private LatLng location;
    private String address;
    private List<PoiInfo> poiList;

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    void set(AddressComponent addressDetail, LatLng location, String address, List<PoiInfo> poiList) {
        this.addressDetail = addressDetail;
        this.location = location;
        this.address = address;
        this.poiList = poiList;
    }
}
