/*
 * Serializable holder for three nullable counts: browses, orders and detections.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import java.io.Serializable

class StatisticalDataBean : Serializable{
    var browseAmount: Int? = null
    var orderCount: Int? = null
    var detectCount: Int? = null
}
