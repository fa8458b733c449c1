/*
 * Converts style images and profile fields between the forms the code passes around.
 * buildStyleImageParams folds a StyleImage list into five slots by imageType, and
 * buildStyleImageList turns those slots back into a list. The getShop and getTech lookups pick
 * single images by styleType and imageType, and the remaining extensions turn profile strings into
 * enum ints, a shop level or a role label.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import com.belvevia.formaintenance.module.common.enumdef.CategoryMode
import com.belvevia.formaintenance.module.common.enumdef.RepiarMode
import com.belvevia.formaintenance.module.common.widget.AuthPicInfo
import com.jallalor.arch.common.extension.safeInt

/**
 * Response wrapper whose businessInfo stays null until a value is assigned.
 */
class BusinessInfoResp : BaseBidServiceResp() {
    var businessInfo: BusinessInfo? = null
}

/**
 * Counts the slots holding non-blank text, from 0 to 5, and appends a fixed suffix; with only
 * storeDisplay and storeDoor set the result is "2张图片".
 */
fun StyleImageParams.countStyleImages(): String{
    var count = 0

    if(storeDisplay.isNullOrBlank().not()) count++
    if(storeDoor.isNullOrBlank().not()) count++
    if(workPosition.isNullOrBlank().not()) count++
    if(storeEnvironment.isNullOrBlank().not()) count++
    if(customerRestArea.isNullOrBlank().not()) count++
    return "${count}张图片"

}

// image types: 10 main, 20 door, 30 station, 40 environment, 50 rest area
fun List<StyleImage>.buildStyleImageParams(): StyleImageParams {
    // An empty list leaves every slot null, and styleType is never read, so shop and technician
    // entries fill the same slots.
    var storeDisplay:String? = null
    var storeDoor:String? = null
    var workPosition:String? = null
    var storeEnvironment:String? = null
    var customerRestArea:String? = null
    for (styleImage in this) {
        // When two entries share an imageType the later one wins; unknown types are skipped.
        when (styleImage.imageType) {
            10 -> {
                storeDisplay = styleImage.styleImage
            }
            20 -> {
                storeDoor = styleImage.styleImage
            }
            30 -> {
                workPosition = styleImage.styleImage
            }
            40 -> {
                storeEnvironment = styleImage.styleImage
            }
            50 -> {
                customerRestArea = styleImage.styleImage
            }
            else -> {
            }
        }
    }
    return StyleImageParams(storeDisplay,storeDoor,workPosition,storeEnvironment,customerRestArea)
}

/**
 * Rebuilds entries in imageType order 10 to 50, skipping null or blank slots, with styleType 1,
 * zero ids and verifyState 0; feeding the result to buildStyleImageParams returns the non-blank
 * values.
 */
fun StyleImageParams.buildStyleImageList(): List<StyleImage>{
    val result = mutableListOf<StyleImage>()
    if(storeDisplay.isNullOrBlank().not()){
        result.add(StyleImage(
            id = 0,
            businessId = "",
            userId = 0,
            styleImage = this.storeDisplay!!,
            styleType = 1,
            imageType = 10,
            verifyState = 0))
    }
    if(storeDoor.isNullOrBlank().not()){
        result.add(StyleImage(
            id = 0,
            businessId = "",
            userId = 0,
            styleImage = this.storeDoor!!,
            styleType = 1,
            imageType = 20,
            verifyState = 0))
    }
    if(workPosition.isNullOrBlank().not()){
        result.add(StyleImage(
            id = 0,
            businessId = "",
            userId = 0,
            styleImage = this.workPosition!!,
            styleType = 1,
            imageType = 30,
            verifyState = 0))
    }
    if(storeEnvironment.isNullOrBlank().not()){
        result.add(StyleImage(
            id = 0,
            businessId = "",
            userId = 0,
            styleImage = this.storeEnvironment!!,
            styleType = 1,
            imageType = 40,
            verifyState = 0))
    }
    if(customerRestArea.isNullOrBlank().not()){
        result.add(StyleImage(
            id = 0,
            businessId = "",
            userId = 0,
            styleImage = this.customerRestArea!!,
            styleType = 1,
            imageType = 50,
            verifyState = 0))
    }
    return result
}

/**
 * Accepts a null receiver, giving state 0, an empty describe and a null path.
 */
fun StyleImage?.toAuthPicInfo(): AuthPicInfo {
    return object: AuthPicInfo(
        state = when(this?.verifyState){
            10 -> 1
            20 -> 3
            -10 -> 2
            else -> 0
        },
        describe = this?.getVerifyStateString() ?: "",
        path = this?.styleImage
    ){
        override fun canPickPic(): Boolean {
            return true
        }
    }
}

// style type 1: shop images
fun List<StyleImage>.getShopMain(): StyleImage? {
    // Returns the first entry matching both codes, or null; every lookup below follows this
    // pattern.
    return this.firstOrNull{
        it.styleType == 1 && it.imageType == 10
    }
}

fun List<StyleImage>.getShopTitle(): StyleImage? {
    return this.firstOrNull{
        it.styleType == 1 && it.imageType == 20
    }
}

fun List<StyleImage>.getShopStation(): StyleImage? {
    return this.firstOrNull{
        it.styleType == 1 && it.imageType == 30
    }
}


fun List<StyleImage>.getShopEnv(): StyleImage? {
    return this.firstOrNull{
        it.styleType == 1 && it.imageType == 40
    }
}

fun List<StyleImage>.getShopRest(): StyleImage? {
    return this.firstOrNull{
        it.styleType == 1 && it.imageType == 50
    }
}


// style type 2: technician images
fun List<StyleImage>.getTechFront(): StyleImage? {
    return this.firstOrNull{
        it.styleType == 2 && it.imageType == 10
    }
}
fun List<StyleImage>.getTechWork1(): StyleImage? {
    return this.firstOrNull{
        it.styleType == 2 && it.imageType == 20
    }
}


fun List<StyleImage>.getTechWork2(): StyleImage? {
    return this.firstOrNull{
        it.styleType == 2 && it.imageType == 30
    }
}


fun List<StyleImage>.getTechWork3(): StyleImage? {
    return this.firstOrNull{
        it.styleType == 2 && it.imageType == 40
    }
}

fun List<StyleImage>.getTechWork4(): StyleImage? {
    return this.firstOrNull{
        it.styleType == 2 && it.imageType == 50
    }
}

fun buidEmptyVisitCost(): VisitCost{
    return VisitCost(null,null,null,null,null)
}

fun BusinessInfoParams.getCategoryInt(): Int{
    // Compares the category text exactly against each CategoryMode; null or unmatched text falls
    // back to FACTORY's value.
    val mode = CategoryMode.values().firstOrNull { it.category == this.category }
    return mode?.vaule?:CategoryMode.FACTORY.vaule
}

fun BusinessInfoParams.getLevelInt(): Int{
    return this.level.safeInt()
}

fun BusinessInfoParams.getRePairModeInt(): Int?{
    // Text containing a comma maps to ALL; otherwise it must equal one RepiarMode's text exactly,
    // and the result is null when nothing matches.
    val mode = if (this.repairMode?.contains(",") == true) RepiarMode.ALL else RepiarMode.values().firstOrNull { it.repairMode == this.repairMode }
    return mode?.value
}

fun BusinessInfo.getShopLevel(): Int{
    // Stays 1 when shopLevel is null, empty or not a number, because the parse error is caught
    // below.
    var level = 1
    this.shopLevel.let {
        if (it != null && it != "") {
            try {
                // Below 20 the last digit is used, otherwise the remainder by 20: "7" gives 1 + 7
                // = 8, and "25" gives 1 + 5 = 6.
                level = 1 + if (Integer.parseInt(it) / 20 <= 0) Integer.parseInt(it) % 10 else Integer.parseInt(
                    it
                ) % 20
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    return level
}

fun BusinessInfo.isManager(): Boolean{
    val userRole = this.role?.role

     // A missing role or role name yields false.
     return userRole == "super_admin" || userRole == "admin"
}

fun BusinessInfo.userRole(): String{
    val role = this.role?.role
    // Maps role names to display labels; any other name, including null, gets the front-desk
    // label.
    return when(role){
        "super_admin" -> "超级管理员"
        "admin" -> "管理员"
        "technician" -> "技师"
        else -> "前台"
    }
}
