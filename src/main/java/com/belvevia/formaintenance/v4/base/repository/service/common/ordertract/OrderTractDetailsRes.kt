/*
 * Carries an order's tracking detail as the nullable data of a BaseV4Resp.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.ordertract

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class OrderTractDetailsRes(
        var data: OrderTractDetailBean?
) : BaseV4Resp()
