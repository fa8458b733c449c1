/*
 * Response wrapper carrying a nullable mutable list of BusinessReservation entries.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

data class BusinessReservationResp(
        var data: MutableList<BusinessReservation>?
): BaseV4Resp()
