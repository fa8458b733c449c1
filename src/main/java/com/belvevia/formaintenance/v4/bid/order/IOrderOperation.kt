/*
 * Lists the commands an order row can trigger, such as contacting the owner, navigating, quoting,
 * grabbing, viewing details, cancelling, deleting, settling and requesting evaluation.
 */
package com.belvevia.formaintenance.v4.bid.order

/**
 * Each method takes the caller's IOrderOperationContext and returns Unit, so any outcome must
 * reach the caller through that context or side effects.
 */
interface IOrderOperation {
    fun repairTract(context: IOrderOperationContext) //施工确认
    fun contact(context: IOrderOperationContext) //联系车主
    fun statement(context: IOrderOperationContext) //索赔结算
    fun evaluation(context: IOrderOperationContext) //请求评价
    fun orderDetails(context: IOrderOperationContext) //订单详情
    fun offerDetails(context: IOrderOperationContext) //查看报价
    fun quote(context: IOrderOperationContext) //我要接单
    fun grab(context: IOrderOperationContext) //抢单
    fun biddingDetails(context: IOrderOperationContext) //查看报价详情
    fun reQuote(context: IOrderOperationContext) //再次报价
    fun navi(context: IOrderOperationContext) //导航
    fun cancelQuote(context: IOrderOperationContext) //撤销报价
    fun deleteOrder(context: IOrderOperationContext)//删除订单
    fun deleteOffer(context: IOrderOperationContext)//删除报价
    fun cancleOrder(context: IOrderOperationContext)//取消订单
    fun refundDetail(context: IOrderOperationContext)//售后记录
}
