/*
 * Extension functions that turn a maintenance order into quote and display models and work out its
 * countdown. The timing functions go together: timeDiff gives the offset between the local clock
 * and the order's currentTime, and that offset must be passed to remainTime. commonOrderState and
 * commonProjectMessage copy order fields into shared models. commonProjectMessage also reads the
 * company from the repository's businessInfo. The project list becomes common category items
 * through commonCateItems.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.getRepository

/**
 * Builds one MaintainProjectItem per itemList entry, in order, with add and createTime fixed at 0
 * and materials passed through as they are. An empty itemList gives an empty list.
 */
fun MaintainOrderDto.tansformationQuoteProjects(): MutableList<MaintainProjectItem> {
    val mutableList = mutableListOf<MaintainProjectItem>()
    itemList.forEach {
        mutableList.add(
            MaintainProjectItem(
                it.id,
                it.name,
                0,
                0,
                it.materials
            )
        )
    }
    return mutableList
}

//时间差，毫秒
fun MaintainOrderDto.timeDiff(): Long {
    // With a missing currentTime the subtrahend is 0, so the result is the whole local epoch time.
    // Example: local 1000 and server 900 give 100.
    return System.currentTimeMillis() - (currentTime ?: 0L)
}

//剩余时间
fun MaintainOrderDto.remainTime(timeDiff: Long): Long {
    // Computes expireTime minus the local time corrected by the offset. Example: expireTime 5000,
    // local 1100, offset 100 gives 4000. The result goes negative after expiry and is not clamped.
    return expireTime - System.currentTimeMillis() + timeDiff
}

fun MaintainOrderDto.commonOrderState(): CommonOrderState {
    // A null currentTime is passed on as 0L.
    return CommonOrderState(cancelState, orderState, expireTime, currentTime ?: 0L)
}

fun MaintainOrderDto.commonProjectMessage(): CommonProjectMessage {
    // company is null when businessInfo holds no value, and description is always empty.
    // serviceModule and serviceType are passed as the string form of their Int codes.
    return CommonProjectMessage(
        serviceModule = serviceModule.toString(),
        company = getRepository().businessInfo().value?.company,
        null,
        totalMaterial = totalMaterial,
        totalHour = totalHour,
        visitPrice = toDoor,
        serviceMode = serviceType.toString(),
        price = price,
        originalPrice = originalPrice,
        description = "",
        itemList = itemList.commonCateItems()
    )
}

/**
 * Puts every project into one category labelled "项目" with 0 as its number. An empty list still
 * yields one category with no items.
 */
fun List<MaintaiProject>.commonCateItems(): MutableList<CommonCateItem> {
    val mutableList = mutableListOf<CommonCateItem>()
    val items = mutableListOf<CommonProjectItem>()
    forEach { project ->
        items.add(
            CommonProjectItem(
                project.id,
                project.name,
                0,
                0,
                project.materials.commonMaterialItems(),
                project.price
            )
        )
    }
    mutableList.add(CommonCateItem("项目", 0, items))
    return mutableList
}

/**
 * currentTime and expireTime are compared with System.currentTimeMillis, so they are taken as
 * epoch milliseconds.
 */
data class MaintainOrderDto(
    /**
     * 竞价单号
     */
    var biddingNumber: String?,
    /**
     * 报价单ID
     */
    var offerId: String?,
    var orderNum: String,
    /*****************  金额相关start ************* */
    var title: String,
    var price: String,
    /**
     * 上门费
     */
    var toDoor: String,
    /**
     * 运费
     */
    var freight: String,
    var serviceCharge: String,
    /**
     * 服务费说明
     */
    var serviceChargeExplain: String,
    var returnMoney: String,
    /*****************  金额相关end ************* */
    /**
     * 1: 车主服务 2: 问题维修 3: 只供配件 4:拖车救援
     */
    var serviceType: Int,
    /**
     * 1: 车主支付 2: 服务商结算
     */
    var payMode: Int,

    var invoiceType: Int,
    /**
     * 写入时间 做为下单时间
     */
    var createTime: Long,
    /**
     * 订单状态值 拖车订单新增 待服务商确认  服务商已接单 拖车中  已送达
                    10 待车主付款 20 待车主勾选 30 待服务商接单 40 服务中 50待车主评价 60 已完成
    拖车订单新增
    10 待车主付款 20 待车主勾选 30 待服务商接单 40被拒绝 50 拖车中 60 已送达
     */
    var orderState: Int,
    /**
     * 取消 订单状态值
     */
    var cancelState: Int,
    /**
     * 退款状态
     */
    var refundState: Int,
    /**
     *退款时间
     */
    var refundTime: Long,
    /**
     * 取消原因
     */
    var reason: String,

    var serviceModule: Int,
    /**
     * 上门时间
     */
    var arriveTime: String?,
    var maintainOrder: String?,
    /**
     * 当前时间
     */
    var currentTime: Long?,
    /**
     * 支付的过期时间 后期订单的过期时间
     */
    var expireTime: Long,
    /**
     * 原价
     */
    var originalPrice: String,
    /**
     * 服务类别列表
     */
    var itemList: MutableList<MaintaiProject>,
    /**
     * 用户地址
     */
    var userAddress: UserAddress,
    var allowContact: Int,
    var tel: String,
    /**
     * 定位之后的经纬度
     */
    var gps: String?,
    /**
     * 总材料费
     */
    var totalMaterial: String,
    /**
     * 工时总费用
     */
    var totalHour: String,
    /**
     * 车辆信息
     */
    var vehicleInfo: VehicleInfoDto?,
    /**
     * 是否有维修跟踪信息
     */
    var repairTrack: Boolean,
    /**
     * 车主信息对象
     */
    var carOwnerInfo: CarOwnerInfo?,

    )
