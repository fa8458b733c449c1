/*
 * Codes visit charging as free, paid, or dynamic, which mixes both.
 */
package com.belvevia.formaintenance.v4.base.constant

enum class  VisitType(val value:String){
    Free("0"),     //免费
    Common("1"),   //有偿
    Dynamic("2"),   //动态(有偿和免费)
}
