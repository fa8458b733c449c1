/*
 * Converts between a list of StyleImage records and the five-slot StyleImageParams form, counts
 * filled slots, looks up single images by style type and image type, and maps a BusinessInfo role
 * string to a manager flag and a display label. buildStyleImageParams and buildStyleImageList are
 * near inverses keyed on image types 10 to 50, but blank slots are dropped on the way back. Every
 * function here is a stateless extension that only reads its receiver.
 */
package com.jallalor.mds.im.bean

/**
 * Counts the slots holding a non-blank string, so a params object with only storeDoor and
 * customerRestArea set gives "2张图片"; null and blank both count as empty.
 */
fun StyleImageParams.countStyleImages(): String {
    var count = 0
    if (!this.storeDisplay.isNullOrBlank()) {
        count++
    }
    if (!this.storeDoor.isNullOrBlank()) {
        count++
    }
    if (!this.workPosition.isNullOrBlank()) {
        count++
    }
    if (!this.storeEnvironment.isNullOrBlank()) {
        count++
    }
    if (!this.customerRestArea.isNullOrBlank()) {
        count++
    }

    return "${count}张图片"
}

/**
 * 按 imageType(10~50)取出店铺各位置的风采图地址
 */
fun List<StyleImage>.buildStyleImageParams(
  ): StyleImageParams {
    var storeDisplay:String? = null
    var storeDoor:String? = null
    var workPosition :String? = null
    var storeEnvironment:String? = null
    var customerRestArea:String? = null

    this.forEach {

        // Each type code fills one slot. If the list holds two entries with the same code, the
        // later one wins, and any other code is ignored.
        when (it.imageType) {
            10 -> storeDisplay = it.styleImage
            20 -> storeDoor = it.styleImage
            30 -> workPosition = it.styleImage
            40 -> storeEnvironment = it.styleImage
            50 -> customerRestArea = it.styleImage
            else -> {

            }
        }
    }

    return StyleImageParams(storeDisplay, storeDoor, workPosition, storeEnvironment, customerRestArea)
}

/**
 * Emits one new entry per non-blank slot, in the fixed order storeDisplay to customerRestArea, so
 * an all-blank object yields an empty list.
 */
fun StyleImageParams.buildStyleImageList(
): MutableList<StyleImage> {
    var styleImageList = mutableListOf<StyleImage>()
    if (!this.storeDisplay.isNullOrBlank()) {
        // The !! cannot fail here because the isNullOrBlank check above already excluded null.
        var storeDisplayImage = StyleImage(0, "", 0, this.storeDisplay!!, 1, 10, 0)
        styleImageList.add(storeDisplayImage)
    }
    if (!this.storeDoor.isNullOrBlank()) {
        var storeDoorImage = StyleImage(0, "", 0, this.storeDoor!!, 1, 20, 0)
        styleImageList.add(storeDoorImage)
    }
    if (!this.workPosition.isNullOrBlank()) {
        var workPositionImage = StyleImage(0, "", 0, this.workPosition!!, 1, 30, 0)
        styleImageList.add(workPositionImage)
    }
    if (!this.storeEnvironment.isNullOrBlank()) {
        var storeEnvironmentImage = StyleImage(0, "", 0, this.storeEnvironment!!, 1, 40, 0)
        styleImageList.add(storeEnvironmentImage)
    }
    if (!this.customerRestArea.isNullOrBlank()) {
        var customerRestAreaImage = StyleImage(0, "", 0, this.customerRestArea!!, 1, 50, 0)
        styleImageList.add(customerRestAreaImage)
    }
    return styleImageList
}

fun MutableList<StyleImage>.getShopMain(
): StyleImage? {
    // Returns the first entry with style type 1 and image type 10, or null when none matches; the
    // sibling lookups below differ only in the pair of codes they test.
    return this.firstOrNull {
        it.styleType == 1 && it.imageType == 10
    }
}

fun MutableList<StyleImage>.getShopTitle(
): StyleImage? {
    return this.firstOrNull {
        it.styleType == 1 && it.imageType == 20
    }
}

fun MutableList<StyleImage>.getShopStation(
): StyleImage? {
    return this.firstOrNull {
        it.styleType == 1 && it.imageType == 30
    }
}

fun MutableList<StyleImage>.getShopEnv(
): StyleImage? {
    return this.firstOrNull {
        it.styleType == 1 && it.imageType == 40
    }
}

fun MutableList<StyleImage>.getShopRest(
): StyleImage? {
    return this.firstOrNull {
        it.styleType == 1 && it.imageType == 50
    }
}

fun MutableList<StyleImage>.getTechFront(
): StyleImage? {
    // The style type 2 lookups reuse the image type codes 10 to 50 from the style type 1 group
    // above.
    return this.firstOrNull {
        it.styleType == 2 && it.imageType == 10
    }
}

fun MutableList<StyleImage>.getTechWork1(
): StyleImage? {
    return this.firstOrNull {
        it.styleType == 2 && it.imageType == 20
    }
}

fun MutableList<StyleImage>.getTechWork2(
): StyleImage? {
    return this.firstOrNull {
        it.styleType == 2 && it.imageType == 30
    }
}

fun MutableList<StyleImage>.getTechWork3(
): StyleImage? {
    return this.firstOrNull {
        it.styleType == 2 && it.imageType == 40
    }
}

fun MutableList<StyleImage>.getTechWork4(
): StyleImage? {
    return this.firstOrNull {
        it.styleType == 2 && it.imageType == 50
    }
}

fun buidEmptyVisitCost(
): VisitCost {
    // All five VisitCost values start as null.
    return VisitCost(null, null, null, null, null)
}

val BusinessInfo.isManager: Boolean
    get() = "super_admin" == this.role?.role || "admin" == this.role?.role

fun BusinessInfo.userRole(): String {
    // Unrecognised and null roles fall through to the same label as front_desk.
    return when (this.role?.role) {
        "super_admin" -> "超级管理员"
        "admin" -> "管理员"
        "technician" -> "技师"
        "front_desk" -> "前台"
        else -> "前台"
    }
}
