package com.belvevia.formaintenance.v4.base.repository.service.maintain.bean

import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial

/**
 * 保养方案
 */
data class MaintainSchemeProject(var isElect:Int?,
                                 var din: String?,
                                 var dms :ArrayList<MaintainSchemeProjectMaterial>?,
                                 var add:Int?,
                                 var isOpenList :Boolean, //展开与收起
                                 var maintainSchemeCateBeanMin: String?,
                                 var  maintainSchemeCateBeanMit:String?
                              )
