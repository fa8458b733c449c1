/*
 * Plain getter-and-setter model of one wash order as the server sends it, in which any field may
 * be null, including the card list and the vehicle. Java serialization needs the whole object
 * graph to be serializable to pass through an Intent. The nested WashCardsBean and WashVehicleInfo
 * both implement Serializable for that reason.
 */
package com.belvevia.formaintenance.v4.base.repository.service.wash.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 洗车订单；经 Intent 以 Serializable 传给订单详情页
 */
public class WashOrderBean implements Serializable {
    private String id;
    private String userName;
    private String category;
    private String businessId;
    //洗车卡，详情只显示第一张
    private List<WashCardsBean> carwashCard;
    private WashVehicleInfo vehicleInfo;
    //原价
    private String originalPrice;
    //实收
    private String price;
    //预约到店时间 "yyyy-MM-dd HH:mm"
    private String arriveTime;
    private String tel;
    //订单号
    private String ordernum;
    private String createTime;
    private String payType;
    //订单状态
    private Integer orderState;
    //拒绝/退款原因
    private String reason;
    private String refundTime;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getBusinessId() { return businessId; }
    public void setBusinessId(String businessId) { this.businessId = businessId; }
    /**
     * Returns the stored list itself, so changes made through it show up in the bean.
     */
    public List<WashCardsBean> getCarwashCard() { return carwashCard; }
    public void setCarwashCard(List<WashCardsBean> carwashCard) { this.carwashCard = carwashCard; }
    public WashVehicleInfo getVehicleInfo() { return vehicleInfo; }
    public void setVehicleInfo(WashVehicleInfo vehicleInfo) { this.vehicleInfo = vehicleInfo; }
    public String getOriginalPrice() { return originalPrice; }
    public void setOriginalPrice(String originalPrice) { this.originalPrice = originalPrice; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getArriveTime() { return arriveTime; }
    public void setArriveTime(String arriveTime) { this.arriveTime = arriveTime; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getOrdernum() { return ordernum; }
    public void setOrdernum(String ordernum) { this.ordernum = ordernum; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getPayType() { return payType; }
    public void setPayType(String payType) { this.payType = payType; }
    public Integer getOrderState() { return orderState; }
    public void setOrderState(Integer orderState) { this.orderState = orderState; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    public String getRefundTime() { return refundTime; }
    public void setRefundTime(String refundTime) { this.refundTime = refundTime; }
}
