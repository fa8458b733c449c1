package com.belvevia.formaintenance.v4.base.repository.service.common.bean

class BusinessInfoResp : BaseBidServiceResp() {
    /**
     * Starts null and stays null unless set, so readers must handle a response without business
     * info.
     */
    var businessInfo: BusinessInfo? = null
}
