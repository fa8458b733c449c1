package com.belvevia.formaintenance.module.common.repository.bean;

/**
 * 类描述: 提交免费检测预约码 (bid/Service 52)
 */
public class SubmitFreeDetectionCodeResp extends BaseBidServiceResp {
}
