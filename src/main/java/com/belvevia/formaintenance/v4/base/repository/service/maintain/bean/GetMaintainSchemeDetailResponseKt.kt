/*
 * Extension helpers for a MaintainSchemeBean tree: items holds MaintainSchemeCateBean entries,
 * their dis holds MaintainSchemeProject entries, and those hold MaintainSchemeProjectMaterial
 * entries in dms. Add and delete helpers find a category by min and a project by din and edit the
 * first match in place. filterEmptyData prunes the tree, initOpenListSate opens its first nodes,
 * and the rest turn SelfSchemeVehicles lists into strings.
 */
@file:JvmName("GetMaintainSchemeDetailResponseKt")

package com.belvevia.formaintenance.v4.base.repository.service.maintain.bean

import android.text.TextUtils

import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.jallalor.arch.common.extension.toJson

/**
 * Appends a new project built with this category's min and mit, after adding a blank material to
 * it; dis is created on first use so the add never lands on null.
 */
fun MaintainSchemeCateBean.newEmptyMaintainSchemeProject() {
    MaintainSchemeProject(
        1,
        "",
        arrayListOf<MaintainSchemeProjectMaterial>(),
        1,
        true,
        min,
        mit
    ).run {
        if (this@newEmptyMaintainSchemeProject.dis == null) {
            this@newEmptyMaintainSchemeProject.dis = arrayListOf()
        }
        this.newEmptyMaintainSchemeProjectMaterial()
        this@newEmptyMaintainSchemeProject.dis?.add(this)
    }
}

/**
 * The blank material goes into the project found in the tree by the argument's category min and
 * din, which may be a different object from the argument; if either lookup fails nothing changes.
 */
fun List<MaintainSchemeCateBean>.newEmptyMaintainSchemeProjectMaterial(project: MaintainSchemeProject) {
    this.find {
        it.min == project.maintainSchemeCateBeanMin
    }?.apply {
        dis?.find {
            it.din == project.din
        }?.apply {
            this.newEmptyMaintainSchemeProjectMaterial()
        }
    }
}

/**
 * Builds a material of blank or "0" fields that copies the project's category min and mit; when
 * dms is null the material is dropped.
 */
fun MaintainSchemeProject.newEmptyMaintainSchemeProjectMaterial() {
    MaintainSchemeProjectMaterial(
        null,
        "",
        0,
        "",
        "",
        "0",
        "",
        "",
        "",
        "",
        "",
        "0",
        "",
        "",
        "",
        "",
        this.maintainSchemeCateBeanMin,
        this.maintainSchemeCateBeanMit,
        this.maintainSchemeCateBeanMin,
        false,
        false
    ).run {
        this@newEmptyMaintainSchemeProjectMaterial.dms?.add(this)
    }
}

/**
 * Removes only the first material whose dmn equals the argument's; others with the same dmn
 * remain.
 */
fun List<MaintainSchemeCateBean>.deleteMaterial(material: MaintainSchemeProjectMaterial) {
    this.find {
        material.maintainSchemeCateBeanMin == it.min
    }?.apply {
        this.dis?.find {
            material.maintainSchemeProjectDin == it.din
        }?.apply {
            this.dms?.apply {
                if (isNotEmpty()) {
                    firstOrNull { it.dmn == material.dmn }?.let {
                        this@apply.remove(it)
                    }
                }
            }
        }
    }
}

/**
 * Joins each na with single spaces, e.g. "A" and "B" give "A B"; an empty list gives "".
 */
fun ArrayList<SelfSchemeVehicles>.toVehicleNames(): String {
    if (this.isEmpty()) {
        return ""
    }
    val sb = StringBuffer()
    for (i in 0 until size) {
        sb.append(this[i].na)
        if (i != size - 1) {
            sb.append(" ")
        }
    }
    return sb.toString()
}


/**
 * Keeps non-empty vn values in order as Strings and serializes that list with toJson.
 */
fun List<SelfSchemeVehicles>.toVehicleIds(): String {
    return this
        .mapNotNull {
            if (!TextUtils.isEmpty(it.vn)) {
                return@mapNotNull "" + it.vn
            }
            return@mapNotNull null
        }
        .toJson()
}


/**
 * List<实体> --> List<Id>
 *
 * @return List<String>
 */
fun List<SelfSchemeVehicles>.toVehicleListIds(): List<String> {
    return this.mapNotNull {
        if (!TextUtils.isEmpty(it.vn)) {
            return@mapNotNull "" + it.vn
        }
        return@mapNotNull null
    }
}

fun MaintainSchemeBean.filterEmptyData() {
    this.items?.forEach { cateBean ->
        cateBean.dis?.forEach { project ->
            project.dms?.forEach { material ->
                if (!TextUtils.isEmpty(material.mid)) {
                    // The flag is only ever set to true, and this pass runs before dmn pruning, so
                    // a material with a mid but an empty dmn still keeps its category.
                    cateBean.canSubmit = true
                }
            }
        }
    }

    this.items?.forEach { cateBean ->
        cateBean.dis?.forEach { project ->
            project.dms?.filterEmptyData()
        }
    }

    // Iterators let the lists shrink while walked. Example: a category with one project whose only
    // material has mid "1" and an empty dmn is kept, but that project, now empty, is removed here,
    // leaving an empty dis.
    this.items?.run {
        val iterator = this.iterator()
        while (iterator.hasNext()) {
            val cateBean = iterator.next()
            if (!cateBean.canSubmit) {
                iterator.remove()
                continue
            }

            cateBean.dis?.run {
                val projectIterator = this.iterator()
                while (projectIterator.hasNext()) {
                    val project = projectIterator.next()
                    var canSubmit = false
                    project.dms?.forEach {
                        if (!TextUtils.isEmpty(it.mid)) {
                            canSubmit = true
                        }
                    }
                    if (!canSubmit) {
                        projectIterator.remove()
                    }
                }
            }
        }
    }
}

/**
 * TextUtils.isEmpty treats null and "" alike, so both are removed.
 */
fun ArrayList<MaintainSchemeProjectMaterial>.filterEmptyData() {
    val iterator = this.iterator()
    while (iterator.hasNext()) {
        val material = iterator.next()
        if (TextUtils.isEmpty(material.dmn)) {
            iterator.remove()
        }
    }
}

/**
 * Only the first category and its first project are opened; nothing changes for null or empty
 * items.
 */
fun MaintainSchemeBean.initOpenListSate() {
    this.items?.run {
        if (this.isNotEmpty()) {
            this[0].openList = true
            this[0].dis?.run {
                if (this.size > 0) {
                    this[0].isOpenList = true
                }
            }
        }
    }
}

/**
 * Keeps non-null mid values in order, empty strings included; a null dms yields an empty list.
 */
fun MaintainSchemeProject.getMaterialIds(): ArrayList<String> {
    val ids = arrayListOf<String>()
    this.dms?.apply {
        for (it in this) {
            val id = it.mid
            if (id != null) {
                ids.add(id)
            }
        }
    }
    return ids
}
