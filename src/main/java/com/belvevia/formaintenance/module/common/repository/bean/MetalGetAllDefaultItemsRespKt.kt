/*
 * Flattens a three-level SprayPaintSchemeItem tree into one mixed list of SprayPart1, SprayPart2
 * and SprayPart3 rows, checks each SprayPart3 price, and serializes SprayPart3 rows into a JSON
 * array string for upload. Each child row keeps its parent, so checkError can prefix its messages
 * with the level-two title.
 */
@file:JvmName("MetalGetAllDefaultItemsRespKt")

package com.belvevia.formaintenance.module.common.repository.bean

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun List<SprayPaintSchemeItem>.toSprayPartList(): MutableList<Any> {
    // Rows come out in pre-order: a level-one row, then each level-two row followed by its own
    // level-three rows. A null child list adds no rows.
    val parts: MutableList<Any> = ArrayList()

    // 遍历; 1级条目 - id,title,list
    this.forEach { item1 ->
        val part1 = SprayPart1(
            item1.title
        )
        parts.add(part1)

        // 遍历: 2级条目 - id,title,list
        item1.list?.forEach { item2 ->
            val part2 = SprayPart2(
                parent = part1,
                title = item2.title
            )
            parts.add(part2)

            // 遍历: 3级条目 - id,title,originalPrice,disPrice,discountPrice
            item2.list?.forEach { item3 ->
                val part3 = SprayPart3(
                    parent = part2,
                    title = item3.title,
                    id = item3.id ?: "",
                    originalPrice = item3.originalPrice,
                    disPrice = item3.disPrice,
                    discountPrice = item3.discountPrice,
                )
                parts.add(part3)
            }
        }
    }

    return parts
}

/**
 * 空：无错误
 * 非空：有错误，内容为错误提示
 */
fun SprayPart3.checkError(): String? {
    // 原价空
    if (originalPrice.isNullOrEmpty()) {
        return "请输入" + parent.title + title + "原价"
    }

    val oldPrice = this.originalPrice?.toBigDecimalOrNull()
    val discountPrice = this.discountPrice?.toBigDecimalOrNull()

    // 原价不大于0
    if ((oldPrice?.compareTo("0".toBigDecimal()) ?: 0) <= 0) {
        return parent.title + title + "原价不能为0"
    }

    // 优惠价大于等于原价
    if (oldPrice != null && discountPrice != null) {
        // This check runs only when both prices parse, so a missing discount passes. Original 100
        // with discount 100 fails.
        if (discountPrice >= oldPrice) {
            return parent.title + title + "优惠价格不能大于等于原价"
        }
    }

    return null
}

/**
 * 生成上传数据
 */
fun List<SprayPart3>.toRequestJson(): String {
    // 组装生成 JSONArray
    var array = JSONArray()

    try {
        this.forEach { item ->
            val itemJson = JSONObject()

            itemJson.put("id", item.id)
            itemJson.put("originalPrice", item.originalPrice?.toBigDecimalOrNull())
            // Non-numeric text yields null, and org.json's put removes the key on null, so that
            // field is left out.
            itemJson.put("discountPrice", item.discountDesc.toBigDecimalOrNull())

            array.put(itemJson)
        }

    } catch (e: JSONException) {
        // An exception ends the loop, and rows added before it still appear in the returned
        // string.
        e.printStackTrace()
    }

    return array.toString()
}
