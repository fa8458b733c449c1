/*
 * Groups description templates into universal and business lists; either may be null, and
 * totalList merges them.
 */
package com.belvevia.formaintenance.v4.base.repository.service.discountservice

data class DescModelTotalList(
        var universalTemplate: List<DescModel>?,
        var businessTemplate: List<DescModel>?
)
