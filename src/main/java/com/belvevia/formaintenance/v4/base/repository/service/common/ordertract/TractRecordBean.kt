/*
 * Holds one tracking entry: its service items, text, images, type and creation time.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.ordertract

data class TractRecordBean(
    var recordId: Int,
    var serviceItem: List<String?>?,          //服务项目
    var content: String?,               //记录描述
    var images: List<String?>?,       //图片url
    var type: Int?,                   //记录类型  2 车辆进厂
    var createTime: Long,
)
