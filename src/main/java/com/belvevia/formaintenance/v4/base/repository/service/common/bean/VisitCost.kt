/*
 * Aliases the IM module's visit-cost types so both modules use the same classes.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

/**
 * 上门费设置，与 IM 模块同一个 bean
 */
typealias VisitCost = com.jallalor.mds.im.bean.VisitCost

typealias VisitCostType = com.jallalor.mds.im.bean.VisitCostType
