/*
 * Read-only order record for a vehicle repair request. It holds the owner's contact details and
 * location, vehicle identifiers, the reported faults grouped by system, the maintenance items and
 * the pricing. Every property is a val with no constructor parameter, so Kotlin code cannot assign
 * any of them. Values can only arrive through reflection-based deserialization. All properties are
 * nullable except description.
 */
package com.belvevia.formaintenance.module.common.repository.bean

class FaultOrderDto {
    val address: String? = null
    val allowContact: Int? = null
    val bidTime: String? = null
    val city: String? = null
    val clySn: String? = null
    val engineSn: String? = null
    val expirationTime: String? = null
    /**
     * Faults nest two levels deep: each FaultData names a system and lists its FaultCode entries.
     */
    val faults: List<FaultData>? = null
    val frameSn: String? = null
    val gps: String? = null
    val id: String? = null
    val image: Array<String>? = null
    val isCly: String? = null
    val isThePrice //是否定价
            : Int? = null
    val maintenanceProject: List<MaintainProjectItem>? = null
    //正常系统
    val normalSystem: Array<String>? = null
    val orderNum: String? = null
    val originalPrice: String? = null
    val plateSn: String? = null
    val price: String? = null
    val province: String? = null
    val realname: String? = null
    val region: String? = null
    val repairMode //维修方式
            : Int? = null
    val repairsItem //组件编码
            : String? = null
    val sex: String? = null
    val state: Int? = null
    val street: String? = null
    val tel: String? = null
    val time: String? = null
    val userName: String? = null
    val vehicleInfo: String? = null
    val vehicleNum: String? = null
    val description = ""
}
