/*
 * Serializable vehicle part of a wash order, made only of text fields, so it can travel through an
 * Intent inside WashOrderBean.
 */
package com.belvevia.formaintenance.v4.base.repository.service.wash.bean;

import java.io.Serializable;

/**
 * 洗车订单的车辆信息
 */
public class WashVehicleInfo implements Serializable {
    //车型图片
    private String image;
    //车牌号
    private String vehicleNum;
    private String vehicleType;
    //里程（KM）
    private String mileage;

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getVehicleNum() { return vehicleNum; }
    public void setVehicleNum(String vehicleNum) { this.vehicleNum = vehicleNum; }
    public String getVehicleType() { return vehicleType; }
    public void setVehicleType(String vehicleType) { this.vehicleType = vehicleType; }
    public String getMileage() { return mileage; }
    public void setMileage(String mileage) { this.mileage = mileage; }
}
