/*
 * Yes/no flag held as the strings "1" and "0".
 */
package com.belvevia.formaintenance.v4.base.constant

enum class Precise(val value: String) {
    YES("1"),
    NO("0"),
}
