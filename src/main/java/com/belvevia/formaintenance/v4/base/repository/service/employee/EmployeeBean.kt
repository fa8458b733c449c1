/*
 * Holds one employee record; staffId is fixed once built, while every other field can be
 * reassigned afterwards.
 */
package com.belvevia.formaintenance.v4.base.repository.service.employee

data class EmployeeBean(
    val staffId: Int,
    var nickName:String?,
    var headerImage:String?,
    var userName: String,
    var role: String,
    var roleDesc: String?,
    var state: Int,
    var stateDesc: String?,
    var optionBtn:String?,
    var optionBtnDesc:String?,
    var serviceStaff:Int?,
    var createTime: Long,
    var isShowService: Int,
)
