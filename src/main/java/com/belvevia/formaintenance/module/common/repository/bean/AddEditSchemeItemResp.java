package com.belvevia.formaintenance.module.common.repository.bean;

/**
 * The items of an edited scheme as saved, with their ids (ims.maintain.addEditSchemeItem).
 */
public class AddEditSchemeItemResp extends MaintainItemsResp {
}
