package com.belvevia.formaintenance.module.common.repository.bean;

/**
 * The standard maintenance items (ims.maintain.loadItems).
 */
public class LoadItemResp extends MaintainItemsResp {
}
