/*
 * Base response envelope whose default isOk is true only when result equals "10000"; a null result
 * counts as failure.
 */
package com.jallalor.mds.im.bean

/**
 * desc:接口公用错误码和错误描述
 */
open class ImResult {
  val result: String? = null //返回结果码,10000为成功
  val message: String? = null//错误消息

  open fun isOk(): Boolean {
    return "10000" == result
  }
}
