/*
 * Lookups on a list of plan entries, one for each of the first, small and big type codes. Each
 * returns the first entry in list order whose type matches, or null for an empty list or no match.
 */
@file:JvmName("MaintainCategoryBeanKt")

package com.belvevia.formaintenance.module.common.repository.bean

val List<MaintainCategoryBean>.firstCategory: MaintainCategoryBean?
    get() {
        forEach {
            if (it.type == MaintainCategoryBean.TYPE_FIRST) {
                return it
            }
        }
        return null
    }

val List<MaintainCategoryBean>.smallCategory: MaintainCategoryBean?
    get() {
        forEach {
            if (it.type == MaintainCategoryBean.TYPE_SMALL) {
                return it
            }
        }
        return null
    }

val List<MaintainCategoryBean>.bigCategory: MaintainCategoryBean?
    get() {
        forEach {
            if (it.type == MaintainCategoryBean.TYPE_BIG) {
                return it
            }
        }
        return null
    }
