package com.belvevia.formaintenance.module.common.repository.bean;

/**
 * The items of a new scheme as saved, with their ids (ims.maintain.addSchemeItem).
 */
public class AddSchemeItemResp extends MaintainItemsResp {
}
