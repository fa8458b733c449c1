/*
 * Mutable holder for a nullable description string and a nullable image URL.
 */
package com.belvevia.formaintenance.v4.base.repository.service.discountservice

data class RichJson(var descriptionStr: String?, var imageURL: String?)
