package com.belvevia.formaintenance.module.common.repository.bean;

/**
 * 类描述: 修改技师资料
 */
public class TecherInfoPutResp extends BaseBidServiceResp {
}
