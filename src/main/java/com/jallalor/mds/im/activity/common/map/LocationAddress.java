/*
 * Plain holder for one picked map address: administrative names and codes, the place name, the
 * detailed address and the coordinates. A location message also uses its map zoom and image URL.
 * Every field starts null, or 0 for the zoom, and changes only through its setter.
 */
package com.jallalor.mds.im.activity.common.map;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图选点得到的地址：省市区、街道（地点名）、详细地址、坐标，以及发送位置消息时的地图缩放与截图地址
 */
public class LocationAddress {
    private String province;
    private String city;
    private String region;
    /**
     * Administrative codes are kept next to the names of province, city and region.
     */
    private String regionCode;
    private String provinceCode;
    private String cityCode;
    /**
     * The place name that both address lists show as a row's title.
     */
    private String street;
    private String address;
    /**
     * Baidu map coordinates, returned by both coordinate getters.
     */
    private LatLng latLng;
    /**
     * Zoom level of the map for the location; 0 until set.
     */
    private float mapZoom;
    /**
     * URL of the map image attached to a location message.
     */
    private String imageUrl;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /** the same as getLatLng */
    public LatLng getmLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public float getMapZoom() {
        return mapZoom;
    }

    public void setMapZoom(float mapZoom) {
        this.mapZoom = mapZoom;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
