/*
 * Response that adds one BusinessInfo payload to the BID status handling inherited from
 * BaseBidServiceResp.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

/**
 * 经销商信息响应
 */
public class BusinessInfoResponse extends BaseBidServiceResp {
    private BusinessInfo businessInfo;

    public BusinessInfo getBusinessInfo() {
        return businessInfo;
    }

    public void setBusinessInfo(BusinessInfo businessInfo) {
        this.businessInfo = businessInfo;
    }
}
