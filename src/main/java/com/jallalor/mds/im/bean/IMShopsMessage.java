/*
 * Carries a shop's picture, name, address, opening hours and ID as a custom message bean, filled
 * in before the message is sent. Four of the five fields can be reached through two accessor pairs
 * each, a business-style name and a shop/work-style name. Both pairs read and write the same
 * field, so a value set through one pair is seen through the other.
 */
package com.jallalor.mds.im.bean;

/**
 * method describe：自定义的商家消息，用在发消息之前
 */
public class IMShopsMessage extends BaseCustomMessage {

    /**
     *商家头像
     */
    private String shopImage;
    /**
     *商家名
     */
    private String shopName;
    /**
     *商家地址
     */
    private String shopAddress;
    /**
     *营业时间
     */
    private String workTime;
    /**
     *商家id
     */
    private String businessID;

    /**
     * Alias of getShopImage and setShopImage below: both pairs use shopImage.
     */
    public String getBusinessImage() {
        return shopImage;
    }

    public void setBusinessImage(String businessImage) {
        this.shopImage = businessImage;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Alias of getShopAddress and setShopAddress, and both pairs use shopAddress.
     */
    public String getAddress() {
        return shopAddress;
    }

    public void setAddress(String address) {
        this.shopAddress = address;
    }

    /**
     * Alias of getWorkTime and setWorkTime: opening hours are stored only in workTime.
     */
    public String getBusinessTime() {
        return workTime;
    }

    public void setBusinessTime(String businessTime) {
        this.workTime = businessTime;
    }

    /**
     * Alias of getBusinessID and setBusinessID, which differ only in the case of the last letter
     * and share businessID.
     */
    public String getBusinessId() {
        return businessID;
    }

    public void setBusinessId(String businessId) {
        this.businessID = businessId;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }


}
