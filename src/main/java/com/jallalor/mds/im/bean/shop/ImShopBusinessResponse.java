/*
 * Response holder whose fields are only read here, through getters; success is decided by isOk
 * alone.
 */
package com.jallalor.mds.im.bean.shop;

/**
 * method describe：商家信息（ims.bid.getBusinessInfo）的返回，result 为 "10000" 表示成功
 */
public class ImShopBusinessResponse {
    private String result;
    private String message;
    private IMBusinessInfo businessInfo;

    /**
     * A null result, or any other value, gives false.
     */
    public boolean isOk() {
        return "10000".equals(result);
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public IMBusinessInfo getBusinessInfo() {
        return businessInfo;
    }
}
