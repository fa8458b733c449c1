/*
 * Value holder filled once by LocationUtils from a successful location; it has no setters, so its
 * values stay as constructed.
 */
package com.baidusdk;

/**
 * 定位得到的地址：经纬度、省、市、区、城市编码和详细地址
 */
public class MapAddressBean {

    private double lat;
    private double lng;
    private String province;
    private String city;
    private String district;
    private String cityCode;
    private String address;

    /**
     * Argument order matters because province, city, district, city code and address are all
     * strings; LocationUtils passes them in exactly this order.
     */
    public MapAddressBean(double lat, double lng, String province, String city, String district, String cityCode, String address) {
        this.lat = lat;
        this.lng = lng;
        this.province = province;
        this.city = city;
        this.district = district;
        this.cityCode = cityCode;
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return address;
    }
}
