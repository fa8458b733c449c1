/*
 * Store category codes 0 to 7, with Chinese display names; category is mutable and shared by all
 * users.
 */
package com.belvevia.formaintenance.module.common.enumdef

enum class CategoryMode(val vaule:Int,var category:String) {
    FACTORY(0,"工厂店"),
    QUICK_REPAIR(1,"快修店"),
    S_4(2,"4S店"),
    CHAIN(3,"连锁店"),
    SPECIALIZE(4,"专修店"),
    REPAIR(5,"维修店"),
    GENERAL(6,"综合店"),
    FLAGSHIP(7,"旗舰店"),
}
