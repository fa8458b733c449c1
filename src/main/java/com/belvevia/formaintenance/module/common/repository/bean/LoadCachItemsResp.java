package com.belvevia.formaintenance.module.common.repository.bean;

/**
 * The items saved at the last step of an unfinished scheme.
 */
public class LoadCachItemsResp extends MaintainItemsResp {
}
