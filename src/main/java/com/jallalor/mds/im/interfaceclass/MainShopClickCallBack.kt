/*
 * Callback with one method; businessId may be null.
 */
package com.jallalor.mds.im.interfaceclass

/**
 * 点击商家（聊天页顶部商家信息、商家卡片消息），businessId 为商家 id
 */
interface MainShopClickCallBack {
    fun mainShopClickCallBack(businessId: String?)
}
