package com.belvevia.formaintenance.module.common.repository.bean;

/**
 * 类描述: 上传技师风采图片
 */
public class TechMienImgPutResp extends BaseBidServiceResp {
}
