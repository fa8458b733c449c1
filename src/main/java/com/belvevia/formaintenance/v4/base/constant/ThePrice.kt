/*
 * Maps the two pricing modes, bid and fixed, to codes "0" and "1".
 */
package com.belvevia.formaintenance.v4.base.constant

enum class ThePrice(val value: String){
    BID("0"), 
    FIXED("1"),
}
