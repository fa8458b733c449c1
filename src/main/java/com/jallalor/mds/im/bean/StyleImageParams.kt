package com.jallalor.mds.im.bean

/**
 * Every image field is nullable, so any of the five may be omitted.
 */
data class StyleImageParams (
    var storeDisplay: String?       //门店形象  门头上传
    , var storeDoor: String?  //门店陈列  门头陈列上传
    , var workPosition: String?      //员工工位  员工工位上传
    , var storeEnvironment: String?   //门店环境  门店环境上传
    , var customerRestArea: String? )//客户休息  客户休息上传
