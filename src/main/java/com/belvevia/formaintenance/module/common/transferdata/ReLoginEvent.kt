package com.belvevia.formaintenance.module.common.transferdata

/**
 * 重登事件
 */
class ReLoginEvent {
}
