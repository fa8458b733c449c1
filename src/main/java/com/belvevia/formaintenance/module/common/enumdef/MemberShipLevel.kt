/*
 * Membership levels, with string codes "0" to "3" and Chinese descriptions.
 */
package com.belvevia.formaintenance.module.common.enumdef

enum class MemberShipLevel(val values: String, val desc: String) {
    MEMBER_NORMAL("0", "普通会员"),
    MEMBER_GOLD("1", "黄金会员,"),
    MEMBER_PT("2", "铂金会员,"),
    MEMBER_DM("3", "钻石会员,")
}
