package com.belvevia.formaintenance.v4.base.constant

/**
 * 保单状态
 */
enum class PolicyState(val value: Int, val stateName: String) {
    /**
     * 0x40(64)  未上传
     * 0x41(65)  已上传
     * 0x42(66)  保单有误
     * 0x43(67)  已重新上传
     * 0x46(70)  保单无误
     */
    NOT_UPLOAD(0x40, "未上传"),
    UPLOADED(0x41, "已上传"),
    WRONG(0x42, "保单有误"),
    RE_UPLOAD(0x43, "已重新上传"),
    /**
     * Values jump from 0x43 to 0x46, so 0x44 and 0x45 have no entry.
     */
    BE_CONFIRMED(0x46, "保单无误");
}
