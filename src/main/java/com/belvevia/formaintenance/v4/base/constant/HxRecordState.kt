/*
 * Pairs each record-source choice (all, online or offline) with a string code and a label.
 */
package com.belvevia.formaintenance.v4.base.constant

/**
 * 核销记录
 */
enum class HxRecordState(val value: String, val stateName: String) {
    HX_RECORD_ALL("", "全部"),
    HX_RECORD_ONLINE("10", "线上"),
    HX_RECORD_OFFLINE("20", "线下");
}
