/*
 * Holds an id, a drawable resource id and a name for one business type entry.
 */
package com.belvevia.formaintenance.module.common.repository.bean

/**
 * 描述：企业类型数据
 */
class BusinessBean(id:Int,drawableId:Int,name:String){
    var id: Int? = null
    var drawableId: Int? = null
    var name: String? = null

    init {
        this.id=id
        this.drawableId=drawableId
        this.name=name
    }

}
