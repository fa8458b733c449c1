/*
 * Carries one page of MaintainOrder records inside a BaseV1Resp, with paging flags and counters
 * kept in the nested DataBean.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder

/**
 * 描述：企业订单列表响应数据 闪电销工单
 */
class BusinessListOrderResp(var data: DataBean? = null) : BaseV1Resp() {
    /**
     * Paging state for the order list; flags default to false, counters to 0, and list to null
     * when absent.
     */
    class DataBean {
        var isHasFirst = false

        var isHasLast = false

        var isHasNext = false

        var isHasPre = false

        var list: List<MaintainOrder>? = null

        var pageIndex = 0

        var pageSize = 0

        var startPos = 0

        var totalCount = 0

        var totalPageCount = 0
    }
}
