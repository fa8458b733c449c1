package com.belvevia.formaintenance.module.common.repository.bean;

/**
 * The items saved on a scheme (ims.maintain.loadSchemeItem).
 */
public class LoadSchemeItemResp extends MaintainItemsResp {
}
