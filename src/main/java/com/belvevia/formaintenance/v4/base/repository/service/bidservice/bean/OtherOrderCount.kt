/*
 * Pairs a type code with its waiting and today order counts.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

 data class OtherOrderCount(var type:Int,
                            var waitingCount:Int,
                            var todayCount:Int) {
}
