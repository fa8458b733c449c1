/*
 * Holds only a title, which SprayPart2 uses as its parent.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class SprayPart1(val title: String)
