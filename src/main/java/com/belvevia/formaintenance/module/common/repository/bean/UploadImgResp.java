package com.belvevia.formaintenance.module.common.repository.bean;

/**
 * 类描述: 上传图片 (bid/Service)
 */
public class UploadImgResp extends BaseBidServiceResp {
}
