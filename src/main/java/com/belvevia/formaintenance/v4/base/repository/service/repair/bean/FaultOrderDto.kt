/*
 * Order record with camel-case names, each field defaulting to null; toRepairOrder copies these
 * fields into a RepairOrder, which is Serializable where this class is not.
 */
package com.belvevia.formaintenance.v4.base.repository.service.repair.bean

class FaultOrderDto {
    val address: String? = null
    val allowContact: Int? = null
    val bidTime: String? = null
    val city: String? = null
    val clySn: String? = null
    val engineSn: String? = null
    val expirationTime: String? = null
    /**
     * toRepairOrder hands this same list reference to the RepairOrder, not a copy;
     * faultSystemCount and faultCodeCount read it there.
     */
    val faults: List<FaultData>? = null
    val frameSn: String? = null
    val gps: String? = null
    val id: String? = null
    val image: Array<String>? = null
    val isCly: String? = null
    val isThePrice: Int? = null
    val maintenanceProject: List<RepairProjectItem>? = null
    val normalSystem: Array<String>? = null
    val orderNum: String? = null
    val originalPrice: String? = null
    val plateSn: String? = null
    val price: String? = null
    val province: String? = null
    val realname: String? = null
    val region: String? = null
    val repairMode: Int? = null
    val repairsItem: String? = null
    val sex: String? = null
    val state: Int? = null
    val street: String? = null
    val tel: String? = null
    val time: String? = null
    val userName: String? = null
    val vehicleInfo: String? = null
    val vehicleNum: String? = null
    /**
     * The only non-null field, defaulting to empty, so RepairOrder.description always receives a
     * String even when no description was set.
     */
    val description: String = ""
}
