/*
 * Holds basic user details; userName and anonymity are the only non-null fields.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class UserInfo(
    var anonymity : Int,
    var userId :  String?,
    var userName : String,
    var userHead : String?,
    var createTime : Long?,
    var tel : String?
)
