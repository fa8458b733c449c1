package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo

/**
 * Copies id, name and materials only; add and createTime always start at 0.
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
    // Local clock minus server time. A null currentTime counts as 0, so the result is the full
    // local epoch millis.
    return System.currentTimeMillis() - (currentTime ?: 0L)
}

//剩余时间
fun MaintainOrderDto.remainTime(timeDiff: Long): Long {
    // Equals expireTime minus server-corrected now. Example: diff 500, local now 2000, expireTime
    // 5000, so 3500 ms remain.
    return expireTime - System.currentTimeMillis() + timeDiff
}

fun MaintainOrderDto.commonOrderState(): CommonOrderState {
    return CommonOrderState(cancelState, orderState, expireTime, currentTime ?: 0L)
}

fun MaintainOrderDto.commonProjectMessage(): CommonProjectMessage {
    return CommonProjectMessage(
        business = serviceModule.toString(),
        store = (getRepository().businessInfo().value as BusinessInfo?)?.company,
        null,
        totalMaterial = totalMaterial,
        totalHour = totalHour,
        toDoor = toDoor,
        serviceType = serviceType.toString(),
        price = price,
        originalPrice = originalPrice,
        remark = "",
        items = itemList.commonCateItems()
    )
}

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
                commonMaterialItems(project.materials),
                project.price
            )
        )
    }
    // All projects go into one category, which is added even when the list is empty.
    mutableList.add(CommonCateItem("项目", 0, items))
    return mutableList
}
