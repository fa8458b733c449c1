/*
 * Builds the option lists for a filter panel as FilterBean entries and turns chosen entries back
 * into comma-joined request strings. Preselection comes from comma-separated code strings passed
 * in by the caller. Branch history is kept as a JSON string through JBTSharedFileUtils and parsed
 * into a HistoryBranchBean: saveHistoryBranches puts the newest branches first, and
 * getHistoryBranches reads them back, marks those also present in a given list as selected and
 * returns at most 12. The FilterParams extensions join codes into request values, and the list
 * extensions reset select flags to match a new choice.
 */
package com.belvevia.formaintenance.widget.bingdingfilterview

import cn.qqtheme.framework.utils.JBTSharedFileUtils

import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.constant.OfferState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.jallalor.arch.common.extension.fromJson
import com.jallalor.arch.common.extension.toJson

import org.greenrobot.eventbus.EventBus

/**
 * Returns the states in a fixed order, not the input order; a state is selected when its value
 * equals one of the comma-separated pieces exactly, so "a,b" selects only the states whose value
 * is "a" or "b".
 */
fun getDefBiddingStates(biddingStatesStr:String,isOrder:Boolean):List<FilterBean>{
    val biddingStates = biddingStatesStr.split(",")
    val tempStates = mutableListOf<OfferState>()
    val biddingSates = mutableListOf<FilterBean>()
    // Non-order lists get four states and order lists get five.
    if(!isOrder) {
        tempStates.add(OfferState.WaitingChoice)
        tempStates.add(OfferState.Mine)
        tempStates.add(OfferState.Robbed)
        tempStates.add(OfferState.Cancel)
    }else {
        tempStates.add(OfferState.WaitService)
        tempStates.add(OfferState.WaitPay)
        tempStates.add(OfferState.WaitEvaluation)
        tempStates.add(OfferState.Done)
        tempStates.add(OfferState.Refund)
    }
    for (state in tempStates){
        biddingSates.add(FilterBean(code = state.value,name=state.stateName,select = biddingStates.contains(state.value)))
    }
    return biddingSates
}

/**
 * Always returns the same four entries in the same order, and only their select flags depend on
 * the input.
 */
fun getDefBiddingServiceModules(serviceModulesStr:String):List<FilterBean>{
    val serviceModules = serviceModulesStr.split(",")
    var hasRepairBid = false
    var hasMaintainBid = false
    var hasInsuranceBid = false
    var hasRepairFixed = false
    // The else-if chain puts each piece into at most one flag, and the first matching test wins.
    for (serviceModule in serviceModules){
        if(ServiceModule.isRepair(serviceModule)&&ServiceModule.isBid(serviceModule)){
            hasRepairBid = true
        }else if(ServiceModule.isMaintain(serviceModule)&&ServiceModule.isBid(serviceModule)){
            hasMaintainBid = true
        }else if(ServiceModule.isInsurance(serviceModule)&&ServiceModule.isBid(serviceModule)){
            hasInsuranceBid = true
        }else if(ServiceModule.isRepair(serviceModule)&&ServiceModule.isFixed(serviceModule)){
            hasRepairFixed = true
        }
    }
    val defPositions = mutableListOf<FilterBean>(

    )
    defPositions.add(FilterBean("1001", "维修竞价",hasRepairBid))
    defPositions.add(FilterBean("1004", "保养竞价",hasMaintainBid))
    defPositions.add(FilterBean("1002", "车险竞价",hasInsuranceBid))
    defPositions.add(FilterBean("2001", "维修定价",hasRepairFixed))
    return defPositions
}


fun getServiceModes(serviceMode:String):List<FilterBean>{
    // These are substring checks on the whole string, not on split pieces, so for "0,2" the first
    // and third entries are selected.
    val hasStoreService = serviceMode.contains("0")
    val hasDoorService = serviceMode.contains("1")
    val hasPickupService = serviceMode.contains("2")
    val defPositions = mutableListOf<FilterBean>(

    )
    defPositions.add(FilterBean("0", "到店服务",hasStoreService))
    defPositions.add(FilterBean("1", "上门服务",hasDoorService))
    defPositions.add(FilterBean("2", "上门取车",hasPickupService))
    return defPositions
}

/**
 * Returns an empty list when nothing has been stored.
 */
fun getHistoryBranches(branches:List<FilterBean>?):List<FilterBean>{
    val historyBranchsStr = JBTSharedFileUtils.getHistoryBranchs()
    if(historyBranchsStr.isNullOrEmpty()){
        return mutableListOf()
    }else{
        val historyBranchs = historyBranchsStr.fromJson(HistoryBranchBean::class.java)
        val resultBranches = mutableListOf<FilterBean>()
        for (his in historyBranchs.list){
            if(branches != null) {
                for(branch in branches){
                    if(branch.code == his.code){
                        // The select flag is set on the objects just parsed from JSON, and nothing
                        // is written back to storage.
                        his.select = true
                    }
                }
            }
            // The cap is checked after marking, and the loop still walks the whole stored list.
            if(resultBranches.size < 12) {
                resultBranches.add(his)
            }
        }
        return resultBranches
    }

}

/**
 * Each code is a "field direction" sort clause that getOrderBysParams joins into the order-by
 * value.
 */
fun getDistance():List<FilterBean>{
    val beans = mutableListOf<FilterBean>()
    beans.add(FilterBean(code="distance asc",name = "近",select = false))
    beans.add(FilterBean(code="distance desc",name = "远",select = false))
    return beans
}

fun getCreateTime():List<FilterBean>{
    val beans = mutableListOf<FilterBean>()
    beans.add(FilterBean(code="createTime desc",name = "最近",select = false))
    beans.add(FilterBean(code="createTime asc",name = "最早",select = false))
    return beans
}

/**
 * Moves the given branches to the front of the stored history. For example, stored [A,B] saved
 * with [B,C] drops B to give [A], then inserts B at 0 to give [B,A], then C at 0 to give [C,B,A],
 * so the last item passed ends up first.
 */
fun saveHistoryBranches(branches:List<FilterBean>){
    val historyBranchsStr = JBTSharedFileUtils.getHistoryBranchs()
    // A missing stored value starts a new empty history.
    val historyBranchs = historyBranchsStr?.fromJson(HistoryBranchBean::class.java)
        ?: HistoryBranchBean(arrayListOf())
    val mHistoryBranches = historyBranchs.list
    val iterator = mHistoryBranches.iterator()
    while (iterator.hasNext()) {
        val item = iterator.next()
        for(branch in branches){
            if(branch.code == item.code){
                iterator.remove()
            }
        }
    }
    for(branch in branches){
        // This clears select on the caller's own objects before they are stored.
        branch.select = false
        mHistoryBranches.add(0,branch)
    }
    // The stored list is not trimmed here, and only getHistoryBranches limits what it returns to
    // 12.
    JBTSharedFileUtils.setHistoryBranchs(historyBranchs.toJson())
}

fun clearHistoryBranchs(){
    JBTSharedFileUtils.setHistoryBranchs("")
    // Posts a null-payload "bidBranchesClear" event so subscribers can react to the cleared
    // history.
    EventBus.getDefault().post(EvenTag("bidBranchesClear", null))
}

/**
 * Joins codes with commas and no leading separator: codes "1001" and "2001" give "1001,2001", and
 * an empty list gives "". The next three functions follow the same pattern.
 */
fun FilterParams.getServiceModuleParams() : String{
    var serviceModuleCode = ""
    for (loc in this.serviceModules){
        serviceModuleCode += if(serviceModuleCode.isNotEmpty()) ","  + loc.code  else loc.code
    }
    return serviceModuleCode
}

fun FilterParams.getServiceModeParams() : String{
    var serviceModeCode = ""
    for (loc in this.serviceModes){
        serviceModeCode += if(serviceModeCode.isNotEmpty()) ","  + loc.code  else loc.code
    }
    return serviceModeCode
}

fun FilterParams.getBranchParams() : String{
    var branchesCode = ""
    for (branch in this.vehicleBrands){
        branchesCode += if(branchesCode.isNotEmpty()) ","  + branch.code  else branch.code
    }
    return branchesCode
}

fun FilterParams.getBiddingState() : String{
    var stateCode = ""
    for (state in this.state){
        stateCode += if(stateCode.isNotEmpty()) ","  + state.code  else state.code
    }
    return stateCode
}

/**
 * Distance clauses come before time clauses, for example "distance asc,createTime desc".
 */
fun FilterParams.getOrderBysParams() : String{
    var orderBysCode = ""
    for (distance in this.distance){
        orderBysCode += if(orderBysCode.isNotEmpty()) ","  + distance.code  else distance.code
    }
    for (createTime in this.createTime){
        orderBysCode += if(orderBysCode.isNotEmpty()) ","  + createTime.code  else createTime.code
    }
    return orderBysCode
}

/**
 * Matches by name, not code. Every entry is reset first, so entries missing from newList end up
 * unselected.
 */
fun List<FilterBean>.updateFilterListSelectState(newList:List<FilterBean>){
    for(filterBean in this){
        filterBean.select = false
        for(newBean in newList){
            if(filterBean.name == newBean.name){
                filterBean.select = true
            }
        }
    }
}

/**
 * First appends the newList entries whose code is not yet present, adding the same objects rather
 * than copies. It then sets select on every entry by name, so this list [A] with newList [B]
 * becomes [A unselected, B selected].
 */
fun MutableList<FilterBean>.updateBranchListSelect(newList:List<FilterBean>){
    for (newBean  in newList){
        val tempBranch = find {
            it.code == newBean.code
        }
        if(tempBranch == null){
            add(newBean)
        }
    }
    for(filterBean in this){
        filterBean.select = false
        for(newBean in newList){
            if(filterBean.name == newBean.name){
                filterBean.select = true
            }
        }
    }
}
