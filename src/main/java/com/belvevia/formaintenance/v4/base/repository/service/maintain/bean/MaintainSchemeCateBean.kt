package com.belvevia.formaintenance.v4.base.repository.service.maintain.bean

/**
 * 保养方案
 */
data class MaintainSchemeCateBean(val min: String?, //下限
                              val mit: String?, //上限
                               var dis :ArrayList<MaintainSchemeProject>?,
                               var openList :Boolean,//0-默认，1-选中
                               var canSubmit :Boolean//0-默认不能提交，1-可以提交
                              )
