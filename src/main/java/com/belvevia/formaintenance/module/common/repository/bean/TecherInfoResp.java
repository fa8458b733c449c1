package com.belvevia.formaintenance.module.common.repository.bean;

/**
 * 类描述: 修改技师手机号
 */
public class TecherInfoResp extends BaseBidServiceResp {
}
