/*
 * Holds the fields of a custom location message as a plain bean extending BaseCustomMessage: a
 * place name, a detailed address, latitude and longitude, the map zoom, a map thumbnail URL and a
 * type number. Each field is read and written only through its own getter and setter. Nothing is
 * validated, so the numeric fields stay at zero and the strings stay null until they are set.
 */
package com.jallalor.mds.im.bean;

/**
 * method describe：自定义地址消息
 */
public class IMLocationMessage extends BaseCustomMessage {

    /**
        地址名称

     */
    private String pointName;
    /**
        详细地址

     */
    private String addressStr;
    /**
        纬度

     */
    private double latitude;
    /**
        经度

     */
    private double longititude;
    /**
        定位时地图的缩放值

     */
    private float zoomMap;
    /**
        定位时地图的地图截屏缩略图

     */
    private String imageURL;
    /**
        自定义消息类型（位置为 513），与消息的 customType 一致

     */
    private int typeNum;

    /**
     * typeNum is never filled in by this class, so whoever builds the message must set it to match
     * the message's custom type.
     */
    public int getTypeNum() {
        return typeNum;
    }

    public void setTypeNum(int typeNum) {
        this.typeNum = typeNum;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getAddressStr() {
        return addressStr;
    }

    public void setAddressStr(String addressStr) {
        this.addressStr = addressStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * The getter and setter keep the field's spelling, so renaming either one changes the bean
     * property name that callers and mappers see.
     */
    public double getLongititude() {
        return longititude;
    }

    public void setLongititude(double longititude) {
        this.longititude = longititude;
    }

    public float getZoomMap() {
        return zoomMap;
    }

    public void setZoomMap(float zoomMap) {
        this.zoomMap = zoomMap;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
