/*
 * Plain data that pairs a service module string with its content string; either may be null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common

data class FeatureBean(
    val serviceModule: String?,
    val content: String?
)
