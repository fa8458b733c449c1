/*
 * A titled entry linked to its SprayPart1 parent, giving two levels.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class SprayPart2(val parent: SprayPart1,val title: String)
