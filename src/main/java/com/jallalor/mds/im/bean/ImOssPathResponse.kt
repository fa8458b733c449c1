/*
 * Wraps an ImOssPathBean in the shared result-code envelope of ImResult.
 */
package com.jallalor.mds.im.bean

class  ImOssPathResponse: ImResult(){
  var data: ImOssPathBean? = null

  override fun toString(): String {
    return "ImOssPathResponse(data=$data)"
  }
}
