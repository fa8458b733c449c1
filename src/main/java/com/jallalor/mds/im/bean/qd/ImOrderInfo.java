/*
 * Plain holder for four order strings (serviceModule, bindingNum, offerId, orderNum), each read
 * and written through its own getter and setter; nothing is checked or derived, so any field may
 * be null.
 */
package com.jallalor.mds.im.bean.qd;

/**
 * method describe：聊天页订单卡片的订单，随 "functionBidding" 事件交给首页打开订单
 */
public class ImOrderInfo {
    /**
     * All fields start null and stay so until set.
     */
    private String serviceModule;
    private String bindingNum;
    private String offerId;
    private String orderNum;

    public String getServiceModule() {
        return serviceModule;
    }

    public void setServiceModule(String serviceModule) {
        this.serviceModule = serviceModule;
    }

    public String getBindingNum() {
        return bindingNum;
    }

    public void setBindingNum(String bindingNum) {
        this.bindingNum = bindingNum;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
