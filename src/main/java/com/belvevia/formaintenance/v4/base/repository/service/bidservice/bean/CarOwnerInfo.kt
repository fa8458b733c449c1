/*
 * Carries one car owner's profile details and a nullable membership flag as mutable data.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class CarOwnerInfo(var username: String?, var linkman: String?, var contact: String?, var sex: String?, var headImage: String?,var member:Boolean?)
