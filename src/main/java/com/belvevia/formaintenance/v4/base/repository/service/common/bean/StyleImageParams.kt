package com.belvevia.formaintenance.v4.base.repository.service.common.bean

data class StyleImageParams(
        // 门店形象照
        var storeDisplay: String?,
        // 门头照
        var storeDoor: String?,
        // 工位区
        var workPosition: String?,
        // 门店环境
        var storeEnvironment: String?,
        // 休息区
        var customerRestArea: String?
)
