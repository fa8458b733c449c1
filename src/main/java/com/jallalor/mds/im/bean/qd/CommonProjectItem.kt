/*
 * Holds a project item and its materials, from which getTotalPrice derives a total.
 */
package com.jallalor.mds.im.bean.qd

import android.text.TextUtils

import java.math.BigDecimal

data class CommonProjectItem(
 var id:Int?,
 var item:String?,
 var add:Int?,
 var createTime:Long?,
 var materials:List<CommonMaterials>?,
 var price:String?
 ){
 /**
  * Adds materialPrice times materialNum (a null count counts as 0), plus hourPrice times hour when
  * hour is non-empty; for example 2.50×4 plus 30×1.5 gives 55.00.
  */
 fun getTotalPrice(): BigDecimal {
  var  result = BigDecimal("0.00")
  materials?.forEach {
   result = result.add(
    BigDecimal(it.materialPrice).multiply(
     BigDecimal(it.materialNum?:0)
    )
   )
   if(!TextUtils.isEmpty(it.hour)){
    result = result.add(BigDecimal(it.hourPrice).multiply(BigDecimal(it.hour)))
   }
  }
  return result
 }
}
