/*
 * Store levels, with codes 0 to 2 and Chinese names.
 */
package com.belvevia.formaintenance.module.common.enumdef

enum class StoreLevelMode(val value:Int,val level:String) {
    LEVEL_1(0,"一类"),
    LEVEL_2(1,"二类"),
    LEVEL_3(2,"三类"),
}
