/*
 * Pairs each yes-or-no choice with its string code, "1" or "0".
 */
package com.belvevia.formaintenance.v4.base.constant

/**
 * 技师是否允许给用户打电话
 */
enum class AllowContact(val value: String) {
    YES("1"),
    NO("0")
}
