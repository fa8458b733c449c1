/*
 * Returns true only when isUpdate equals 2, otherwise false.
 */
@file:JvmName("CheckUpdateRespKt")

package com.belvevia.formaintenance.module.common.repository.bean

fun CheckUpdateBean.checkUpdate():Boolean{
   return  isUpdate == 2
}
