/*
 * Extension functions that price and discount scheme materials and prepare a scheme's material
 * tree. The discount setters record a type code, a discount value and a resulting price, for
 * either the part side or the labour side. The count functions read those same codes back. The
 * codes are "0" for a non-positive input, "1" for an amount of money and "2" for a rate. The two
 * initialisers copy category and project identifiers down to every material.
 */
package com.belvevia.formaintenance.v4.base.repository.service.goods

import android.text.TextUtils
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.newEmptyMaintainSchemeProjectMaterial

/**
 * 获取项目配件和相关备注的单价
 * @return materialCup    配件单价
 */
fun MaintainSchemeProjectMaterial.getMaterialUnitPrice(): String? {
    return cup ?: "0.00"
}

/**
 * 获取项目工时费和相关备注的单价
 * @return 工时单价
 */
fun MaintainSchemeProjectMaterial.getWorkUnitPrice(): String? {
    return hup ?: "0.00"
}

/**
 * 给配件设置优惠
 */
fun MaintainSchemeProjectMaterial.setMaterialDiscount(isMoney: Boolean, result: String) {
    if (cct == null) {
        cct = 0
    }
    if (TextUtils.isEmpty(cop)) {
        cop = "0"
    }
    when {
        result.toDouble() <= 0 -> cdt = "0"
        //money
        isMoney -> {
            cdt = "1"
            cdd = result
            cap = NumberUtils.subtractToString(cop!!.toDouble(), result.toDouble())
        }
        //折扣
        else -> {
            cdt = "2"
            // The rate is stored divided by ten, so result "8" gives the string "0.8" before
            // scaling. countMaterialDiscount multiplies it by ten to recover it.
            cdd = NumberUtils.sacleNumber("" + result.toDouble() / 10)
            cap = NumberUtils.toRealPrice(cop!!, result)
        }
    }
}

/**
 * 给工时费设置优惠
 */
fun MaintainSchemeProjectMaterial.setWorkerDiscount(isMoney: Boolean, result: String) {
    // Same flow as setMaterialDiscount, applied to the hour fields hct, hop, hdt, hdd and hap.
    if (hct == null) {
        hct = "0"
    }
    if (TextUtils.isEmpty(hop)) {
        hop = "0"
    }
    when {
        result.toDouble() <= 0 -> hdt = "0"
        //money
        isMoney -> {
            hdt = "1"
            hdd = result
            hap = NumberUtils.subtractToString(hop!!.toDouble(), result.toDouble())
        }
        //折扣
        else -> {
            hdt = "2"
            hdd = NumberUtils.sacleNumber("" + result.toDouble() / 10)
            hap = NumberUtils.toRealPrice(hop!!, result)
        }
    }
}

fun MaintainSchemeProjectMaterial.countMaterialDiscount(): String {
    // A null or blank cdd yields "0.00" whatever the type code. So does any code other than "1" or
    // "2".
    return if (cdd.isNullOrBlank()) {
        "0.00"
    } else {
        when (cdt) {
            "1" -> {
                cdd ?: "0.00"
            }
            "2" -> {
                NumberUtils.sacleNumber((cdd?.toDouble()!! * 10).toString())
            }
            else -> {
                "0.00"
            }
        }

    }
}

fun MaintainSchemeProjectMaterial.countWorkerDiscount(): String {
    return if (hdd.isNullOrBlank()) {
        "0.00"
    } else {
        when (hdt) {
            "1" -> {
                hdd ?: "0.00"
            }
            "2" -> {
                NumberUtils.sacleNumber((hdd?.toDouble()!! * 10).toString())
            }
            else -> {
                "0.00"
            }
        }

    }
}

/**
 * 初始化方案中配件的项目,分类
 */
fun MaintainSchemeBean.initMaterialDataCateAndProjectName() {
    // Each project and each of its materials takes the category's min and mit, and each material
    // also takes its project's din.
    this.items?.forEach {//分类
        it.dis?.forEach { project ->//项目
            project.maintainSchemeCateBeanMin = it.min
            project.maintainSchemeCateBeanMit = it.mit

            //如果配件信息为空,那么默认创建对象
            if (project.dms == null) {
                // The list is assigned before newEmptyMaintainSchemeProjectMaterial runs, so
                // whatever that call leaves in dms is tagged by the loop below.
                project.dms = arrayListOf()
                project.newEmptyMaintainSchemeProjectMaterial()
            }

            project.dms?.forEach { materials ->//配件
                materials.maintainSchemeCateBeanMin = it.min
                materials.maintainSchemeCateBeanMit = it.mit
                materials.maintainSchemeProjectDin = project.din
            }
        }
    }
}

/**
 * 初始化方案中配件的项目,分类
 * <p>相较于initMaterialDataCateAndProjectName少了一个步骤, 不新增空白配件对象
 */
fun MaintainSchemeBean.initMaterialDataCateAndProjectName2() {
    // Same walk as above, except that a null dms only becomes an empty list.
    this.items?.forEach {//分类
        it.dis?.forEach { project ->//项目
            project.maintainSchemeCateBeanMin = it.min
            project.maintainSchemeCateBeanMit = it.mit

            //如果配件信息为空,那么默认创建空列表
            if (project.dms == null) {
                project.dms = arrayListOf()
            }

            project.dms?.forEach { materials ->//配件
                materials.maintainSchemeCateBeanMin = it.min
                materials.maintainSchemeCateBeanMit = it.mit
                materials.maintainSchemeProjectDin = project.din
            }
        }
    }
}
