package com.belvevia.formaintenance.module.common.widget

open class AuthPicInfo (var state:Int,var describe:String?,var path:String?){

    fun isUncertified():Boolean = state == 0
    fun isCertification():Boolean = state == 1
    fun isCertificationFailed():Boolean = state == 2
    fun isCertified():Boolean = state == 3
    /**
     * Picking is blocked only while under review (1) or certified (3); any unknown state allows
     * it.
     */
    open fun canPickPic():Boolean{
        return when{
            isCertification() -> false//审核中
            isCertificationFailed() -> true//审核失败
            isUncertified() -> true //未审核
            isCertified() -> false//审核通过
            else -> true
        }
    }
}

/**
 * The same picture with its certification state, under the name the shop screens use.
 */
typealias PicAuthInfo = AuthPicInfo
