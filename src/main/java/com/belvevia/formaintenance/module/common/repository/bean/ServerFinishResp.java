package com.belvevia.formaintenance.module.common.repository.bean;

/**
 * 类描述: 竞价订单结单 (bid/Service 36)
 */
public class ServerFinishResp extends BaseBidServiceResp {
}
