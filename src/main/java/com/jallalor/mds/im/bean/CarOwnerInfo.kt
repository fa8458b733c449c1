/*
 * Car owner profile with all-nullable fields; sex() in ImBiddingListResponse.kt maps the sex field
 * to an honorific.
 */
package com.jallalor.mds.im.bean

data class CarOwnerInfo(
    /**
     * 用户名
     */
    var username: String?,
    /**
     *联系人
     */
    var linkman: String?,
    /**
     * 车主手机
     */
    var contact: String?,
    /**
     *性别
     */
    var sex: String?,
    /**
     * 头像
     */
    var headImage: String?,
    var member: Boolean?

)
