package com.belvevia.formaintenance.module.common.repository.bean

/**
 * 喷漆方案新增、修改成功的事件
 */
class SprayPaintCreateEvent
