package com.belvevia.formaintenance.module.main.order.bidding

import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder

/**
 * success receives the orders of the requested page; error receives a message string.
 */
interface IOrderPresenter{
    /**
     * 获取订单数据列表
     * @param guid 用户的唯一标识
     * @param status	按页查询，明确要查询的页数
     * @param username <p>当前登陆的用户名</p>
     * @param is_the_price <p>筛选一口价</p>
     * 筛选一口价 0 (查询竞价),1(查询一口价)
     * @param state <p>订单状态筛选</p>
     */
    fun getOrderList(guid:String,
                    status:Int,
                    username: String,
                    is_the_price:String,
                    state:String,
                    success: (List<RepairOrder>?) -> Unit,
                    error: (String?) -> Unit
    )
}
