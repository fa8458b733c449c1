package com.belvevia.formaintenance.module.common.repository.bean;

/**
 * 类描述: 修改密码
 */
public class SetPwdResp extends BaseBidServiceResp {
}
