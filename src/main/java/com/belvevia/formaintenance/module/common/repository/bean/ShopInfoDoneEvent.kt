package com.belvevia.formaintenance.module.common.repository.bean

/**
 * 店铺资料已保存并刷新的事件
 */
class ShopInfoDoneEvent
