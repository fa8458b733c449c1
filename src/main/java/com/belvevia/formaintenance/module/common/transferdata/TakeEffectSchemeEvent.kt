package com.belvevia.formaintenance.module.common.transferdata

/**
 * 保养方案生效事件
 */
class TakeEffectSchemeEvent
