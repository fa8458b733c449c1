package com.belvevia.formaintenance.module.common.repository.bean;

/**
 * 类描述: 报价、重新报价 (bid/Service 11, 59)
 */
public class SubmitBiddingResp extends BaseBidServiceResp {
}
