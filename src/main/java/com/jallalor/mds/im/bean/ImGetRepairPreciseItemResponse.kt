/*
 * Post-processes the grouped faults of a PreciseItemDto: it copies each group's falutsystem into
 * that group's entries and reads the first entry across all groups as a "system:description"
 * string, or "" when there is none.
 */
package com.jallalor.mds.im.bean

fun PreciseItemDto.parseFalutList() {
  this.faults?.forEach { faultFile ->
    faultFile.data.forEach { fault ->
      fault.falutsystem = faultFile.falutsystem
    }
  }
}
/**
 * 获取第一个故障码
 */
fun PreciseItemDto.getFirstFalut(): FaultData? {
  faults?.forEach { faultFile->
    faultFile.data.forEach { fault ->
      return fault
    }
  }
  return null
}
/**
 * 获取第一个故障码文字描述
 */
fun PreciseItemDto.getFirstFaultDesc(): String {
  var faultData = getFirstFalut()
  return faultData?.run {
    "${falutsystem}:${falutcodedescribe}"
  } ?: ""
}
