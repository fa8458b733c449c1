/*
 * Serializable wash-card entry of a wash order. Prices are kept as text, and the wash type is a
 * code string that getWashTypeDesc turns into a label. It travels inside WashOrderBean, so it must
 * stay Serializable.
 */
package com.belvevia.formaintenance.v4.base.repository.service.wash.bean;

import java.io.Serializable;

/**
 * 洗车订单里的洗车卡
 */
public class WashCardsBean implements Serializable {
    private String id;
    private String name;
    //洗车类型 1：普通洗车 2：精洗
    private String washType;
    //车辆类型
    private String vehicleType;
    //原价
    private String originalPrice;
    //实收
    private String price;

    public String getWashTypeDesc() {
        // Calling equals on the literal keeps a null washType from throwing; any code other than
        // "1" or "2", null included, gives an empty label.
        if ("1".equals(washType)) return "普通洗车";
        if ("2".equals(washType)) return "精洗";
        return "";
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getWashType() { return washType; }
    public void setWashType(String washType) { this.washType = washType; }
    public String getVehicleType() { return vehicleType; }
    public void setVehicleType(String vehicleType) { this.vehicleType = vehicleType; }
    public String getOriginalPrice() { return originalPrice; }
    public void setOriginalPrice(String originalPrice) { this.originalPrice = originalPrice; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
}
