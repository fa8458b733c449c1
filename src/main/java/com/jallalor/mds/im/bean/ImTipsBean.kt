package com.jallalor.mds.im.bean

/**
 * desc: 返回 TipsBean 的响应
 */
class  ImTipsBean: ImResult(){
  /**
   * This can be null, so read it only after isOk() returns true.
   */
  var data: TipsBean? = null

  override fun toString(): String {
    return "ImTipsBean(data=$data)"
  }
}
