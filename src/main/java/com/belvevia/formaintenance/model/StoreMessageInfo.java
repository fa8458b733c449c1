/*
 * Mutable holder for one selection returned to the store edit page. Either message carries a text
 * result such as a brand list, or province, city, region and address together carry an address.
 */
package com.belvevia.formaintenance.model;

/**
 * 门店信息的选择结果: 一段文字 (如品牌列表) 或一个地址 (省、市、区、详细地址)
 */
public class StoreMessageInfo {

    /**
     * Set for text results. The four address fields stay null in that case.
     */
    private String message;
    private String province;
    private String city;
    private String region;
    private String address;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
